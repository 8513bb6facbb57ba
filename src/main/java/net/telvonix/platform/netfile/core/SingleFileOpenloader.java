/*
 * Downloads one URL into a local file on a single background thread, resuming from a byte count
 * stored in SharedPreferences under the file's absolute path. The thread reports to the given
 * Handler. what 0 carries the content length and starting offset, what 1 carries bytes done and
 * speed after each read, and what 2 signals an IOException. pause makes the read loop exit, and
 * resume starts a fresh thread when the old one has ended.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@Deprecated
public class SingleFileOpenloader 
{	
	private Context context;
	private Handler handler;
	private int fileLen = 0; 
	private int done = 0; //已下载的字节数
	private DownloadThread downloadThread;
	private final int thCount = 1;//线程数量
	private volatile boolean isPause = false;//是否暂停
	private String control = "";
	public SingleFileOpenloader(Context context,Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 启动文件下载线程
	 * @param urlpath 路径
	 * @param file 文件
	 */
	public void download(String urlpath,File file)
	{
		downloadThread = new DownloadThread(urlpath, file);
		downloadThread.start();
	}
	/**
	 * 暂停线程
	 */
	public void pause()
	{
		if(null != downloadThread)
		{
			isPause = true;
		}
	}
	/**
	 * 恢复暂停线程
	 */
	public void resume()
	{
		if(null != downloadThread)
		{
			isPause = false;
			// A paused thread leaves its loop and ends, so a new one goes on from the bytes saved.
			if (!downloadThread.isAlive()) {
				// done is cleared because the new thread adds the stored count to it when it
				// starts.
				done = 0;
				downloadThread = new DownloadThread(downloadThread.urlpath, downloadThread.file);
				downloadThread.start();
			}
		}
	}
	private final class DownloadThread extends Thread
	{
		private String urlpath;
		private File file;
		
		public DownloadThread(String urlpath, File file)
		{
			this.urlpath = urlpath;
			this.file = file;
		}
		@Override
		public void run() 
		{
			try 
			{
				URL url = new URL(urlpath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Identity encoding keeps the reported content length equal to the raw bytes
				// written to the file.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				// The first connection only reads the content length, which HttpURLConnection
				// gives as -1 when unknown.
				fileLen = conn.getContentLength();
				conn.disconnect();//断开连接
				//从SharedPreferences获取已下载的字节数
				SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
				int logData = sharedPreferences.getInt(file.getAbsolutePath(), 0);
				done = done + logData;
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putInt("filelen", fileLen);
				msg.getData().putInt("done", done);
                handler.sendMessage(msg);
				int startPos = done;//开始位置
				int endPos = fileLen - 1;//结束位置
				HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
				conn2.setReadTimeout(3000);
				// With fileLen 1000 and 400 bytes done the header is bytes=400-999; an unknown
				// length leaves the range open-ended from the start offset.
				conn2.setRequestProperty("Range", "bytes=" + startPos + "-"+ (fileLen > 0 ? String.valueOf(endPos) : ""));
				// The rws mode writes each block and the file metadata to storage synchronously.
				RandomAccessFile raf = new RandomAccessFile(file, "rws");
				InputStream ins = null;
				try
				{
				raf.seek(startPos);
				ins = conn2.getInputStream();
				byte[] buff = new byte[1024 * 10];
				int len = 0;
				int total = 0;//记录本次下载文件的大小
				long starttime = System.currentTimeMillis();
				isPause = false;//设置不暂停标识
				while(!isPause&&(len = ins.read(buff)) != -1)
				{
					raf.write(buff, 0, len);
					done = done + len;//总下载文件大小
					total = total + len;//本次下载文件大小
					int time = (int) ((System.currentTimeMillis() - starttime) / 1000);
					// Elapsed time is counted in whole seconds with a floor of 1, so 30,720 bytes
					// read in 0.4 s give a speed of 30,720 bytes per second.
					if(time == 0) time = 1;
					int speed = total / time;//下载速度
					Message msg1 = new Message();
					msg1.what = 1;
					msg1.getData().putInt("done", done);
					msg1.getData().putInt("speed", speed);
                    handler.sendMessage(msg1);
				}
				}
				finally
				{
					// The stream is closed first, and the connection and file are released even if
					// that close throws.
					try
					{
						if(null != ins) ins.close();
					}
					finally
					{
						conn2.disconnect();
						raf.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// what 2 reports the failure.
				handler.sendEmptyMessage(2);
			}
		}
	}
}
