/*
 * Registers HomeFragment with PlatformService through a supplier lambda that returns its class.
 */
package net.telvonix.home;

import net.telvonix.platform.utils.PlatformService;

public class ServiceRegister {
    public static void register() {
        PlatformService.instance().registerHomeFragmentClass(() -> HomeFragment.class);
    }
}
