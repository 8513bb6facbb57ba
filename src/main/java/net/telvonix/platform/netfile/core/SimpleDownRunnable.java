/*
 * Downloads one remote file to the entity's local path through AHttpClient and mirrors its
 * progress, completion and failure into the upload/download table. Progress writes are throttled.
 * On success the JSON held in the entity's modifytime field is parsed into a FileEntity and added
 * to the attachment cache.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;

import java.io.File;
import java.util.Date;

import net.telvonix.http.AHttpClient;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.DownloadCallback;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;

import rx.Subscription;

public class SimpleDownRunnable extends TanslateRunnable {

	//记录下载时间
	long lastStamp;
	
	private Subscription subscription;

    public SimpleDownRunnable(Context context, NetFileEntity netFileEntity) {
        super(context, netFileEntity);
        // lastStamp starts at zero, so the first progress callback always passes the throttle.
        lastStamp = 0;
	}

	@Override
    public void run() {
    	download();
    }
    
    @Override
    public void killTread(){
    	super.killTread();
    	// Cancels the running download as well as setting killflag.
    	subscription.unsubscribe();
    }

    private void download() {
        String url = NetFileUtil.getUrlForBreakpointDownload(netFileEntity.netpath);
		subscription = AHttpClient.get().downloadFile(url, netFileEntity.localfile, new DownloadCallback() {
			@Override
			public void onProgress(long current, long total) {
				long currentTime = new Date().getTime();
				// Writes happen at most once per 500 ms and stop once killed; killflag is checked
				// again before the state write, so no downloading state is written after a kill
				// that lands during the length writes.
				if(currentTime - lastStamp > 500 && !killflag) {//两次间相隔0.5秒时才更新
					lastStamp = currentTime;
					netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
					netFileEntity.downlength = (int) current;
					netFileEntity.totallength = (int) total;
					fileUpDownDao.updataLenth(netFileEntity);
					fileUpDownDao.updateTotallength(netFileEntity);
					if (killflag) return;
					fileUpDownDao.updateState(netFileEntity);
                }
			}
			@Override
			public void onSuccess(File file) {
				// Both lengths become the size of the written file, replacing the last throttled
				// progress values.
				netFileEntity.downlength = netFileEntity.totallength = (int) (file).length();
				fileUpDownDao.updataLenth(netFileEntity);
				fileUpDownDao.updateTotallength(netFileEntity);
				fileUpDownDao.done(netFileEntity);

				// A parse or cache failure is only logged, and the download stays marked done.
				try {
					FileEntity fileEntity = LKJSON.parseObject(netFileEntity.modifytime, FileEntity.class);
					AttachListCache.getInstance().insertAttach(fileEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				netFileEntity.state = FileUpDownState.STATE_FAIL;
				fileUpDownDao.updateState(netFileEntity);
			}
		});
    }
}
