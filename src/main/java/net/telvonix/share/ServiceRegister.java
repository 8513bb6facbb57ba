/*
 * Registers two PlatformService callbacks. A share request casts its type to ShareType, configures
 * the single SharePopFragment with that type and the data, and shows it under the tag "share". The
 * offered type list is all ShareType values.
 */
package net.telvonix.share;

import net.telvonix.platform.utils.PlatformService;
import net.telvonix.share.ui.SharePopFragment;

public class ServiceRegister {

    public static void register() {

        PlatformService.instance().registerShare((fragmentManager, data, type) -> {

            SharePopFragment.getInstance()
                    .setShareType((ShareType) type)
                    .setData(data)
                    .show(fragmentManager, "share");

        });

        PlatformService.instance().registerShareType(() -> ShareType.values());

    }

}
