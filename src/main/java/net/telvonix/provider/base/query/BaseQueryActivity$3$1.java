package net.telvonix.provider.base.query;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.telvonix.provider.tools.SimpleListener;

/**
 * Gets the name from the save dialog and stores the captured parameters under it.
 */
class BaseQueryActivity$3$1 extends SimpleListener<String>
{
  final BaseQueryActivity$3 clickListener;
  final Map param;

  BaseQueryActivity$3$1(BaseQueryActivity$3 clickListener, Map param)
  {
    this.clickListener = clickListener;
    this.param = param;
  }

  @Override
  public void done(String name, Exception e)
  {
    // Parameters are kept as a JSON string keyed by the name. onItemClick parses them back into a
    // Map.
    this.clickListener.host.mLocalStorage.insertData(name, JSON.toJSONString(this.param), new BaseQueryActivity$3$1$1(this));
  }
}
