/*
 * Forwards a tap on an item's content view to the IView that drew it. It passes the adapter's
 * context, the adapter's items list as it is at click time, and the tapped bean.
 */
package net.telvonix.platform.imageLayout;

import android.view.View;

import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.view.IView;

class ItemClickListener implements View.OnClickListener{


    final ImageLayoutAdapter adapter;
    final IView iView;
    final IBean itemBean;

    ItemClickListener(ImageLayoutAdapter adapter, IView iView, IBean itemBean) {
        this.adapter = adapter;
        this.iView = iView;
        this.itemBean = itemBean;
    }

    @Override
    public void onClick(View v) {
        iView.onItemClickListener(adapter.context, adapter.items, itemBean);
    }
}
