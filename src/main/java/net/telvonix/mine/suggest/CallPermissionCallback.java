/*
 * Permission callback for the tip number on the suggestion screen: once permission is granted, it
 * starts a direct call to a fixed number through the listener's activity.
 */
package net.telvonix.mine.suggest;

import android.content.Intent;
import android.net.Uri;

import net.telvonix.provider.permission.SimpleOnRequestCallback;

class CallPermissionCallback extends SimpleOnRequestCallback {

final TipNumberClickListener outer;

CallPermissionCallback(TipNumberClickListener outer) {
        this.outer = outer;
        }

@Override
public void requestSuccess() {
        // 通过android系统响应拨打号码的按钮
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
        outer.activity.startActivity(intent);
        }
}
