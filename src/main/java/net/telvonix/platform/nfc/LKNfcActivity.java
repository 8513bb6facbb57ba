/*
 * Screen opened for a result that reads one NFC tag. onCreate checks the hardware and then tries
 * the launch intent. While the screen is resumed, foreground dispatch routes each newly found tag
 * back to this same instance through onNewIntent. readTag ends the screen as soon as an intent
 * carries NDEF messages.
 */
package net.telvonix.platform.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.ui.ToastUtil;

/**
 * Waits for an NFC tag and returns the text of its first NDEF record as the result extra KEY_NFC.
 * Without NFC hardware it closes at once with RESULT_CANCELED.
 */
public class LKNfcActivity extends BaseActivity {
    public static final String KEY_NFC = "nfc";
    private NfcAdapter nfcAdapter;

    /**
     * requestCode comes back in the caller's onActivityResult, where the KEY_NFC extra can be read
     * when the result is RESULT_OK.
     */
    public static void startNfcActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LKNfcActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText("请将NFC标签靠近手机背面");
        setContentView(tip);
        // Also closes when NFC exists but is switched off; nfcAdapter then stays null, so onResume
        // and onPause skip foreground dispatch.
        if (!NFCHelper.isSupportNFC(this) || !NFCHelper.isOpenNFC(this)) {
            ToastUtil.toast("设备不支持NFC");
            finish();
            return;
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Reading the launch intent does no harm when it has no tag: readTag returns without
        // finishing.
        readTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP makes a discovered tag reach onNewIntent here instead of starting a
            // second copy of this screen.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Pairs with the enable in onResume, so dispatch is off whenever the screen is not in
            // the foreground.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    /**
     * Only an intent that carries a discovered tag ends the screen.
     */
    private void readTag(Intent intent) {
        if (intent == null || intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES) == null) return;
        try {
            String content = NFCHelper.readFromTag(intent, this);
            setResult(RESULT_OK, new Intent().putExtra(KEY_NFC, content));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast("NFC读取失败");
        }
        // After a read failure no result has been set, so the caller gets RESULT_CANCELED; the
        // screen closes either way.
        finish();
    }
}
