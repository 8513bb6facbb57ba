package net.telvonix.record.view;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.record.R;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
     * 删除按钮的具体逻辑
     */
class DeleteRecordClickListener implements View.OnClickListener{

        // 点击事件切面使用的连接点
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final PopVoicePanelView panel;
        final TextView tvRecord;
        final ImageView ivRecord;
        final RecordWaveView recordWaveView;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("PopVoicePanelView.java", DeleteRecordClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "net.telvonix.record.view.DeleteRecordClickListener",
                    "android.view.View", "v", "", "void"), 191);
        }

         DeleteRecordClickListener(final PopVoicePanelView panel, final TextView tvRecord, final ImageView ivRecord, final RecordWaveView recordWaveView) {
            this.panel = panel;
            this.tvRecord = tvRecord;
            this.ivRecord = ivRecord;
            this.recordWaveView = recordWaveView;
        }

        /**
         * Discards the current recording and returns the panel to its initial state.
         */
        static final void onClickBody(DeleteRecordClickListener listener, View view, JoinPoint point) {
            Log.i("PopVoicePanelView", "delete");
            listener.panel.updateViewClickable(false);
            // Resetting the count to zero also makes send refuse until a new recording has ticked
            // at least once.
            listener.panel.timeCount = 0;
            // The label is reset before cancelRecord. cancelRecord clears the pending tick, so the
            // label stays at "00:00".
            listener.panel.tvTime.setText(listener.panel.transformTime(listener.panel.timeCount));
            listener.tvRecord.setText("开始录音");
            listener.ivRecord.setImageResource(R.drawable.lkrecord_stop);
            listener.panel.cancelRecord();
            listener.recordWaveView.stop();
        }

        @Override
        public void onClick(View v) {
            // 经由切面分发点击，实际逻辑在 onClickBody 中
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            PointAspect.aspectOf().before(point);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order must stay listener, view, join point, because DeleteRecordClickClosure
            // reads them back by index.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new DeleteRecordClickClosure(args).linkClosureAndJoinPoint(69648));
        }
    }
