/*
 * Shows a voice search screen where a press-to-talk button records speech, the recognized text is
 * shown and passed to the view model, and matching routes or recent searches are listed for the
 * user to open. initView observes four view-model streams: recognized content, guide words,
 * recognition results and recent searches. The button's touch-event callbacks switch the prompt,
 * volume animation, wave and result list on and off. onCreate must request the content-transition
 * window feature before setContentView; the button is registered in onCreate and released in
 * onDestroy, and the database is closed only when the activity finishes.
 */
package net.telvonix.speechrecognition.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Slide;
import android.view.View;
import android.view.Window;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.speechrecognition.R;
import net.telvonix.speechrecognition.RecognitionListType;
import net.telvonix.speechrecognition.adapter.ReconnitionResultListAdapter;
import net.telvonix.speechrecognition.bean.RouteResultBean;
import net.telvonix.speechrecognition.dao.DaoManager;
import net.telvonix.speechrecognition.databinding.ActivitySpeechRecognitionBinding;
import net.telvonix.speechrecognition.databinding.ItemGuideWordsBinding;
import net.telvonix.speechrecognition.view.AutoScrollView;
import net.telvonix.speechrecognition.view.SpeechRecognitionButton;
import net.telvonix.speechrecognition.viewmodel.SpeechRecognitionViewModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpeechRecognitionActivity extends BaseActivity {
    /**
     * Built once in the static initializer and passed to Factory.makeJP on each exit or clear
     * click.
     */
    private static JoinPoint.StaticPart clearClickStaticPart;
    private static JoinPoint.StaticPart exitClickStaticPart;
    private ActivitySpeechRecognitionBinding binding;
    private int index = 5; // 引导词透明度档位，5 到 1 循环
    private SpeechRecognitionViewModel viewModel;
    private ReconnitionResultListAdapter recentSearchListAdapter;
    /**
     * The result list swaps between this adapter and emptyAdapter depending on whether the search
     * matched anything.
     */
    private ReconnitionResultListAdapter resultListAdapter;
    private ReconnitionResultListAdapter emptyAdapter;

    static {
        // Runs when the class loads, so both static parts exist before any click listener can
        // build a join point.
        initJoinPointStaticParts();
    }

    // 点击事件的切点信息，供 ClickFilterHook 使用
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("SpeechRecognitionActivity.java", SpeechRecognitionActivity.class);
        clearClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$5",
                "net.telvonix.speechrecognition.ui.SpeechRecognitionActivity", "android.view.View", "v", "", "void"),
                220);
        exitClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0",
                "net.telvonix.speechrecognition.ui.SpeechRecognitionActivity", "android.view.View", "v", "", "void"),
                128);
    }

    /**
     * Starts this screen with a scene-transition animation; context must be an Activity, since the
     * cast throws ClassCastException otherwise.
     */
    public static void jumpToSpeechRecognitionActivity(Context context) {
        Intent intent = new Intent(context, SpeechRecognitionActivity.class);
        Activity activity = (Activity) context;

        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView, because Window.requestFeature throws
        // AndroidRuntimeException once content has been added.
        setTransitionAnimation();
        // Opens the database helper that onPause closes when the activity is finishing.
        DaoManager.getInstance().init(this);
        viewModel = BaseApplication.getRepoViewModel(this, SpeechRecognitionViewModel.class);

        binding = ActivitySpeechRecognitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registration needs the inflated binding, so it follows setContentView; initView then
        // attaches the touch listener to the same button.
        initSpeechRecognition();

        initView();
    }

    private void setTransitionAnimation() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Slide());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels an unfinished recording whenever the screen leaves the foreground.
        binding.btnSpeechRecognition.cancel();
        // Activity销毁后再关闭数据库
        if (isFinishing()) {
            DaoManager.getInstance().close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in the reverse order of initSpeechRecognition: cancel, unload the offline
        // engine under the same build flag that loaded it, then unregister.
        binding.btnSpeechRecognition.cancel();
        //卸载离线语法
        if ((Boolean) BuildConfigUtils.getBuildConfig(10, 1)) {
            binding.btnSpeechRecognition.unloadOfflineEngine();
        }
        binding.btnSpeechRecognition.unregister();
    }

    /**
     * Registers the button before loading the offline engine; this flag must match the one checked
     * in onDestroy, so each load is paired with an unload.
     */
    private void initSpeechRecognition() {
        // 初始化语音识别
        binding.btnSpeechRecognition.register();
        //加载离线命令词，开启定制命令词引擎
        if ((Boolean) BuildConfigUtils.getBuildConfig(10, 1)) {
            binding.btnSpeechRecognition.loadOfflineEngine();
        }
    }

    private void initView() {
        LkIconFontModule.setIconText(this, binding.tvExit, LkIconFontIcons.X);
        // 点击经 ClickFilterHook 过滤后执行
        binding.tvExit.setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(exitClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The exit tap does not call finish directly: the activity, the view and a join point
            // are packed into a closure and handed to ClickFilterHook.clickFilterHook, in the same
            // order as exitAroundBody's parameters.
            Object[] closureState = {this, v, joinPoint};
            hook.clickFilterHook(new ExitClickClosure(closureState).linkClosureAndJoinPoint(69648));
        });

        // 识别内容显示
        viewModel.getRecognitionContent().observe(this, recognitionContent -> {
            // Each new recognized text is displayed and immediately passed to getRoute.
            binding.tvRecognitionContent.setText(recognitionContent);
            viewModel.getRoute(recognitionContent);
        });

        // 引导词演示
        viewModel.getLeadingWords().observe(this, data -> {
            // A fresh IAdapter is installed each time the guide word list changes, and it reads
            // from that emission's list.
            binding.asGuideWords.setIAdapter(new AutoScrollView.IAdapter() {
                @Override
                public View getItemView(View convertView, int pos) {
                    ItemGuideWordsBinding itemGuideWordsBinding;
                    // Reuses a recycled item view when one is passed in, binding to it instead of
                    // inflating a new layout.
                    if (convertView == null) {
                        itemGuideWordsBinding = ItemGuideWordsBinding.inflate(getLayoutInflater());
                    } else {
                        itemGuideWordsBinding = ItemGuideWordsBinding.bind(convertView);
                    }
                    itemGuideWordsBinding.tvGuideWord.setText(data.get(pos));
                    // Background alpha 33 is on Drawable's 0 to 255 scale, about 13% opacity.
                    itemGuideWordsBinding.tvGuideWord.getBackground().setAlpha(33);
                    // Alpha comes from the shared index, not from pos: 5 gives 1.0, 4 gives 0.8,
                    // down to 1 giving 0.2, after which it wraps to 5. Each item view built in
                    // turn is therefore dimmer than the last until the cycle restarts.
                    itemGuideWordsBinding.tvGuideWord.setAlpha((float) (index * 0.2));
                    if (index == 1) {
                        index = 5;
                    } else {
                        index--;
                    }
                    return itemGuideWordsBinding.getRoot();
                }

                @Override
                public int getCount() {
                    // Count is the current list size; an empty list gives zero items.
                    return data.size();
                }
            });
            // 启动翻滚
            binding.asGuideWords.startFlipping();
        });

        // 搜索结果
        /**
         * 结果列表数据展示
         */
        // 识别结果适配器
        resultListAdapter = new ReconnitionResultListAdapter(this, RecognitionListType.result) {
            @Override
            public void onItemClick(int position) {
                // Tapping a matched route opens it by its position in the result list.
                viewModel.open(SpeechRecognitionActivity.this, position, RecognitionListType.result);
            }
        };
        // 空白结果适配器
        emptyAdapter = new ReconnitionResultListAdapter(this, RecognitionListType.empty) {
            // Placeholder adapter for the no-match row; taps on it are ignored.
            @Override
            public void onItemClick(int position) {
            }
        };

        // 识别结果列表
        binding.rvRecognitionResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the result adapter; the results observer swaps between this and emptyAdapter.
        binding.rvRecognitionResult.setAdapter(resultListAdapter);

        // 识别结果数据
        viewModel.getRecognitionResults().observe(this, data -> {
            RouteResultBean mRouteResultBean;
            // isResult picks the branch: a match fills resultListAdapter and shows the rounded
            // white card background.
            if (data.isResult()) {
                binding.rvRecognitionResult.setAdapter(resultListAdapter);
                resultListAdapter.setData(data.getRouteResult());
                binding.rvRecognitionResult.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_white_rectangle_with_corners));
                // A single match opens at position 0 without waiting for a tap; two or more
                // matches wait for the user to choose.
                if (data.getRouteResult().size() == 1) {
                    // 一条结果时，直接跳转
                    viewModel.open(this, 0, RecognitionListType.result);
                }
            } else {
                // With no match, a one-row list holding the no-matching-results text replaces the
                // data's route list. Arrays.asList makes that list fixed-size, so adding to it
                // later throws.
                mRouteResultBean = new RouteResultBean();
                mRouteResultBean.setOperateDsc(getString(R.string.no_matching_results));
                data.setRouteResult(Arrays.asList(mRouteResultBean));
                // The background is cleared so the placeholder row shows without the result card.
                binding.rvRecognitionResult.setBackground(null);
                binding.rvRecognitionResult.setAdapter(emptyAdapter);
                emptyAdapter.setData(data.getRouteResult());
            }
            // Shown in both branches; onStart hides it again for the next recording.
            binding.tvFollowingResult.setVisibility(View.VISIBLE);
        }); // 识别结果


        /**
         * 最近查询数据展示
         */
        // 最近搜索列表适配器
        recentSearchListAdapter = new ReconnitionResultListAdapter(this, RecognitionListType.recent) {
            @Override
            public void onItemClick(int position) {
                viewModel.open(SpeechRecognitionActivity.this, position, RecognitionListType.recent);
            }
        };

        // 最近搜索列表
        binding.rvRecentSearch.setLayoutManager(new GridLayoutManager(this, 2));
        binding.rvRecentSearch.setAdapter(recentSearchListAdapter);

        viewModel.getRecentSearchData().observe(this, mPleaseSpeakDatas -> {
            // A null or empty list hides the whole recent-search section instead of showing an
            // empty grid; otherwise the two-column grid is refilled.
            if (mPleaseSpeakDatas == null || mPleaseSpeakDatas.size() == 0) {
                binding.rlRecentSearch.setVisibility(View.GONE);
            } else {
                binding.rlRecentSearch.setVisibility(View.VISIBLE);
                recentSearchListAdapter.setData(mPleaseSpeakDatas);
            }

        });

        binding.tvClear.setOnClickListener(v -> {
            // Routed through ClickFilterHook the same way as the exit click, using
            // clearClickStaticPart.
            JoinPoint joinPoint = Factory.makeJP(clearClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] closureState = {this, v, joinPoint};
            hook.clickFilterHook(new ClearRecentClickClosure(closureState).linkClosureAndJoinPoint(69648));
        });


        /**
         * 语音录制初始化
         */
        // 初始化波纹
        binding.wvSpeechWave.setPressState(true);

        binding.btnSpeechRecognition.setBackground(AppCompatResources.getDrawable(this, R.drawable.bg_white_speech_recognition_btn));
        // These callbacks drive the screen during a recording. onStart switches from guide words
        // and recent searches to the recognition view, onPartial and onFinal update the text,
        // onVolume feeds the volume animation, and onFinish reveals the result list and retry
        // text.
        binding.btnSpeechRecognition.setOnTouchEventListener(this, new SpeechRecognitionButton.onTouchEventListener() {
            @Override
            public void onStart() {
                // Clears the previous text so old content is not shown next to the new prompt.
                viewModel.setRecognitionContent("");
                binding.llGuideWords.setVisibility(View.GONE);
                binding.rlRecentSearch.setVisibility(View.GONE);
                binding.rlRecognitionResult.setVisibility(View.VISIBLE); // 显示识别结果视图
                binding.tvPleaseSpeak.setVisibility(View.VISIBLE);
                binding.tvFollowingResult.setVisibility(View.GONE);
                binding.rvRecognitionResult.setVisibility(View.GONE); // 隐藏识别结果列表
                // 清空上次数据
                resultListAdapter.setData(null);
                emptyAdapter.setData(null);
                // The volume animation starts here and stops in onFinish, while the wave view
                // stays hidden during the recording.
                binding.swvVloume.setVisibility(View.VISIBLE);
                binding.swvVloume.start();
                binding.wvSpeechWave.setPressState(false);
                binding.wvSpeechWave.setVisibility(View.GONE);
                binding.tvRetry.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                binding.tvPleaseSpeak.setVisibility(View.GONE);
                binding.rvRecognitionResult.setVisibility(View.VISIBLE); // 显示识别结果列表
                binding.swvVloume.setVisibility(View.GONE);
                binding.swvVloume.stop();
                binding.tvRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorMessage) {
                // Only the prompt text changes; visibility is left to onFinish.
                binding.tvPleaseSpeak.setText(R.string.error);
            }

            @Override
            public void onPartial(String partialResult) {
                // Partial text goes straight to the view and bypasses the view model, so it never
                // reaches the content observer's getRoute call; only onFinal stores text in the
                // view model.
                binding.tvRecognitionContent.setText(partialResult);
            }

            @Override
            public void onFinal(String finalResult) {
                viewModel.setRecognitionContent(finalResult);
            }

            // The string must be a decimal integer such as 42; Integer.valueOf throws
            // NumberFormatException for anything else.
            @Override
            public void onVolume(String englishVolumeString) {
                // 音量动画
                binding.swvVloume.addData(Integer.valueOf(englishVolumeString));
            }

            @Override
            public void onReady() {
                binding.tvPleaseSpeak.setText(R.string.please_speak);
            }
        });
        Drawable speechMic = AppCompatResources.getDrawable(this, R.drawable.speech_mic);
        // The icon is wrapped and mutated before tinting, so the light blue tint applies only to
        // this copy and not to other users of the same drawable resource.
        Drawable wrapDrawable = DrawableCompat.wrap(speechMic).mutate();
        wrapDrawable.setTint(ContextCompat.getColor(this, R.color.light_blue));
        binding.btnSpeechRecognition.setImageDrawable(wrapDrawable);
    }

    static final void exitAroundBody(SpeechRecognitionActivity activity, View view, JoinPoint joinPoint) {
        // finish leads to onPause with isFinishing true, which is where the database gets closed.
        activity.finish();
    }

    static final void clearRecentAroundBody(SpeechRecognitionActivity activity, View view, JoinPoint joinPoint) {
        // If the view model then publishes an empty list, the recent-search observer hides the
        // section.
        activity.viewModel.clearRecentSearchData();
    }
}
