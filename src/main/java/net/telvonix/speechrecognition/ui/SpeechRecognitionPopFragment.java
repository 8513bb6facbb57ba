/*
 * Shows a bottom sheet with a press-to-talk button that captures one spoken phrase and reports it
 * through a SimpleListener. getInstance creates the fragment, and setOnSpeechRecognitionListener
 * attaches the callback and returns the fragment for chaining. The button is registered and the
 * offline engine loaded in onStart, recording is cancelled in onPause, and everything is released
 * in onDestroy. A non-empty final result goes to the listener and closes the dialog, while an
 * error reaches the listener as an Exception with a null result.
 */
package net.telvonix.speechrecognition.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.speechrecognition.R;
import net.telvonix.speechrecognition.databinding.LayoutSpeechRecognitionPopBinding;
import net.telvonix.speechrecognition.view.SpeechRecognitionButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpeechRecognitionPopFragment extends BottomSheetDialogFragment {
    /**
     * Built once when the class loads and used for each dismiss click's join point.
     */
    private static JoinPoint.StaticPart dismissClickStaticPart;
    private LayoutSpeechRecognitionPopBinding binding;
    /**
     * May be null; onError and onFinal both check it before use.
     */
    private SimpleListener simpleListener;

    static {
        initJoinPointStaticParts();
    }

    // 点击事件的切点信息，供 ClickFilterHook 使用
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("SpeechRecognitionPopFragment.java", SpeechRecognitionPopFragment.class);
        dismissClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0",
                "net.telvonix.speechrecognition.ui.SpeechRecognitionPopFragment", "android.view.View", "v", "", "void"),
                106);
    }

    public SpeechRecognitionPopFragment() {

    }

    public static SpeechRecognitionPopFragment getInstance() {
        return new SpeechRecognitionPopFragment();
    }

    public SpeechRecognitionPopFragment setOnSpeechRecognitionListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
        return this;
    }

    protected int getPeekHeight() {
        // Five twelfths of the screen height, multiplied before dividing to keep integer
        // precision: 2400 px gives 2400 * 5 = 12000, and 12000 / 12 = 1000 px.
        return getResources().getDisplayMetrics().heightPixels * 5 / 12;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the inflated binding, so it runs before the root is returned.
        binding = LayoutSpeechRecognitionPopBinding.inflate(inflater);
        initView(binding);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The offline engine flag checked here matches the one in onDestroy, so loading and
        // unloading stay paired.
        binding.btnSpeechRecognition.register();
        if ((Boolean) BuildConfigUtils.getBuildConfig(10, 1)) {
            binding.btnSpeechRecognition.loadOfflineEngine();
        }
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog; making the
        // sheet container transparent lets the layout's own background show.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // When the container is found, its height is fixed to getPeekHeight; otherwise the default
        // size is kept.
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            coordinatorParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(coordinatorParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an unfinished recording when the fragment leaves the foreground.
        binding.btnSpeechRecognition.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.btnSpeechRecognition.cancel();
        if ((Boolean) BuildConfigUtils.getBuildConfig(10, 1)) {
            binding.btnSpeechRecognition.unloadOfflineEngine();
        }
        binding.btnSpeechRecognition.unregister();
    }


    private void initView(LayoutSpeechRecognitionPopBinding binding) {
        LkIconFontModule.setIconText(getContext(), binding.tvCancelRecognition, LkIconFontIcons.arrow_b, 16.0F, Color.LTGRAY);
        // 点击经 ClickFilterHook 过滤后执行
        binding.tvCancelRecognition.setOnClickListener(v -> {
            // The tap does not dismiss directly: the fragment, the view and a join point are
            // wrapped in a closure and handed to ClickFilterHook, as with the activity's exit
            // click.
            JoinPoint joinPoint = Factory.makeJP(dismissClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] closureState = {this, v, joinPoint};
            hook.clickFilterHook(new DismissClickClosure(closureState).linkClosureAndJoinPoint(69648));
        });

        // 初始化波纹
        binding.wvSpeechWave.setColorValue(ThemeUtil.getThemeColor(getContext()));
        // Configured as a single wave tinted with the theme color.
        binding.wvSpeechWave.setWAVE_NUM(1);


        binding.btnSpeechRecognition.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_speech_recognition_btn));

        binding.btnSpeechRecognition.setOnTouchEventListener(getActivity(), new SpeechRecognitionButton.onTouchEventListener() {
            @Override
            public void onStart() {
                // While recording, the prompt and wave are shown and the press hint is hidden;
                // onFinish reverses each of these changes.
                binding.tvPleaseSpeak.setVisibility(View.VISIBLE);
                binding.tvPressSpeak.setVisibility(View.GONE);
                binding.wvSpeechWave.setVisibility(View.VISIBLE);
                binding.wvSpeechWave.setPressState(true);
            }

            @Override
            public void onFinish() {
                binding.tvPleaseSpeak.setVisibility(View.GONE);
                binding.tvPressSpeak.setVisibility(View.VISIBLE);
                binding.wvSpeechWave.setVisibility(View.GONE);
                binding.wvSpeechWave.setPressState(false);
            }

            @Override
            public void onError(String errorMessage) {
                binding.tvPleaseSpeak.setText(R.string.error);
                // The listener gets a null result and the error message wrapped in an Exception,
                // and the dialog stays open.
                if (simpleListener != null) {
                    simpleListener.done(null, new Exception(errorMessage));
                }
            }

            @Override
            public void onPartial(String partialResult) {
                // Partial text replaces the prompt in the same view that onError and onVolume also
                // write to.
                binding.tvPleaseSpeak.setText(partialResult);
            }

            @Override
            public void onFinal(String finalResult) {
                // Dismisses only after delivering a non-empty result to a set listener; an empty
                // result or no listener leaves the dialog open for another try.
                if (simpleListener != null && !TextUtils.isEmpty(finalResult)) {
                    simpleListener.done(finalResult, null);
                    getDialog().dismiss();
                }
            }

            @Override
            public void onVolume(String englishVolumeString) {
                // Each volume update resets the prompt to the please-speak text, replacing any
                // partial text shown.
                binding.tvPleaseSpeak.setText(R.string.please_speak);
            }

            // Nothing to update when the recognizer reports it is ready.
            @Override
            public void onReady() {

            }
        });

    }

    static final void dismissAroundBody(SpeechRecognitionPopFragment fragment, View view, JoinPoint joinPoint) {
        // Closes the sheet through the fragment's dialog; getDialog must not be null at this
        // point.
        fragment.getDialog().dismiss();
    }

}
