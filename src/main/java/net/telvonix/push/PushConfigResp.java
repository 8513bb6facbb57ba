/*
 * Server-side push configuration holding one string flag per vendor, used to decide which vendor
 * push service is started.
 */
package net.telvonix.push;

import android.text.TextUtils;

public class PushConfigResp {
    private String xiaomi;
    private String huawei;
    private String jiguang;
    private String oppo;
    private String vivo;

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getJiguang() {
        return jiguang;
    }

    public void setJiguang(String jiguang) {
        this.jiguang = jiguang;
    }

    /**
     * 根据后台配置返回推送类型
     */
    public PushUtils.Maker checkConfig(PushUtils.Maker maker) {
        // Returns the given maker only when that vendor's flag is exactly "1". Any other value,
        // null, or a maker with no case here (android) yields android. Example: maker oppo with
        // oppo "0" returns android, so the generic JPush path is used.
        switch (maker) {
            case huawei:
                if (TextUtils.equals("1", huawei)) return maker;
                break;
            case vivo:
                if (TextUtils.equals("1", vivo)) return maker;
                break;
            case oppo:
                if (TextUtils.equals("1", oppo)) return maker;
                break;
            case xiaomi:
                if (TextUtils.equals("1", xiaomi)) return maker;
                break;
        }
        return PushUtils.Maker.android;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }
}
