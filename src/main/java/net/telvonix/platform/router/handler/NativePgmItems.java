/*
 * Static registry from program id to NativePgmItem: registering an existing id replaces its entry,
 * and unknown ids look up as null.
 */
package net.telvonix.platform.router.handler;

import java.util.HashMap;
import java.util.Map;

public class NativePgmItems {
    private static Map<String, NativePgmItem> moduleItemMap = new HashMap<>();

    public static void register(NativePgmItem moduleItem) {
        moduleItemMap.put(moduleItem.getPgmId(), moduleItem);
    }

    public static NativePgmItem getNativePgmItem(String pgmId) {
        return moduleItemMap.get(pgmId);
    }

    public static void clear() {
        moduleItemMap.clear();
    }
}
