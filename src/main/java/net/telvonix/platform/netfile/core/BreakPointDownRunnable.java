/*
 * Downloads one file to the entity's local path and resumes from the length of any partial file
 * already there by sending an HTTP Range header. download() builds the range, probing the server
 * with a short request when no total length is stored, and then hands it to downloadFile().
 * downloadFile() runs a blocking OkHttp call through a progress interceptor and reports back
 * through a DownloadCallback whose handlers save progress, completion or failure through
 * fileUpDownDao. The call field is shared with killTread(), so a cancel from another thread makes
 * the transfer throw, and onFail then records a suspend instead of a failure.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.DownloadCallback;
import net.telvonix.http.subscriber.download.DownloadInterceptor;
import net.telvonix.http.subscriber.download.ProgressListener;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.netfile.entity.DownloadSuccessEvent;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.tools.network.OkHttpUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * @Description : 文件下载实现类
 */
public class BreakPointDownRunnable extends TanslateRunnable {
    /**
     * Time in ms of the last progress write; onProgress drops callbacks arriving within 500 ms of
     * it, so the database is written at most about twice a second.
     */
    long lastStamp=0;
    /**
     * Assigned in downloadFile before execute; killTread cancels it and onFail reads isCanceled to
     * tell a user stop from a real failure.
     */
    private Call call;

    public BreakPointDownRunnable(Context context, NetFileEntity netFileEntity)
    {
        super(context,netFileEntity);
    }

    @Override
    public void run() {

        // Runs on an executor thread and blocks there until the whole transfer has finished or
        // failed.
        download();

    }




