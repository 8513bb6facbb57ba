/*
 * Uploads one local file to the server in chunks and records its progress in the upload table
 * through the inherited DAO. The constructor measures the file and its MD5. run then asks the
 * server through fileCheck which of three cases applies: the file is saved without sending chunks,
 * it resumes from the server's chunk size and count, or it starts fresh with a new code at chunk
 * zero. chunkUpload sends the chunks one by one through the blocking postBody, and attachSave
 * registers the file and reports success only after the last chunk.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import net.telvonix.platform.bean.AttachCheckResp;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.platform.netfile.entity.UploadSuccessEvent;
import net.telvonix.platform.safe.SafeInterceptor;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.network.OkHttpUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.storage.FileExtUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import rx.Single;

/**
 * this is for upload with chunks
 */

public class PieceUpRunnable extends TanslateRunnable {

    //对应bdp上的表名
    private String tableName;
    //对应bdp的pk_file
    private String pgmId;
    //对应bdp的pk_value
    private String pkValue;
    //该文件的主键
    private String fileCode;
    //文件
    private File file;
    //文件名
    private String fileName;
    //文件后缀
    private String fileExtNam;
    //文件大小 字节
    private long fileSize;
    //文件md5
    private String fileMd5;
    //分片大小 字节
    private long chunkSize;
    //已完成分片个数
    private long chunkNum;
    //总分片数
    private long chunks;

    public PieceUpRunnable(Context context, NetFileEntity netFileEntity) {
        super(context, netFileEntity);

        tableName = netFileEntity.moduleid;
        pgmId = netFileEntity.upfileuuid;
        pkValue = netFileEntity.pkvalue;
        fileCode = netFileEntity.id;

        file = new File(netFileEntity.localfile);
        fileName = file.getName();
        fileExtNam = FileExtUtil.getExt(fileName);
        fileSize = file.length();
        // The MD5 is computed here on the constructing thread and is sent with the server check
        // and with every chunk.
        fileMd5 = CryptoUtil.md5(file);
        chunkSize = 1024 * 1024;
        chunkNum = 0;
        // chunks is the ceiling of size over chunk size, so a 2,621,440-byte file with
        // 1,048,576-byte chunks gives 3; these values are provisional until the fileCheck answer
        // sets them again.
        chunks = (int) Math.ceil(fileSize * 1.0 / chunkSize);
    }

    @Override
    public void run() {
        upload();
    }

    private void upload() {
        stateStart();
        NetFileUtil.fileCheck(tableName, pgmId, fileExtNam, fileSize, fileMd5, new SimpleListener<AttachCheckResp>() {
            @Override
            public void done(AttachCheckResp resp, Exception err) {
                if (err == null) {
                    // saveFunc is shared by the no-chunk path and the after-last-chunk path: it
                    // registers the file under the current fileCode and maps the result to success
                    // with the returned file number, or to failure.
                    Consumer<Object> saveFunc = (o) -> NetFileUtil.attachSave(tableName, pgmId, pkValue, fileCode, fileName, new SimpleListener<String>() {
                        @Override
                        public void done(String fileNo, Exception err) {
                            if (err == null) {
                                stateSuccess(fileNo);
                            } else {
                                stateFail();
                            }
                        }
                    });

                    if (resp.isSecondUpload()) {
                        //秒传
                        fileCode = resp.getFileCode();
                        saveFunc.accept(null);
                    } else {
                        if (resp.isResume()) {
                            // 续传
                            fileCode = resp.getFileCode();
                            // The server's chunk size and completed count replace the local
                            // defaults and chunks is recomputed, so with a 524,288-byte chunk size
                            // and count 2 the upload restarts at offset 1,048,576, which is also
                            // the progress written below.
                            chunkSize = Long.parseLong(resp.getChunkSize());
                            chunkNum = Long.parseLong(resp.getChunkNum());
                            chunks = (int) Math.ceil(fileSize * 1.0 / chunkSize);

                            // A resume chunk count past the total number of chunks is rejected.
                            if (chunkNum > chunks) {
                                stateFail();
                                return;
                            }

                            // Progress is capped at the file size because the last chunk may be
                            // shorter than chunkSize.
                            stateUpload(Math.min(fileSize, chunkSize * chunkNum));
                        } else {
                            // 全新
                            fileCode = UUID.randomUUID().toString().replace("-", "");
                            chunkSize = 1024 * 1024;
                            chunkNum = 0;
                            chunks = (int) Math.ceil(fileSize * 1.0 / chunkSize);
                        }

                        // Any chunk error, including a kill, marks the task failed here and skips
                        // the save.
                        chunkUpload(new SimpleListener<String>() {
                            @Override
                            public void done(String s, Exception err) {
                                if (err == null) {
                                    saveFunc.accept(null);
                                } else {
                                    stateFail();
                                }
                            }
                        });
                    }

                } else {
                    stateFail();
                }
            }
        });
    }

