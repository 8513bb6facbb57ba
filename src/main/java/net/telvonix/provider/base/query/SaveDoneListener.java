/*
 * Last step of saving a shortcut: once storage reports back, it refreshes the host's quick-search
 * list, reaching the host through SaveNameListener and SaveClickListener.
 */
package net.telvonix.provider.base.query;

import net.telvonix.provider.tools.SimpleListener;

class SaveDoneListener extends SimpleListener
{
  final SaveNameListener saveListener;

  SaveDoneListener(SaveNameListener saveListener)
  {
    this.saveListener = saveListener;
  }

  @Override
  public void done(Object o, Exception e)
  {
    this.saveListener.clickListener.host.mQuickSearchListDelegate.onRefresh();
  }
}
