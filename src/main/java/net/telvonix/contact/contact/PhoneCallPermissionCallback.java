/*
 * Runs once the phone permission is granted: it refreshes through the adapter's listener, raises
 * the contact's call count and stores the new weight, then dials the number.
 */
package net.telvonix.contact.contact;

import android.content.Intent;
import android.net.Uri;

import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.provider.permission.SimpleOnRequestCallback;

class PhoneCallPermissionCallback extends SimpleOnRequestCallback {
    private final PhoneCallClickListener listener;

    PhoneCallPermissionCallback(PhoneCallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestSuccess() {
        listener.adapter.onRefreshListener.onRefresh();
        CacheContactDao contactDao = CacheContactDao.getInstance().init(listener.context);
        // Incremented before increaseWeight so the DAO stores the new count, e.g. 4 becomes 5.
        listener.data.setCallnum((listener.data.getCallnum() + 1));
        contactDao.increaseWeight(listener.data);
        // ACTION_CALL dials at once without a confirmation screen.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + listener.data.getPhone()));
        listener.context.startActivity(intent);
    }

}
