/*
 * Static NFC helpers for an Activity. They check for NFC hardware and for an adapter, opening the
 * system NFC settings screen when the adapter is off. They also read the first NDEF record of a
 * tag Intent as UTF-8 text.
 */
package net.telvonix.platform.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;

public class NFCHelper {
    public static boolean isSupportNFC(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * Returns false only when there is no adapter; an adapter that is switched off opens the
     * settings screen and still returns true, so true does not mean NFC is on at this moment.
     */
    public static boolean isOpenNFC(Activity activity) {

        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (mNfcAdapter == null) {
            return false;
        }
        if (!mNfcAdapter.isEnabled()) {
            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
            activity.startActivity(intent);
        }
        return true;

    }

    /**
     * Reads only the first record of the first NDEF message, and returns an empty string when the
     * Intent carries no NDEF messages. The whole payload is decoded, so for a standard text record
     * the leading status byte and language code end up in the result.
     */
    public static String readFromTag(Intent intent, Context activity) throws UnsupportedEncodingException {
        String result = "";
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMsgs != null) {
            NdefMessage mNdefMessage = (NdefMessage) rawMsgs[0];
            NdefRecord mNdefRecord = mNdefMessage.getRecords()[0];
            if (mNdefRecord != null) {
                byte[] payload = mNdefRecord.getPayload();
                result = new String(payload, "UTF-8");
            }
        }

        return result;
    }
}
