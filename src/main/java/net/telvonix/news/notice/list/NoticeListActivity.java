package net.telvonix.news.notice.list;

import androidx.fragment.app.Fragment;

import net.telvonix.provider.base.SingleFragmentActivity;

/**
 * The full notice list, hosting {@link NoticeListFragment}.
 */
public class NoticeListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getSupportFragment() {
        return new NoticeListFragment();
    }
}
