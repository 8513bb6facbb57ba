/*
 * Gives IonFingerCallback empty onFailed and onHelp handlers, so subclasses override them only
 * when they need them.
 */
package net.telvonix.fingermanager;

/**
 * <p>Description:调用指纹验证工具时简单实现回调中的部分方法</p>
 */
public abstract class SimpleFingerCheckCallback implements IonFingerCallback{

    public void onFailed(){
    }

    public void onHelp(String tip){
    }
}
