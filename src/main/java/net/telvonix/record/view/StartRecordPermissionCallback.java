/*
 * Runs when the start button's permission request succeeds. It enables the panel's delete and send
 * buttons and turns on wave looping, then moves the recording state one step: stopped to
 * recording, recording to paused, or paused to recording. The label, icon and wave animation are
 * updated to match the new state.
 */
package net.telvonix.record.view;

import android.util.Log;

import com.example.record.R;

import net.telvonix.provider.permission.SimpleOnRequestCallback;

class StartRecordPermissionCallback extends SimpleOnRequestCallback {
    final StartRecordClickListener clickListener;

     StartRecordPermissionCallback(final StartRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void requestSuccess() {
        // This runs on every successful request, so once enabled, delete and send stay enabled on
        // later toggles.
        clickListener.panel.updateViewClickable(true);
        clickListener.recordWaveView.setNeedLoop(true);
        // mState: 0 停止, 1 录制中, 2 暂停
        if (clickListener.panel.mState == 0) {
            Log.i("PopVoicePanelView", "state stop");
            clickListener.tvRecord.setText("暂停");
            clickListener.ivRecord.setImageResource(R.drawable.lkrecord_pause);
            clickListener.panel.startRecord();
            clickListener.recordWaveView.start();
        } else if (clickListener.panel.mState == 1) {
            Log.i("PopVoicePanelView", "state recording");
            clickListener.tvRecord.setText("继续录音");
            clickListener.ivRecord.setImageResource(R.drawable.lkrecord_play);
            clickListener.panel.pauseRecord();
            clickListener.recordWaveView.stop();
        } else if (clickListener.panel.mState == 2) {
            Log.i("PopVoicePanelView", "state pause");
            clickListener.tvRecord.setText("暂停");
            clickListener.ivRecord.setImageResource(R.drawable.lkrecord_pause);
            clickListener.panel.resumeRecord();
            clickListener.recordWaveView.start();
        }
    }
}
