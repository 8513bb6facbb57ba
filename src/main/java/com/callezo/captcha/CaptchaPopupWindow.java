/*
 * Shows a full-screen popup holding a Captcha view over the given activity and turns the captcha's
 * outcomes into popup actions. The close button dismisses it through CloseClickListener. A pass
 * waits 400 ms, then notifies the optional CaptchaListener and dismisses. A single failure shows a
 * toast and resets the captcha, leaving the popup open, while reaching the failure limit shows a
 * toast and dismisses without notifying the listener.
 */
package com.callezo.captcha;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

public class CaptchaPopupWindow {
    public void showPopupWindow(final  Activity context, final CaptchaListener listener) {
        View view = context.getLayoutInflater().inflate(R.layout.captchapopwindow, null);
        final PopupWindow pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        //显示PopupWindow
        View rootview = context.getWindow().getDecorView();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels from the default display; it replaces the sizes given to the
        // constructor above.
        wm.getDefaultDisplay().getMetrics(dm);

        pop.setWidth(dm.widthPixels);//宽度设为屏幕宽度
        pop.setHeight(dm.heightPixels);//popwindow默认包裹内容，这里给成全屏    
        // The decor view only supplies the window token; NO_GRAVITY with offsets 0,0 puts the
        // popup's top-left corner at the screen's top-left.
        pop.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener(this, pop));
        final Captcha captcha = view.findViewById(R.id.captCha);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // A 400 ms delay posted to the UI thread postpones both the success callback and
                // the dismissal; listener may be null.
                captcha.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.success();
                        pop.dismiss();
                    }
                }, 400);
                return "验证通过";
            }

            @Override
            public String onFailed(int count) {
                Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
                captcha.reset(false);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                Toast.makeText(context, "验证失败超过5次，请重试", Toast.LENGTH_SHORT).show();
                // Dismisses at once, with no delay and no listener call, since CaptchaListener
                // reports only success.
                pop.dismiss();
                return "";
            }
        });
    }
    public interface CaptchaListener{
        public void success();
    }
}
