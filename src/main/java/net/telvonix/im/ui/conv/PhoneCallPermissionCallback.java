/*
 * Permission callback for a call from a conversation. On success it raises the contact's call
 * count by one, lets the contact store reweight the contact, and then starts a direct call to the
 * contact's phone number.
 */
package net.telvonix.im.ui.conv;

import android.content.Intent;
import android.net.Uri;

import net.telvonix.provider.permission.SimpleOnRequestCallback;

class PhoneCallPermissionCallback extends SimpleOnRequestCallback {
    final PhoneCallClickListener outer;

    PhoneCallPermissionCallback(PhoneCallClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void requestSuccess() {
        this.outer.sortUser.setCallnum(this.outer.sortUser.getCallnum() + 1);
        this.outer.contactDao.increaseWeight(this.outer.sortUser);
        this.outer.fragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.outer.sortUser.getPhone())));
    }
}
