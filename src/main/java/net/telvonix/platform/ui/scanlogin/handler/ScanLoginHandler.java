/*
 * Opens the scan-login screen for a LOGIN item, passing the uuid and, only when the type is
 * "success", a result code.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.telvonix.platform.ui.scanlogin.Constants;
import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;
import net.telvonix.platform.ui.scanlogin.impl.ScanLoginActivity;

public class ScanLoginHandler implements IScanHandler {
    @Override
    public void handle(Activity context, DispatchItem item) {
        String[] loginArgs = item.loginArgs();
        // Null means the item data failed to parse. Otherwise the array always has two entries, so
        // the indexes below are in range.
        if (loginArgs == null) return;
        try {
            scanResult(context, loginArgs[0], loginArgs[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scanResult(Context context, String type, String uuid) {
        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.putExtra("uuid", uuid);
        // TextUtils.equals handles null. Any other type, including an empty one, leaves the
        // "result" extra unset.
        if (TextUtils.equals("success", type)) {
            intent.putExtra("result", Constants.RESULT_CORRECT);
        }
        context.startActivity(intent);
    }
}