    /**
     * 描述 : 实现断点续传的下载
     */
    private void download() {

        // The size of any existing file here becomes the resume offset.
        final File file = new File(netFileEntity.localfile);
        String url=NetFileUtil.getUrlForBreakpointDownload(netFileEntity.netpath);

        // The parent directory must exist before Okio opens a sink on the file, or the open throws
        // and the download fails.
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        String range;
        long totalLength=netFileEntity.totallength;
        long fileLength=0;
        if (file.exists())
        {
            fileLength=file.length();
        }
        // Example: 1000 bytes on disk and a stored total of 5000 give "bytes=1000-5000".
        range="bytes="+fileLength+"-"+totalLength;
        // With no stored total the server is asked; a probe result of 0 or -1 (failed or unknown)
        // gives an open range such as "bytes=1000-", which requests everything from the offset
        // onward.
        if (totalLength<=0)
        {
            long servcerLength=getContentLength(url);
            if (servcerLength<=0)
            {
                range="bytes="+fileLength+"-";
            }
            else
            {
                range="bytes="+fileLength+"-"+servcerLength;
                netFileEntity.totallength= (int) servcerLength;
            }
        }

        downloadFile(url,file, range, new DownloadCallback() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                long now=new Date().getTime();
                if (now-lastStamp<=500||killflag)
                {
                    return;
                }
                lastStamp=now;
                // Progress is read from the file on disk rather than from bytesRead, so it counts
                // the bytes written before this resume as well.
                long fileLength=file.length();
                long totalLength=netFileEntity.totallength;

                netFileEntity.state=FileUpDownState.STATE_DOWNLOADING;
                netFileEntity.downlength= (int) fileLength;
                netFileEntity.totallength= (int) totalLength;
                fileUpDownDao.updataLenth(netFileEntity);
                fileUpDownDao.updateTotallength(netFileEntity);
                // If a kill arrives during the writes above, the state is left alone, so the
                // suspend state that stopDownloading saved is not replaced by downloading.
                if (killflag){
                    return;
                }

                fileUpDownDao.updateState(netFileEntity);
            }

            @Override
            public void onSuccess(File file) {
                // Both lengths are set to the final file size, so the record shows complete even
                // when the total was unknown and an open range was used.
                netFileEntity.downlength=netFileEntity.totallength= (int) file.length();
                fileUpDownDao.updataLenth(netFileEntity);
                fileUpDownDao.updateTotallength(netFileEntity);
                fileUpDownDao.done(netFileEntity);
                try {
                    // modifytime is parsed as FileEntity JSON for the attach cache; a parse
                    // failure is only logged so the success event is still posted.
                    FileEntity fileEntity = LKJSON.parseObject(netFileEntity.modifytime, FileEntity.class);
                    AttachListCache.getInstance().insertAttach(fileEntity);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // EventBus delivers on the posting thread by default, which here is the download
                // thread.
                EventBus.getDefault().post(new DownloadSuccessEvent(netFileEntity));


            }

            @Override
            public void onFail() {
                // A cancelled call means a stop, so the partial file is kept for the next resume;
                // any other failure deletes it so the next attempt starts from byte zero.
                if (call!=null&&call.isCanceled())
                {
                    netFileEntity.state=FileUpDownState.STATE_SUSPEND;
                }
                else
                {
                    if (file.exists())
                    {
                        file.delete();
                    }
                    netFileEntity.state=FileUpDownState.STATE_FAIL;
                }
                fileUpDownDao.updateState(netFileEntity);
            }
        });


    }

    /**
     * Besides setting the kill flag, cancelling the call breaks a blocked read so the thread
     * leaves downloadFile promptly.
     */
    @Override
    public void killTread() {
        super.killTread();
        if (call != null) {
            call.cancel();
        }
    }


    /**
     * Returns the body length of a plain GET made with a client from OkHttpUtil.getOkHttpClient(1,
     * TimeUnit.SECONDS); OkHttp reports -1 when the length is unknown, and an IOException returns
     * 0, and download treats both as unknown.
     */
    public static long getContentLength(String url){

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client=OkHttpUtil.getOkHttpClient(1,TimeUnit.SECONDS);
            Response response = client.newCall(request).execute();
            try {
                ResponseBody rspBody = response.body();
                long contentLength = rspBody.contentLength();
                return contentLength;
            } finally {
                response.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Synchronous: onSuccess is called only after the body is fully written and closed, and every
     * exception path ends in onFail.
     */
    public void downloadFile(String url,File destFile, String range, final DownloadCallback callback)
    {
        //进度监听
        ProgressListener progressListener=new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Progress with an unknown length (-1) is not forwarded.
                if(contentLength>0) {
                    callback.onProgress(bytesRead, contentLength);
                }
            }
        };

        // newBuilder derives a client from the shared download client with the progress
        // interceptor added, without changing the shared client.
        OkHttpClient client=OkHttpUtil.getDownloadClient().newBuilder()
                .addNetworkInterceptor(new DownloadInterceptor(progressListener))
                .build();
        Request request = new Request.Builder().addHeader("Range", range).url(url).build();// 试图请求的Range

        try {
            // Stored before execute so killTread can cancel even while the response headers are
            // still awaited.
            call=client.newCall(request);
            Response response = call.execute();//让返回更方便的ResponseBody
            BufferedSink buffSink = null;
            try {
                // A non-2xx reply such as 416 (range start past the end) is turned into an
                // IOException, so it reaches onFail and deletes the partial file.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                BufferedSource buffSource = response.body().source();// 将inputStream封装成方便读取各种数据类型的buffer
                // A 206 appends rather than overwrites, so new bytes follow the partial file whose
                // length became the range start. Any other success code carries the whole file.
                buffSink = Okio.buffer(response.code() == 206 ? Okio.appendingSink(destFile) : Okio.sink(destFile));// 整理buffer
                // readAll copies until the source is exhausted; a cancel during the copy surfaces
                // here as an IOException.
                buffSource.readAll(buffSink);// 将数据从inputStream转移到output
                buffSource.close();
                buffSink.flush();
                buffSink.close();
            } finally {
                // Releases the connection on both the success and the failure path.
                response.close();
                if (buffSink != null) {
                    buffSink.close();
                }
            }
            callback.onSuccess(destFile);
        } catch (IOException e) {
            e.printStackTrace();

            callback.onFail();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail();
        }

    }
}
