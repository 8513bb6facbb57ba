/*
 * Receives the shortcut name and stores it in the host's local storage with the parameters
 * serialized as a JSON string, chaining SaveDoneListener to refresh afterwards.
 */
package net.telvonix.provider.base.query;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.telvonix.provider.tools.SimpleListener;

class SaveNameListener extends SimpleListener<String>
{
  final SaveClickListener clickListener;
  final Map param;

  SaveNameListener(SaveClickListener clickListener, Map param)
  {
    this.clickListener = clickListener;
    this.param = param;
  }

  @Override
  public void done(String name, Exception e)
  {
    this.clickListener.host.mLocalStorage.insertData(name, JSON.toJSONString(this.param), new SaveDoneListener(this));
  }
}