    /**
     * it's call from the non-UI thread
     *
     * @param listener
     */
    public void chunkUpload(final SimpleListener<String> listener) {
        // postBody blocks on the network, so a call from the main thread re-enters chunkUpload on
        // a new thread and returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> chunkUpload(listener)).start();
            return;
        }

        // A kill is only noticed between chunks; the listener runs first, which marks the task
        // failed in upload, and stateSuspend runs after it, so the stored state ends as suspended.
        if (killflag) {
            listener.done(null, new Exception("killflag"));
            stateSuspend();
            return;
        }

        // Equality means indexes 0 to chunks-1 were all accepted; an empty file has zero chunks
        // and finishes here without any request.
        if (chunkNum == chunks) {
            listener.done(null, null);
            return;
        }

        postBody(new SimpleListener<Single>() {
            @Override
            public void done(Single single, Exception err) {
                if (err == null) {
                    // Each accepted chunk advances chunkNum, and the method calls itself on the
                    // same thread for the next one, so chunks are sent strictly in order.
                    chunkNum++;
                    stateUpload(Math.min(fileSize, chunkSize * chunkNum));
                    chunkUpload(listener);
                } else {
                    listener.done(null, err);
                }
            }
        });
    }

    /**
     * Sends the chunk at index chunkNum synchronously and reports success only when the response
     * body is exactly the text true; any other body and any exception become an upload fail error.
     */
    private void postBody(final SimpleListener<Single> listener) {
        // construct the posted entity
        final int size = (int) Math.min(chunkSize, fileSize - (chunkNum * chunkSize));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The chunkSize field carries this chunk's actual byte count rather than the configured
        // size, and chunkNum is the zero-based index.
        builder.addFormDataPart("tableName", tableName)
                .addFormDataPart("pgmId", pgmId)
                .addFormDataPart("fileCode", fileCode)
                .addFormDataPart("chunks", String.valueOf(chunks))
                .addFormDataPart("chunkSize", String.valueOf(size))
                .addFormDataPart("chunkNum", String.valueOf(chunkNum))
                .addFormDataPart("fileName", fileName)
                .addFormDataPart("fileExtNam", fileExtNam)
                .addFormDataPart("fileSize", String.valueOf(fileSize))
                .addFormDataPart("fileMd5", fileMd5)
                .addFormDataPart("file", fileName, new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/octet-stream");
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {
                        // The file is opened on each write, seeks to chunkSize * chunkNum and
                        // writes size bytes, and is closed in finally even if the sink write
                        // throws.
                        RandomAccessFile reader = new RandomAccessFile(file, "r");
                        try {
                            reader.seek(chunkSize * chunkNum);
                            byte[] data = new byte[size];
                            reader.read(data, 0, size);
                            bufferedSink.write(data);
                        } finally {
                            reader.close();
                        }
                    }
                });
        String url = WebserviceUtil.getLiemsUrl() + "framework/biz/attach/chunk/1.0/upload";
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try {
            // A client derived from the shared download client with SafeInterceptor added is built
            // for each chunk, and execute blocks until the response arrives.
            Response response = OkHttpUtil.getDownloadClient()
                    .newBuilder().addInterceptor(new SafeInterceptor())
                    .build()
                    .newCall(request).execute();
            if (TextUtils.equals("true", response.body().string())) {
                listener.done(null, null);
            } else {
                listener.done(null, new Exception("upload fail"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.done(null, new Exception("upload fail"));
        }
    }


    /**
     * Marks the task as running with zero progress before the server check.
     */
    private void stateStart() {
        netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
        netFileEntity.downlength = 0;
        fileUpDownDao.updataLenth(netFileEntity);
        fileUpDownDao.updateState(netFileEntity);
    }

    private void stateFail() {
        netFileEntity.state = FileUpDownState.STATE_FAIL;
        fileUpDownDao.updateState(netFileEntity);
    }

    /**
     * The success event carries the entity with netpath set to the file number that attachSave
     * returned.
     */
    private void stateSuccess(String netpath) {
        fileUpDownDao.done(netFileEntity);
        netFileEntity.netpath = netpath;
        EventBus.getDefault().post(new UploadSuccessEvent(netFileEntity));
    }

    private void stateUpload(long second) {
        netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
        // Progress is stored as an int, so the long byte count is narrowed here.
        netFileEntity.downlength = (int) second;
        fileUpDownDao.updataLenth(netFileEntity);
        fileUpDownDao.updateState(netFileEntity);
    }

    private void stateSuspend() {
        netFileEntity.state = FileUpDownState.STATE_SUSPEND;
        fileUpDownDao.updateState(netFileEntity);
    }
}
