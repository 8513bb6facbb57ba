/*
 * Uploads one local file in a single request through NetFileUtil.batchUploadFiles and records the
 * outcome in the upload table. On success it marks the task done and posts an UploadSuccessEvent
 * with the returned file number as netpath; otherwise it marks the task failed.
 */
package net.telvonix.platform.netfile.core;

import android.content.Context;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.platform.netfile.entity.UploadSuccessEvent;
import net.telvonix.provider.tools.SimpleListener;

import rx.Subscription;

public class SimpleUpRunnable extends TanslateRunnable {

	private Subscription subscription;

	public SimpleUpRunnable(Context context, NetFileEntity netFileEntity) {
		super(context, netFileEntity);
	}

	@Override
	public void run() {
		upload();
	}

	@Override
	public void killTread(){
		super.killTread();
		// Cancels the upload subscription as well as raising killflag.
		subscription.unsubscribe();
	}

	private void upload() {
		netFileEntity.state = FileUpDownState.STATE_DOWNLOADING;
		// No byte-level progress is reported, so half of totallength is written as progress while
		// the request runs.
		netFileEntity.downlength = netFileEntity.totallength / 2;
		fileUpDownDao.updataLenth(netFileEntity);
		fileUpDownDao.updateState(netFileEntity);

		subscription = NetFileUtil.batchUploadFiles(netFileEntity.pkvalue,
				netFileEntity.moduleid, netFileEntity.upfileuuid, Arrays.asList(netFileEntity.localfile), new SimpleListener<List<String>>() {
					@Override
					public void done(List<String> fileNos, Exception err) {
						// Success needs no error and at least one file number; only the first is
						// used, since one file was sent.
						if (err == null && fileNos.size() > 0) {
							String fileNo = fileNos.get(0);
							fileUpDownDao.done(netFileEntity);
							netFileEntity.netpath = fileNo;
							EventBus.getDefault().post(new UploadSuccessEvent(netFileEntity));
						} else {
							netFileEntity.state = FileUpDownState.STATE_FAIL;
							fileUpDownDao.updateState(netFileEntity);
						}
					}
				});
    }
}
