package net.telvonix.provider.tools.network;

/**
 * com.lornevio.camera.video.utils.FileDownLoad under the name the IM code uses.
 */
public class FileDownLoad extends com.lornevio.camera.video.utils.FileDownLoad {
    public FileDownLoad(String url, String path, CallBack callBack) {
        super(url, path, callBack);
    }
}
