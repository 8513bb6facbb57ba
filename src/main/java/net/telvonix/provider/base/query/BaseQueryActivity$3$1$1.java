package net.telvonix.provider.base.query;

import net.telvonix.provider.tools.SimpleListener;

/**
 * Refreshes the shortcut list after a save completes.
 */
class BaseQueryActivity$3$1$1 extends SimpleListener
{
  final BaseQueryActivity$3$1 saveListener;

  BaseQueryActivity$3$1$1(BaseQueryActivity$3$1 saveListener)
  {
    this.saveListener = saveListener;
  }

  @Override
  public void done(Object o, Exception e)
  {
    // Refreshes even when the save reports an error.
    this.saveListener.clickListener.host.mQuickSearchListDelegate.onRefresh();
  }
}
