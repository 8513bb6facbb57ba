/*
 * Drives NoticeListFragment against a MockWebServer to check its paging. The first load and a
 * refresh ask for page 1 and replace the list, and load more asks for the next page and appends to
 * it. A failed load more leaves the page number unchanged, so the next attempt asks for the same
 * page. Host swaps in a view tree built in code. open wires Session, the server lookup and
 * AHttpClient to the mock server before it adds the fragment. Waits poll the adapter's row count
 * while they drain the main looper.
 */
package net.telvonix.news.notice.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.telvonix.http.AHttpClient;
import net.telvonix.news.R;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeListFragmentTest {

    /** The list fragment with its recycler view built in code instead of from its layout. */
    public static class Host extends NoticeListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            XRecyclerView list = new XRecyclerView(inflater.getContext());
            // The fragment and waitForRows both find the list by this id, so it must match.
            list.setId(R.id.news_list_recyclerview);
            root.addView(list);
            return root;
        }
    }

    /**
     * Builds a reply with count rows numbered from from, with total fixed at 25, so page(0, 20)
     * and then page(20, 5) cover every notice. For from=20 and count=2 the rows are n20/t20 and
     * n21/t21, and no comma is put before the first row.
     */
    private static MockResponse page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"no\":\"n").append(i).append("\",\"title\":\"t").append(i).append("\"}");
        }
        return new MockResponse().setBody("{\"total\":\"25\",\"rows\":[" + rows + "]}");
    }

    /**
     * Polls up to 250 times at 20 ms intervals for the adapter to hold exactly rows items, and
     * drains the main looper so queued updates land. It returns the size it reached, so on a
     * timeout the assertion shows the actual count.
     */
    private static int waitForRows(NoticeListFragment fragment, int rows) throws InterruptedException {
        XRecyclerView list = fragment.getView().findViewById(R.id.news_list_recyclerview);
        NoticeListAdapter adapter = (NoticeListAdapter) list.getAdapter();
        for (int i = 0; i < 250 && adapter.getData().size() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter.getData().size();
    }

    /** Starts the server, signs the user in against it and shows the list. */
    private static Host open(MockWebServer server, LoginUser user) throws Exception {
        server.start();
        Session.register(RuntimeEnvironment.getApplication());
        // The user's id and org number are what the first request is checked for as user_id and
        // org_no.
        Session.setOnlineUser(user);
        WebserviceUtil.getInUseServerFunction = () -> new WebServer("local", server.getHostName(), String.valueOf(server.getPort()));
        AHttpClient.init(() -> new AHttpClient.Builder(RuntimeEnvironment.getApplication())
                .baseUrl(WebserviceUtil.getLiemsUrl()).build());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host fragment = new Host();
        // commitNow adds the fragment synchronously, so its view exists before the test looks for
        // the list.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "notices").commitNow();
        return fragment;
    }

    @Test
    public void firstPageReplacesLaterPagesAppendAndRefreshStartsOver() throws Exception {
        MockWebServer server = new MockWebServer();
        // Replies are served in order: page 1, then page 2 with the last 5 of the 25 notices, then
        // page 1 again for the refresh.
        server.enqueue(page(0, 20));
        server.enqueue(page(20, 5));
        server.enqueue(page(0, 20));
        LoginUser user = new LoginUser();
        user.setUserId("U7");
        user.setOrgNo("O3");
        Host fragment = open(server, user);

        assertEquals(20, waitForRows(fragment, 20));
        String first = server.takeRequest().getBody().readUtf8();
        assertTrue(first, first.contains("user_id=U7") && first.contains("org_no=O3") && first.contains("page=1"));

        fragment.onLoadMore();
        assertEquals(25, waitForRows(fragment, 25));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=2"));

        // Refresh starts over at page 1 and replaces the 25 rows with 20.
        fragment.onRefresh();
        assertEquals(20, waitForRows(fragment, 20));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=1"));
        server.shutdown();
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(page(0, 20));
        // A 500 answers the first load-more attempt; the retry then receives the page(20, 5)
        // queued after it.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(page(20, 5));
        Host fragment = open(server, new LoginUser());
        assertEquals(20, waitForRows(fragment, 20));

        fragment.onLoadMore(); // page 2 fails: the request-failed toast shows
        // Waits for the toast so the failed response is handled before the retry is sent.
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fragment.onLoadMore();

        assertEquals(25, waitForRows(fragment, 25));
        // The first two recorded requests are page 1 and the failed page 2, and the third is the
        // retry.
        server.takeRequest();
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("page=2"));
        server.shutdown();
    }
}
