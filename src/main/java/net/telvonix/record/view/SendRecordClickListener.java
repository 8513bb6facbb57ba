/*
 * Handles taps on the send button. onClick builds an AspectJ join point, runs PointAspect's before
 * advice, and hands a SendRecordClickClosure to ClickFilterHook. onClickBody runs only when that
 * hook lets the closure proceed. If the panel has counted less than one second, the body shows a
 * toast and keeps the recording. Otherwise it stops the wave animation and asks the panel to
 * finish.
 */
package net.telvonix.record.view;

import android.view.View;
import android.widget.Toast;

import com.example.record.R;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
     * 发送按钮的具体逻辑
     */
    class SendRecordClickListener implements View.OnClickListener{
        // 点击事件切面使用的连接点
        private static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * The panel and the wave view are fixed at construction and used only inside onClickBody.
         */
        final PopVoicePanelView panel;
        final RecordWaveView recordWaveView;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("PopVoicePanelView.java", SendRecordClickListener.class);
            // The static part is built once, at class load, and describes a public void
            // onClick(View) of this class.
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "net.telvonix.record.view.SendRecordClickListener",
                    "android.view.View", "v", "", "void"), 208);
        }

         SendRecordClickListener(final PopVoicePanelView panel, final RecordWaveView recordWaveView) {
            this.panel = panel;
            this.recordWaveView = recordWaveView;
        }

        static final void onClickBody(SendRecordClickListener listener, View view, JoinPoint point) {
            // 录制最短时间为 1 秒
            if (listener.panel.timeCount < 1) {
                // The toast text comes from the panel's context, so the panel must still be
                // attached to a valid context.
                Toast.makeText(listener.panel.getContext(), listener.panel.getContext().getString(R.string.lcim_chat_record_button_pleaseSayMore), Toast.LENGTH_SHORT).show();
                return;
            }
            // The wave is stopped before finishRecord so the animation ends even if finishing
            // takes time.
            listener.recordWaveView.stop();
            // finishRecord stops the recorder and uploads the file, and the upload result goes to
            // the panel's listener.
            listener.panel.finishRecord();
        }

        @Override
        public void onClick(View v) {
            // 经由切面分发点击，实际逻辑在 onClickBody 中
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            // The before advice runs on every click, including clicks that ClickFilterHook later
            // drops.
            PointAspect.aspectOf().before(point);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order must stay listener, view, join point, because SendRecordClickClosure reads
            // them back by index.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new SendRecordClickClosure(args).linkClosureAndJoinPoint(69648));
        }
    }
