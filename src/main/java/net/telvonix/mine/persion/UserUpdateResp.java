/*
 * Plain holder for an integer result code and a message.
 */
package net.telvonix.mine.persion;

/**
 * function: 用户信息更新返回
 */
public class UserUpdateResp {
    public int result;
    public String msg;

}
