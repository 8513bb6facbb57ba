package net.telvonix.mine.persion;

import net.telvonix.provider.bean.LoginResp;

/**
 * function: 账户切换返回
 */
public class SwitchOrgResp extends LoginResp{
}
