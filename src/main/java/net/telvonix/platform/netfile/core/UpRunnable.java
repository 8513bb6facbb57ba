/*
 * Uploads a local file to a server in fixed-size blocks, each sent as one multipart POST, and
 * resumes from the byte offset stored through FileUpDownDao. run loops once per block: it opens a
 * connection, writes user fields from SharedPreferences and then the block bytes read from a
 * RandomAccessFile, and advances and saves the offset only when the server answers 200 with result
 * "success". Another thread stops the loop through killTread or decreasePriority, which set a
 * volatile flag that is polled between reads and after each response. The stream fields are reused
 * by every iteration and closed in that iteration's finally block.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.telvonix.platform.netfile.database.FileUpDownDao;
import net.telvonix.platform.netfile.entity.NetFileEntity;

import org.json.JSONObject;

@Deprecated
public class UpRunnable implements Runnable {
	private Context context;
	private String id;
	private boolean isPause = false;
	private boolean over = false;
	private boolean blockover = false;// 一个分块结束标志
	/**
	 * Volatile because killTread and decreasePriority are called from a thread other than the one
	 * running run.
	 */
	private volatile boolean killflag = false;
	private String waiting = "";
	private int PRIORITY = 0;// 默认线程优先级
	private NetFileEntity netFileEntity;
	private FileUpDownDao fileUpDownDao;
	private String lineEnd = "\r\n";
	private String twoHyphens = "--";
	/**
	 * Multipart separator; each part opens with "--*****" and the body ends with "--*****--".
	 */
	private String boundary = "*****";
	private DataOutputStream outputStream = null;
	private InputStreamReader responseSreamReader = null;
	private BufferedReader responseBufferedReader = null;
	private RandomAccessFile raf = null;
	private int start;

	public UpRunnable(Context context, NetFileEntity netfileEntity) {
		this.context = context;
		fileUpDownDao = new FileUpDownDao(context.getApplicationContext());
		this.netFileEntity = netfileEntity;
		// Priority is read from the database once, at construction, so it reflects the stored
		// value rather than anything the entity carries.
		this.PRIORITY = fileUpDownDao.queryPriority(netfileEntity);
		// 任务唯一标识
		id = netFileEntity.id;
	}

	@Override
	public void run() {
		over = false;
		File file = new File(netFileEntity.localfile);
		// The confirmed offset is reloaded from the database, so a rerun continues after the last
		// block the server accepted.
		netFileEntity.downlength = fileUpDownDao.queryDownlength(netFileEntity);
		// A result of -1 means there is no row for this task yet, which triggers the insert below.
		int isexist = fileUpDownDao.queryTotallength(netFileEntity);
		netFileEntity.virtualuplength = fileUpDownDao.queryVirtualuplength(netFileEntity);
		netFileEntity.totallength = (int) file.length();
		// 数据库中没有数据，继续保持数据库中
		if (isexist == -1) {
			// 第一次向数据库中存入值
			fileUpDownDao.insert(netFileEntity);
		}
		String upfileuuid = netFileEntity.upfileuuid;
		int blocksize = getBlockSize(netFileEntity.totallength);// 分块大小
		// Example: a 2,500,000-byte file with 1,048,576-byte blocks gives 2 + 1 = 3 blocks; an
		// exact multiple skips the extra one.
		int blocksum = netFileEntity.totallength / blocksize + 1;// JAVA整除是向下取整,取分块总数
		if (netFileEntity.totallength % blocksize == 0) {
			blocksum = netFileEntity.totallength / blocksize;
		}
		while (!killflag && !over && netFileEntity.downlength < netFileEntity.totallength) {
			try {
				start = netFileEntity.downlength;
				String folderno = netFileEntity.netpath;
				int blockindex = start / blocksize;// 当前块Id
				// blocksize shrinks permanently for the last block; in the example, block 2
				// carries 2,500,000 - 2,097,152 = 402,848 bytes.
				blocksize = Math.min(blocksize, netFileEntity.totallength - start);// 取块大小或剩余
				SharedPreferences spAdd = context.getApplicationContext().getSharedPreferences("address", Context.MODE_PRIVATE);
				String ip = spAdd.getString("ip", null);
				String port = spAdd.getString("port", null);
				String urlpath = "http://" + ip + ":" + port + "/Liems/uploadBlockFile";
				URL url = new URL(urlpath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				Log.i("UpRunnable", netFileEntity.localfile + "：" + "第" + blockindex + "块" + "块大小" + "为" + blocksize);
				Log.i("UpRunnable", netFileEntity.localfile + "：" + "第" + blockindex + "块" + "开始上传");
				// 允许Input、Output，不使用Cache
				conn.setChunkedStreamingMode(1024 * 256);
				// 1,200,000 ms is 20 minutes for both connecting and reading.
				conn.setConnectTimeout(1200000);// 设置超时时间，20min
				conn.setReadTimeout(1200000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				// 设置DataOutputStream
				raf = new RandomAccessFile(file, "r");
				// Reading starts at the confirmed offset, so each request carries exactly one
				// block.
				raf.seek(start);
				outputStream = new DataOutputStream(conn.getOutputStream());
				// 文件名
				String param = file.getName();
				// 获取用户信息
				SharedPreferences spuserinfo = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"orgno\"" + lineEnd + lineEnd
						+ spuserinfo.getString("orgNo", "") + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"userid\"" + lineEnd + lineEnd
						+ spuserinfo.getString("userId", "") + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"orgVerNo\"" + lineEnd + lineEnd
						+ spuserinfo.getString("orgVerNo", "") + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"folderno\"" + lineEnd + lineEnd
						+ folderno + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"filename\"" + lineEnd + lineEnd
						+ URLEncoder.encode(param, "UTF-8") + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				// uuid参数
				outputStream.writeBytes("Content-Disposition: form-data; name=\"filecode\"" + lineEnd + lineEnd
						+ upfileuuid + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				// 分块参数
				outputStream.writeBytes("Content-Disposition: form-data; name=\"blockid\"" + lineEnd + lineEnd
						+ blockindex + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"totalblocknum\"" + lineEnd + lineEnd
						+ blocksum + lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + file.getName()
						+ "\"" + lineEnd);
				outputStream.writeBytes("Content-Type: application/octet-stream" + lineEnd);
				outputStream.writeBytes(lineEnd);
				// 上传数据
				int bytesRead = 0;
				int haveRead = 0;
				byte[] buffer = new byte[1024 * 10];
				// Read file
				blockover = false;
				// The loop ends only through the kill flag or when the full block has been
				// written; it does not test the read result for end of file.
				while (!killflag && !blockover) {
					bytesRead = raf.read(buffer, 0, 1024 * 10);
					if (killflag) {
						break;
					}
					// The last read of a block is cut so the bytes written equal blocksize
					// exactly. With 10,240-byte reads and a 1,048,576-byte block, 102 reads give
					// 1,044,480, and the 103rd is cut to 4,096.
					if (haveRead + bytesRead >= blocksize) {
						bytesRead = blocksize - haveRead;
					}
					outputStream.write(buffer, 0, bytesRead);
					haveRead += bytesRead;
					// 进度 【虚拟计算】
					if (netFileEntity.virtualuplength >= netFileEntity.downlength
							&& netFileEntity.virtualuplength < netFileEntity.downlength + blocksize) {
						netFileEntity.virtualuplength += bytesRead;
						fileUpDownDao.updataVirtualLenth(netFileEntity);
					}
					if (haveRead >= blocksize) {
						blockover = true;
						// The closing boundary goes out only once the block is complete; a killed
						// transfer breaks off before the response is read.
						outputStream.writeBytes(lineEnd);
						outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
						outputStream.flush();
					}
				}
				if (killflag) {// 任务被取消
					fileUpDownDao.stopDoing(netFileEntity);
					break;
				}
				// 获取上传请求的反馈信息
				int httpstate = conn.getResponseCode();
				if (httpstate == 200) {
					responseSreamReader = new InputStreamReader(conn.getInputStream(), "utf-8");
					responseBufferedReader = new BufferedReader(responseSreamReader);
					// The server is expected to answer with a single line of JSON.
					String strResult = responseBufferedReader.readLine();
					JSONObject jsonResult = new JSONObject(strResult);
					if (jsonResult.getString("result").equals("success")) {
						if (blockover) {
							// The offset moves forward only after the server confirms the block;
							// any other outcome leaves the stored offset where it was, so the
							// block is sent again on the next run.
							netFileEntity.downlength += blocksize;
							fileUpDownDao.updataLenth(netFileEntity);
							if (netFileEntity.downlength == netFileEntity.totallength) {
								over = true;
								fileUpDownDao.done(netFileEntity);
								break;
							}
						}
					} else {
						over = true;
						fileUpDownDao.stopDoing(netFileEntity);
						showToast("上传失败");
					}
				} else {
					over = true;
					fileUpDownDao.stopDoing(netFileEntity);
					showToast(new File(netFileEntity.localfile).getName() + "上传失败");
					break;
				}
				if (killflag) {
					fileUpDownDao.stopDoing(netFileEntity);
					break;
				}
			} catch (Exception e) {
				over = true;
				fileUpDownDao.stopDoing(netFileEntity);
				e.printStackTrace();
				break;
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();
					if (responseSreamReader != null)
						responseSreamReader.close();
					if (responseBufferedReader != null)
						responseBufferedReader.close();
					if (raf != null)
						raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 得到文件已上传的长度
	 * @param urlpath
	 * @return
	 */
	public int getUploadLength(String urlpath) {
		int uploadlength = 0;
		HttpURLConnection conn = null;
		DataInputStream dis = null;
		try {
			// The status URL is derived from the upload URL by rewriting its path segment.
			urlpath = urlpath.replace("uploadfiles", "uploadfilesstate");
			URL url = new URL(urlpath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				dis = new DataInputStream(conn.getInputStream());
				byte[] buffer = new byte[100];
				int length = 0;
				StringBuilder linelength = new StringBuilder();
				while ((length = dis.read(buffer)) != -1) {
					linelength.append(new String(buffer, 0, length));
				}
				JSONObject jsonlength = new JSONObject(linelength.toString());
				// The length field arrives as a JSON string and is parsed to an int; a non-200
				// reply or any failure returns 0.
				uploadlength = Integer.parseInt(jsonlength.getString("length"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null)
					dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
		return uploadlength;
	}

	private void showToast(final String msg) {
		// run executes off the main thread, so the toast is posted to the main looper, where
		// Android toasts must be shown.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Only sets the flag; the upload stops at the next check, after the current read or after the
	 * server responds.
	 */
	public void killTread() {
		this.killflag = true;
	}
	public void pause() {
		isPause = true;
	}
	public void resume() {
		isPause = false;
		// Wakes any thread waiting on the waiting monitor after the pause flag is cleared.
		synchronized (waiting) {
			waiting.notifyAll();
		}
	}
	public int getPriority() {
		return PRIORITY;
	}
	/**
	 * 结束当前任务，数据库优先级减少
	 */
	public void decreasePriority() {
		// Stops the running upload and lowers its priority; the database update receives the
		// entity, not the decremented field.
		killflag = true;
		this.PRIORITY--;
		fileUpDownDao.updatePriority(netFileEntity);// 优先级存入数据库
	}
	/**
	 * 获得每次上传文件分块的大小
	 * @param filezize
	 * @return
	 */
	public int getBlockSize(int filezize) {
		int blocksize = 0;
		if (filezize <= 1048576) {
			blocksize = filezize / 3;
		} else if (filezize <= 5242880) {
			blocksize = filezize / 5;
		} else if (filezize <= 10485760) {
			blocksize = filezize / 10;
		} else if (filezize <= 52428800) {
			blocksize = filezize / 30;
		}
		// The returned block size is 1,048,576 bytes (1 MiB) for every file size.
		return 1048576;
	}
	public String getID() {
		return id;
	}
	public NetFileEntity getNetFileEntity() {
		return netFileEntity;
	}

}
