/*
 * An image button that toggles playback of the audio file at its path through the shared
 * LCIMAudioHelper player, swapping between a begin icon and a suspend icon. Each click first
 * passes through PointAspect's before advice. ClickFilterHook then receives an OnClickClosure and
 * decides whether onClickAroundBody runs. The suspend icon shows only while the helper is playing
 * this same path, and a finish callback sets the begin icon back when playback ends.
 */
package net.telvonix.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.record.R;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.LCIMAudioHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VoicePlayButton extends ImageView implements View.OnClickListener {
    /** Static join point of onClick, used by the click aspects */
    private static JoinPoint.StaticPart onClickJoinPoint=null;
    private String path;

    static {
        // Builds the static join point once at class load, so it exists before any click can reach
        // onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VoicePlayButton.java", VoicePlayButton.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.record.view.VoicePlayButton", "android.view.View",
                        "v", "", "void"), 46);
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.download_begin);
        // The button is its own listener, so every click enters onClick below.
        setOnClickListener(this);
    }

    public void setPath(String path) {
        this.path = path;
        // When this view is bound again to a path that is already playing, it shows the suspend
        // icon and registers a callback that resets the icon when playback finishes.
        if (isPlaying()) {
            LCIMAudioHelper.getInstance().addFinishCallback(() -> setImageResource(R.drawable.download_begin));
            setImageResource(R.drawable.download_suspend);
        } else {
            setImageResource(R.drawable.download_begin);
        }
    }

    public String getPath() {
        return path;
    }

    private boolean isPlaying() {
        return LCIMAudioHelper.getInstance().isPlaying()
                && LCIMAudioHelper.getInstance().getAudioPath().equals(path);
    }

    @Override
    public void onClick(View v) {
        // The join point records this as both the executing object and the target, with v as its
        // only argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // This order must match the casts in OnClickClosure.run.
        Object[] os = {this, v, joinPoint};
        // The click filter decides whether the actual click body runs
        hook.clickFilterHook(new OnClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(VoicePlayButton button, View v, JoinPoint joinPoint) {
        // The same check as isPlaying: a click on the button whose path is playing pauses it, and
        // any other click starts playback of this path.
        if (LCIMAudioHelper.getInstance().isPlaying()
                && LCIMAudioHelper.getInstance().getAudioPath().equals(button.path)) {
            LCIMAudioHelper.getInstance().pausePlayer();
            button.setImageResource(R.drawable.download_begin);
            return;
        }
        LCIMAudioHelper.getInstance().playAudio(button.path);
        LCIMAudioHelper.getInstance().addFinishCallback(() -> button.setImageResource(R.drawable.download_begin));
        button.setImageResource(R.drawable.download_suspend);
    }
}
