/*
 * Downloads a file with HttpURLConnection and RandomAccessFile, resuming at the downloaded length
 * saved in the database. A first request learns the content length; the stored record is then
 * inserted or completed, and its saved downlength becomes the start of a second, ranged request.
 * Each chunk read is written at the file position and the new length is saved until it equals the
 * total (done) or exceeds it (fail). An end of stream before completion triggers a pause and a
 * reconnect from the current length, and 40 such attempts in a row stop the task and lower its
 * priority. killTread sets a volatile flag that the read loop checks on every pass.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;

/**
 * @Description : 文件下载实现类
 */
@Deprecated
public class DownRunnable implements Runnable {

    /**
     * Copy of the entity id, matched by getID when a manager looks for this task.
     */
    protected String id;
    protected NetFileEntity netFileEntity;
    /**
     * Set once the saved length reaches or passes the total; it ends the read loop.
     */
    protected boolean over = false;
    protected FileUpDownDao fileUpDownDao;
    protected Context context;
    /**
     * volatile so a write from killTread on another thread is seen by the read loop.
     */
    protected volatile boolean killflag = false;
    /**
     * Content length from the first response; HttpURLConnection returns -1 when the server sends
     * none.
     */
    protected int fileLen;

    public DownRunnable(Context context, NetFileEntity netFileEntity)
    {
        this.context = context;
        fileUpDownDao = new FileUpDownDao(context.getApplicationContext());
        this.netFileEntity = netFileEntity;
        id=netFileEntity.id;
    }

    @Override
    public void run() {
        Log.e("DownRunnable", "start run " + netFileEntity.netpath);
        HttpURLConnection httpURLConnection = null;
        RandomAccessFile randomFile = null;
        InputStream is = null;
        try
        {
            //通过HttpURLConnection开启连接
            URL url = new URL(netFileEntity.netpath);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding keeps the reported length equal to the bytes written to
            // disk rather than a compressed size.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            httpURLConnection.connect(); // 一定要调用connect 才能获取长度
            int code = httpURLConnection.getResponseCode();
            if (code == 200)
            {
                // 获取下载文件的总长度
                fileLen = httpURLConnection.getContentLength();
                // The first connection is used only to learn the length.
                httpURLConnection.disconnect();
                Log.e("DownRunnable", netFileEntity.localfile + " \r" + " fileLen == " + fileLen);
                File file = new File(netFileEntity.localfile);
                // 创建一个可读可写的文件
                randomFile = new RandomAccessFile(file, "rws");

                netFileEntity.totallength = fileLen;

                // A result of -1 leads to a new insert and 0 leads to the total being filled into
                // the existing record.
                int oldtotallen = fileUpDownDao.queryTotallength(netFileEntity);
                if (oldtotallen == -1)
                {
                    fileUpDownDao.insert(netFileEntity);
                }
                else if (oldtotallen == 0)
                {
                    fileUpDownDao.updateTotallength(netFileEntity);
                }
                // The resume offset comes from the database, not from the file size on disk.
                netFileEntity.downlength = fileUpDownDao.queryDownlength(netFileEntity);

                // Example: 5000 of 5000 bytes already saved marks the record done without a second
                // request.
                if (netFileEntity.downlength == netFileEntity.totallength)
                {
                    over = true;
                    fileUpDownDao.done(netFileEntity);
                    return;
                }
                int pos = netFileEntity.downlength;
                // Range ends are inclusive, so for a 5000-byte file resumed at 1200 the request is
                // "bytes=1200-4999".
                int len = fileLen - 1;

                //通过HttpURLConnection开启连接
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // A read stalled for 3 seconds throws, which leaves run through the catch block.
                httpURLConnection.setReadTimeout(3000);
                Log.e("DownRunnable", "开始请求内容 Range == " + pos + "-" + len);
                httpURLConnection.setRequestProperty("Range", "bytes=" + pos + "-" + len);
                is = httpURLConnection.getInputStream();

                randomFile.seek(pos);
                byte[] buffer = new byte[10240];
                int readLen = 0;
                // 从网络上读取数据
                int responseCode = httpURLConnection.getResponseCode();
                Log.e("DownRunnable", "responseCode" + responseCode);
                // A 200 instead of 206 means the server ignored the Range and is sending the whole
                // file, so writing restarts at offset 0.
                if (responseCode == 200)
                {
                    netFileEntity.downlength = 0;
                    randomFile.seek(0);
                }
                int failCount=0;
                while (!killflag&&!over)
                {
                    readLen = is.read(buffer);
                    // End of stream before completion: wait 3 s, count it, and reconnect asking
                    // from the current downlength; no seek is needed because the file pointer
                    // already sits there. 40 attempts in a row (about two minutes of waiting) stop
                    // the task.
                    if (readLen==-1){
                        Thread.sleep(3000);
                        // 连续40次读不到数据则降低优先级并退出
                        failCount+=1;
                        if (failCount==40){
                            decreasePriority();
                            return;
                        }
                        is.close();
                        httpURLConnection.disconnect();
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestProperty("Range", "bytes=" + netFileEntity.downlength + "-" + len);
                        is = httpURLConnection.getInputStream();
                        continue;
                    }
                    // A kill seen after a read discards that chunk so nothing is stored after the
                    // stop; the loop condition then ends the loop.
                    if (killflag)
                    {
                        continue;
                    }
                    // Resetting here means only consecutive empty reads count toward the limit of
                    // 40.
                    failCount=0;
                    // 将读取的数据存入文件
                    randomFile.write(buffer, 0, readLen);

                    netFileEntity.downlength += readLen;
                    Log.e("DownRunnable", netFileEntity.localfile + "下载完成：" + netFileEntity.downlength);
                    // Only an exact match completes; overshooting the total marks the record
                    // failed.
                    if (netFileEntity.downlength == netFileEntity.totallength)
                    {
                        over = true;
                        fileUpDownDao.done(netFileEntity);
                    }
                    else if (netFileEntity.downlength > netFileEntity.totallength)
                    {
                        over = true;
                        netFileEntity.state = FileUpDownState.STATE_FAIL;
                        fileUpDownDao.updateState(netFileEntity);
                    }
                    else
                    {
                        // The database is updated after every chunk of up to 10240 bytes.
                        fileUpDownDao.updataLenth(netFileEntity);
                    }
                }
                is.close();
                randomFile.close();
            }
            else
            {
                // Any non-200 first response shows a toast; it is posted to the main looper
                // because Toast needs a thread with a Looper.
                final String name = new File(netFileEntity.localfile).getName();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, name + "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit, including the early returns inside the try.
            closeQuietly(is);
            closeQuietly(randomFile);
            if (httpURLConnection != null)
            {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Closes a possibly null resource and ignores IOException so cleanup cannot replace the
     * original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Only raises the flag; the loop notices after the current read returns, which can take up to
     * the read timeout.
     */
    public void killTread() {
        this.killflag = true;
    }
    /**
     * Stops the loop like killTread and also saves a priority change for this entity through the
     * dao.
     */
    public void decreasePriority()
    {
        this.killflag = true;
        fileUpDownDao.updatePriority(netFileEntity);
    }
    public String getID(){
        return id;
    }

}
