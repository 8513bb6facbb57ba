/*
 * Registers the contact module's screens with the shared PlatformService, so other modules can
 * open them through callbacks without referring to these classes. Each registration hands over a
 * lambda that forwards to a static launcher method. Most launchers take an untyped Object[] whose
 * element order and types are fixed only by the casts inside the lambda, so callers must build the
 * array in exactly that order.
 */
package net.telvonix.contact;

import android.content.Context;

import java.util.ArrayList;

import net.telvonix.contact.contact.ContactActivity;
import net.telvonix.contact.contact.ContactDetailActivity;
import net.telvonix.contact.contact.ContactFragment;
import net.telvonix.contact.foreign.comm.TreeForeignActivity;
import net.telvonix.contact.foreign.company.SelectCompanyActivity;
import net.telvonix.contact.foreign.people.SelectPersonActivity;
import net.telvonix.contact.foreign.people.TreeSelectPersonActivity;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.SimpleListener;

/**
 * Desc:用于注册实现主项目扩展的接口
 */

public class ServiceRegister {

    public static void register() {
        //注册工具类扩展接口
        PlatformService.instance().registerContactListClassListener(() -> ContactFragment.class);

        PlatformService.instance().registerGoUserDetailListener((context, userId) -> {
            ContactDetailActivity.jumpToContactDetail(context, userId);
        });
        // Expects [Context, Boolean, String, ArrayList, SimpleListener]; a wrong type at any index
        // throws ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
        PlatformService.instance().registerGoSelectPersonActivity(args -> {
            Context context = (Context) args[0];
            Boolean isSingle = (Boolean) args[1];
            String selGroupId = (String) args[2];
            ArrayList filterList = (ArrayList) args[3];
            SimpleListener listener = (SimpleListener) args[4];
            SelectPersonActivity.goSelectPersonActivity(context, isSingle, selGroupId, filterList,listener);
        });
        // Expects ten elements, with the listener last at index 9 and the Integer tree type at
        // index 2.
        PlatformService.instance().registerGoTreeSelectPersonActivity(args -> {
            Context context = (Context) args[0];
            Boolean isSingle = (Boolean) args[1];
            Integer treeType = (Integer) args[2];
            Boolean isContainRoot = (Boolean) args[3];
            ArrayList selectedUsers = (ArrayList) args[4];
            String optype = (String) args[5];
            String queryRole = (String) args[6];
            String days = (String) args[7];
            String type = (String) args[8];
            SimpleListener listener = (SimpleListener) args[9];
            TreeSelectPersonActivity.goTreeSelectPersonActivity(context, isSingle, treeType, isContainRoot, selectedUsers, optype, queryRole, days, type, listener);
        });
        // Same layout as the tree selector above, except startWithGroupNo is inserted at index 9,
        // which pushes the listener to index 10.
        PlatformService.instance().registerGoTreeForeignActivity(args -> {
            Context context = (Context) args[0];
            Boolean isSingle = (Boolean) args[1];
            Integer treeType = (Integer) args[2];
            Boolean isContainRoot = (Boolean) args[3];
            ArrayList selectedUsers = (ArrayList) args[4];
            String optype = (String) args[5];
            String queryRole = (String) args[6];
            String days = (String) args[7];
            String type = (String) args[8];
            String startWithGroupNo = (String) args[9];
            SimpleListener listener = (SimpleListener) args[10];
            TreeForeignActivity.goTreeForeignActivity(context, isSingle, treeType, isContainRoot, selectedUsers, optype, queryRole, days, type, startWithGroupNo, listener);
        });
        // Ten elements, but here index 5 is a filter list and index 6 its Boolean mode, so the
        // layout differs from the tree selectors after index 4.
        PlatformService.instance().registerGoSelectCompanyActivity(args -> {
            Context context = (Context) args[0];
            Boolean isSingle = (Boolean) args[1];
            Integer treeType = (Integer) args[2];
            Boolean isContainRoot = (Boolean) args[3];
            ArrayList selectedUsers = (ArrayList) args[4];
            ArrayList filterList = (ArrayList) args[5];
            Boolean isFilterContain = (Boolean) args[6];
            String queryRole = (String) args[7];
            Boolean isHaveGroup = (Boolean) args[8];
            SimpleListener listener = (SimpleListener) args[9];
            SelectCompanyActivity.goSelectCompanyActivity(context, isSingle, treeType, isContainRoot, selectedUsers, filterList, isFilterContain, queryRole, isHaveGroup, listener);
        });
        // Typed three-argument callback, so no array casting is involved.
        PlatformService.instance().registerGoContactActivity((context, deptNo, deptName) -> {
            ContactActivity.jumpToContactActivity(context, deptNo, deptName);
        });
    }

}
