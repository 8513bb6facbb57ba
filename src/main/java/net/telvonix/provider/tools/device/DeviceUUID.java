/*
 * Builds a device identifier string. Both identifier methods return "a", then a source tag, then a
 * value, and write the result to the error log. getDeviceId uses only a random UUID stored in the
 * private "CacheUUID" preferences, so it stays the same across calls until app data is cleared.
 * getExactDeviceId tries sources in order: the Wi-Fi MAC address, getMacAddr's interface scan when
 * the reported address is the fixed placeholder, the telephony device ID, the SIM serial, and
 * finally the same cached UUID. The first usable value wins.
 */
package net.telvonix.provider.tools.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUUID {

    /**
     * The result is "aid" followed by the cached UUID, so it never reads hardware identifiers and
     * does not depend on permissions.
     */
    public static String getDeviceId(Context context) {
        StringBuilder devIdShortBuilder = new StringBuilder();
        devIdShortBuilder.append("a");
        String uuid = getUUID(context);
        devIdShortBuilder.append("id").append(uuid);
        Log.e("deviceId:", devIdShortBuilder.toString());
        return devIdShortBuilder.toString();
    }

    /**
     * 获得设备缓存UUID
     */
    public static String getUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CacheUUID", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", "");
        // An empty or absent stored value triggers generation. commit writes synchronously, so a
        // later call in the same process reads back the same UUID instead of creating another.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * 获得唯一的设备标识
     */
    @SuppressLint("MissingPermission")
    public static String getExactDeviceId(Context context) {
        StringBuilder devIdShortBuilder = new StringBuilder();
        devIdShortBuilder.append("a");
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The address from getConnectionInfo is used directly unless it is empty or equals the
            // fixed placeholder value. The placeholder is routed to getMacAddr instead.
            String wm_wifi_address = wm.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(wm_wifi_address)) {
                if (!wm_wifi_address.equals("02:00:00:00:00:00")) {
                    devIdShortBuilder.append("wifi").append(wm_wifi_address);
                    Log.e("deviceId:", devIdShortBuilder.toString());
                    return devIdShortBuilder.toString();
                } else {
                    String wm_wifi_address_new = getMacAddr();
                    if (!TextUtils.isEmpty(wm_wifi_address_new)) {
                        devIdShortBuilder.append("wifi").append(wm_wifi_address_new);
                        Log.e("deviceId:", devIdShortBuilder.toString());
                        return devIdShortBuilder.toString();
                    }
                }
            }
            // This is reached when neither MAC lookup produced a value. An ID made only of zeros,
            // such as "000000000000000", is skipped because it matches "0+".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tm_imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(tm_imei) && !tm_imei.matches("0+")) {
                devIdShortBuilder.append("imei").append(tm_imei);
                Log.e("deviceId:", devIdShortBuilder.toString());
                return devIdShortBuilder.toString();
            }
            String tm_sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(tm_sn)) {
                devIdShortBuilder.append("sn").append(tm_sn);
                Log.e("deviceId:", devIdShortBuilder.toString());
                return devIdShortBuilder.toString();
            }
        } catch (Exception err) {
            // Any failure here, including a missing permission or a null service, abandons the
            // hardware sources and drops to the UUID fallback below, so the method does not throw
            // for these cases.
            err.printStackTrace();
        }
        String uuid = getUUID(context);
        devIdShortBuilder.append("id").append(uuid);
        Log.e("deviceId:", devIdShortBuilder.toString());
        return devIdShortBuilder.toString();
    }


    /**
     * Scans network interfaces for the one named wlan0 (case-insensitive) and formats its hardware
     * address as upper-case hex pairs joined by colons; for example, bytes 0x1a and 0x2b become
     * "1A:2B". It returns an empty string when the interface is absent, has no address, or listing
     * fails.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // This removes the trailing colon left by the loop. The guard is needed because an
                // empty address array appends nothing.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
	
}
