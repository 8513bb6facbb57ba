/*
 * Screen that asks the user to confirm or refuse a login, using the message passed in the intent.
 * The confirm button sends true, and both the cancel button and the exit image send false. Every
 * button goes through sendLoginConfirmMessage, which sends the answer back with the original
 * message and then closes the screen.
 */
package net.telvonix.im.ui.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.provider.tools.time.DateFormatUtil;

/**
 * 登录确认
 */
@Deprecated
public class IMLoginConfirmActivity extends AppCompatActivity {

    private ToClientTextMessage msg;

    public static void PopIMLoginConfirmActivity(Activity ctx, ToClientTextMessage msg) {
        Intent i = new Intent(ctx, IMLoginConfirmActivity.class);
        i.putExtra("msg", msg);
        ctx.startActivity(i);
        // Runs right after startActivity to replace the default entry transition with the
        // bottom_in and bottom_slient pair; sendLoginConfirmMessage uses the reverse pair when the
        // screen closes.
        ctx.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_slient);
    }

    private TextView buttonLoginConfirm, buttonLoginCancel, textDesc;
    private ImageView imageExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imlogin_confirm);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        this.msg = (ToClientTextMessage) getIntent().getSerializableExtra("msg");
    }

    private void initView() {
        buttonLoginConfirm = (TextView) findViewById(R.id.button_login_confirm);
        buttonLoginConfirm.setOnClickListener(new ConfirmClickListener(this));
        buttonLoginCancel = (TextView) findViewById(R.id.button_login_cancel);
        buttonLoginCancel.setOnClickListener(new CancelClickListener(this));
        textDesc = (TextView) findViewById(R.id.text_desc);
        // The description shows the device's current time when the screen is built, not a time
        // taken from the message.
        String time = DateFormatUtil.format_yyyy_MM_dd_HH_mm_cn.format(new Date());
        textDesc.setText(String.format(getString(R.string.time_login_liems), time));
        imageExit = (ImageView) findViewById(R.id.image_exit);
        imageExit.setOnClickListener(new ExitClickListener(this));
    }

    private void initData() {

    }

    /**
     * Package-private so the click listeners in this package can call it; it sends the answer
     * together with the message read in initIntent, then finishes the activity with the slide-out
     * transition.
     */
    final void sendLoginConfirmMessage(boolean login) {
        // 发送登录确认
        IMMessageManager.getInstance().sendLoginConfirmMessage(msg, login);
        finish();
        overridePendingTransition(R.anim.bottom_slient, R.anim.bottom_out);
    }
}
