/*
 * Builds the news center as one tab per news column. On create it requests the news list with an
 * empty column and a page size of one, reads each column's name and number from newsPrograms, and
 * makes one NewsListFragment per column number. A progress dialog covers the request and is closed
 * on both success and error. Any failure while parsing shows a data-failure toast instead of tabs.
 */
package net.telvonix.news.news.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.news.R;
import net.telvonix.news.news.NewsApi;
import net.telvonix.provider.base.MultiFragmentActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends MultiFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust mode is on until the columns arrive, at which point it is set again from the
        // column count.
        tabView.setAdjustMode(true);
        getNewsType();
    }

    @Override
    protected void initView() {
        super.initView();
        tabView.setSmoothScroll(false);
    }

    @Override
    protected void initHeadView() {
        super.initHeadView();
        headerLayout.setTitle(R.string.news_center_title);
        headerLayout.setMenuDesc(null);
    }

    private void getNewsType() {
        showProgressDialog("");
        ApiProxy.newProxyInstance(NewsApi.class)
                .newsList(Session.getOrgNo(), Session.getUserId(), "", "1", "1")
                .convert(JSONObject.class)
                .subscribe(new SimpleSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        super.onNext(jsonObject);
                        closeProgressDialog();
                        try {
                            // optJSONArray gives null when the key is missing; the loop then
                            // throws, the catch reports it, and no tabs are set up.
                            JSONArray newsPrograms = jsonObject.optJSONArray("newsPrograms");
                            List<Fragment> fragments = new ArrayList<>();
                            List<String> newsName = new ArrayList<>();
                            for (int i = 0; i < newsPrograms.length(); i++) {
                                JSONObject object = newsPrograms.getJSONObject(i);
                                // getString throws when colNam or colNo is missing, which also
                                // lands in the catch and leaves no tabs.
                                newsName.add(object.getString("colNam"));
                                fragments.add(NewsListFragment.newInstance(object.getString("colNo")));
                            }
                            // Tabs fit the width only for fewer than five columns: 4 columns turn
                            // adjust mode on, and 5 turn it off.
                            tabView.setAdjustMode(fragments.size() < 5);
                            setupTabView(newsName, fragments);
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastDataFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }

}
