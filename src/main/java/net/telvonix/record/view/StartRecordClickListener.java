package net.telvonix.record.view;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.permission.LKPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
     * 开始按钮的具体逻辑
     */
    class StartRecordClickListener implements View.OnClickListener{

        // 点击事件切面使用的连接点
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final PopVoicePanelView panel;
        final RecordWaveView recordWaveView;
        final TextView tvRecord;
        final ImageView ivRecord;

        static {
            // The join point is built once when the class loads, before any click can happen.
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("PopVoicePanelView.java", StartRecordClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "net.telvonix.record.view.StartRecordClickListener",
                    "android.view.View", "v", "", "void"), 154);
        }

         StartRecordClickListener(final PopVoicePanelView panel, final RecordWaveView recordWaveView, final TextView tvRecord, final ImageView ivRecord) {
            this.panel = panel;
            this.recordWaveView = recordWaveView;
            this.tvRecord = tvRecord;
            this.ivRecord = ivRecord;
        }

        /**
         * Expects the panel's context to be a FragmentActivity. Every tap asks for the microphone
         * permission group again before acting.
         */
        static final void onClickBody(StartRecordClickListener listener, View view, JoinPoint point) {
            LKPermission.checkPermission((FragmentActivity) listener.panel.getContext(),
                    new StartRecordPermissionCallback(listener), Manifest.permission_group.MICROPHONE);
        }

        @Override

        public void onClick(View v) {
            // 经由切面分发点击，实际逻辑在 onClickBody 中
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            // The before advice runs on every click. onClickBody then runs only if ClickFilterHook
            // invokes the closure.
            PointAspect.aspectOf().before(point);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order must stay listener, view, join point, because StartRecordClickClosure
            // reads them back by index.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new StartRecordClickClosure(args).linkClosureAndJoinPoint(69648));
        }
    }
