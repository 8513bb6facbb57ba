package net.telvonix.fingermanager;

/**
 * 指纹验证回调api
 */

public interface IonFingerCallback {
    /**
     * 指纹验证失败
     **/
    void onFailed();

    /**
     * 指纹验证成功
     **/
    void onSucceed();

    /**
     * 退出验证
     **/
    void onCancel();


    /**
     * 出错
     **/
    void onError(String errorMsg);

    /**
     * 提示信息
     **/
    void onHelp(String errorMsg);

}
