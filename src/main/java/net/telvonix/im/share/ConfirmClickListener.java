/*
 * Confirms a single-mode pick: the tapped conversation replaces the whole selection, and the
 * activity's send then shares or forwards to it.
 */
package net.telvonix.im.share;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

  ConfirmClickListener(ItemClickListener listener) {
    this.itemListener = listener;
  }

  public void onClick(DialogInterface dialog, int which) {
    itemListener.adapter.activity.checkData.clear();
    itemListener.adapter.activity.checkData.add(itemListener.item);
    itemListener.adapter.activity.send();
  }

  private final ItemClickListener itemListener;

}
