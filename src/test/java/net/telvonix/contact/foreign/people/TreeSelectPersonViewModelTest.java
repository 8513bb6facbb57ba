/*
 * Runs TreeSelectPersonViewModel.initData against a stubbed repository under a Chinese locale. It
 * then checks the order and section letters of the users the model ends up with. The stub fills
 * its LiveData straight away, so the result can be read as soon as initData returns.
 */
package net.telvonix.contact.foreign.people;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.platform.bean.Company;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TreeSelectPersonViewModelTest {

    private static SortUser user(String id, String name) {
        SortUser user = new SortUser();
        user.setUserId(id);
        user.setUserName(name);
        return user;
    }

    @Test
    public void recentPeopleComeFirstThenPinyinOrderThenTheRest() {
        Session.register(RuntimeEnvironment.getApplication());
        List<SortUser> users = new ArrayList<>(Arrays.asList(user("u1", "张三"), user("u2", "8号"),
                user("u3", "王五"), user("u4", "李四"), user("u5", "赵六")));
        TreeSelectPersonRepo repo = new TreeSelectPersonRepo() {
            @Override
            public void readPersons(MutableLiveData<Integer> loading, MutableLiveData<List<SortUser>> sortUsers,
                                    MutableLiveData<List<String>> recentIds, MutableLiveData<Boolean> isOrgMode,
                                    MutableLiveData<List<Company>> filterOrgList, MutableLiveData<Company> selectCompany) {
                // "u5" is the only recent id, and the company id matches the "o1" passed to init.
                recentIds.setValue(Arrays.asList("u5"));
                Company company = new Company();
                company.setId("o1");
                selectCompany.setValue(company);
                sortUsers.setValue(users);
            }
        };
        TreeSelectPersonViewModel model = new TreeSelectPersonViewModel();
        model.init(true, 0, false, new ArrayList<>(), "pgm", "tbl", "fld", "o1", repo);

        model.initData();

        List<String> names = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (SortUser u : model.orignalUsers.getValue()) {
            names.add(u.getUserName());
            letters.add(u.getSortLetters());
        }
        // The recent user 赵六 leads under "*". The other Chinese names follow by pinyin initial (李
        // L, 王 W, 张 Z), and "8号", which starts with a digit, goes last under "#".
        assertEquals(Arrays.asList("赵六", "李四", "王五", "张三", "8号"), names);
        assertEquals(Arrays.asList("*", "L", "W", "Z", "#"), letters);
    }
}
