/*
 * Wires the schedule module into the platform: it registers the default ScheduleRepository and
 * installs the listener the platform calls to open the schedule list, which first asks for
 * calendar permission.
 */
package net.telvonix.schedule;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.schedule.list.ScheduleListActivity;
import net.telvonix.schedule.repo.DefaultScheduleRepository;
import net.telvonix.schedule.repo.ScheduleRepository;

public class ServiceRegister {

    public static void register(){
        BaseApplication.getRepoManager().register(ScheduleRepository.class, new DefaultScheduleRepository());

        PlatformService.instance().registerGoScheduleListListener(context -> {
            // The context passed by the platform must be a FragmentActivity or the cast throws;
            // only requestSuccess is overridden, so the list opens only after the calendar
            // permission group is granted.
            LKPermission.checkPermission((FragmentActivity) context, new SimpleOnRequestCallback() {
                @Override
                public void requestSuccess() {
                    context.startActivity(new Intent(context, ScheduleListActivity.class));
                }
            }, Manifest.permission_group.CALENDAR);
        });
    }
}
