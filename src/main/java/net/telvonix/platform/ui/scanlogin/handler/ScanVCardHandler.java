/*
 * Turns CARD item content into a contact screen. The content is parsed either as a one-line MECARD
 * or as a line-based vCard. Each parser produces five fields in the order name, organisation,
 * title, phone, email. createVCard writes the vCard form in that same field order, so its output
 * reads back through the vCard parser.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;
import net.telvonix.platform.ui.scanlogin.impl.ScanVCardActivity;
import net.telvonix.provider.tools.Utils;

import rx.functions.Action1;

public class ScanVCardHandler implements IScanHandler {

    @Override
    public void handle(Activity context, DispatchItem item) {
        final String data = item.content();
        if (data == null) {
            return;
        }
        // Null fields become empty strings before the screen starts, because either parser yields
        // null for any key it did not find.
        Action1<String[]> action1 = new Action1<String[]>() {
            @Override
            public void call(String []vCard) {
                ScanVCardActivity.goScanVCardActivity(context,
                        Utils.nullToEmpty(vCard[0]),
                        Utils.nullToEmpty(vCard[1]),
                        Utils.nullToEmpty(vCard[2]),
                        Utils.nullToEmpty(vCard[3]),
                        Utils.nullToEmpty(vCard[4]));
            }
        };
        // The two prefixes exclude each other, so at most one parser returns a result and the
        // screen opens at most once.
        String[] parseHuaWei = parseHuaWei(data);
        if (parseHuaWei != null) {
            action1.call(parseHuaWei);
        }
        String[] parseXiaoMi = parseXiaoMi(data);
        if (parseXiaoMi != null) {
            action1.call(parseXiaoMi);
        }

    }
    //MECARD:N:...;ORG:...;TIL:...;TEL:...;EMAIL:...;
    private String[] parseHuaWei(String data) {
        if (!data.startsWith("MECARD:")) {
            return null;
        }
        try {
            // Removing the prefix leaves entries such as N:x;TEL:123;.
            data = data.replace("MECARD:", "");
            String[] splits = data.split(";");
            Map<String, String> dataMaps = new HashMap<>();
            // Each ;-separated entry must hold exactly one colon. For example, "TEL:123" is kept
            // as TEL=123, while "N:" gives one part and "A:B:C" gives three, so both are skipped.
            for (int i = 0, count = splits.length; i < count; i++) {
                String item = splits[i];
                if (item.contains(":")) {
                    String[] kv = item.split(":");
                    if (kv.length == 2) {
                        dataMaps.put(kv[0], kv[1]);
                    }
                }
            }
            return new String[]{dataMaps.get("N"), dataMaps.get("ORG"), dataMaps.get("TIL"), dataMaps.get("TEL"), dataMaps.get("EMAIL")};

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * BEGIN:VCARD
     * VERSION:3.0
     * FN:...
     * TEL;TYPE=CELL:...
     * EMAIL;TYPE=WORK:...
     * ORG;CHARSET=UTF-8:...
     * TITLE;CHARSET=UTF-8:...
     * END:VCARD
     */
    private String[] parseXiaoMi(String data) {
        if (!data.startsWith("BEGIN:VCARD")) {
            return null;
        }
        try {
            // Keys keep their parameters, so only the exact forms looked up below, such as
            // TEL;TYPE=CELL, are matched. A line such as TEL;TYPE=WORK is stored but never read.
            String[] splits = data.split("\n");
            Map<String, String> dataMaps = new HashMap<>();
            for (int i = 0, count = splits.length; i < count; i++) {
                String item = splits[i];
                if (item.contains(":")) {
                    String[] kv = item.split(":");
                    if (kv.length == 2) {
                        dataMaps.put(kv[0], kv[1]);
                    }
                }
            }
            return new String[]{dataMaps.get("FN"), dataMaps.get("ORG;CHARSET=UTF-8"), dataMaps.get("TITLE;CHARSET=UTF-8"), dataMaps.get("TEL;TYPE=CELL"), dataMaps.get("EMAIL;TYPE=WORK")};

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds vCard 3.0 text in the exact line layout the vCard parser reads, with dept written to
     * the TITLE line.
     */
    public static String createVCard(String name,String company,String dept,String mobile,String email){
        return "BEGIN:VCARD\n" +
            "VERSION:3.0\n" +
            "FN:" + name + "\n" +
            "TEL;TYPE=CELL:" + mobile + "\n" +
            "EMAIL;TYPE=WORK:" + email + "\n" +
            "ORG;CHARSET=UTF-8:" + company + "\n" +
            "TITLE;CHARSET=UTF-8:" + dept + "\n" +
            "END:VCARD";
    }
}
