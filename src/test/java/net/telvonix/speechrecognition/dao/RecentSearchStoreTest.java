/*
 * Exercises the speech-route history kept by SpeechRecognitionDbOptImpl over the DaoManager
 * session. Inserting a route that is already stored replaces its row instead of adding one, and
 * the repeated route then comes after the others. clearAll empties the history. DaoManager is
 * initialised after Session registration and closed at the end.
 */
package net.telvonix.speechrecognition.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.telvonix.provider.tools.Session;
import net.telvonix.speechrecognition.bean.RouteResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchStoreTest {

    /**
     * Builds a route with only a state number and a description.
     */
    private static RouteResultBean route(String stateNo, String dsc) {
        RouteResultBean bean = new RouteResultBean();
        bean.setStateNo(stateNo);
        bean.setOperateDsc(dsc);
        return bean;
    }

    @Test
    public void repeatedSearchReplacesItsRowAndClearEmptiesTheHistory() {
        Session.register(RuntimeEnvironment.getApplication());
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        SpeechRecognitionDbOpt store = new SpeechRecognitionDbOptImpl(DaoManager.getInstance().getDaoSession());

        store.insertRouteResult(route("S1", "open leave form"));
        store.insertRouteResult(route("S2", "new schedule"));
        // Same state number and description as the first insert.
        store.insertRouteResult(route("S1", "open leave form"));

        List<RouteResultBean> rows = store.getRouteResults();
        // The repeat replaced the first row, so two rows remain.
        assertEquals(2, rows.size());
        // S2 now comes first, so the repeated S1 sits after it.
        assertEquals("new schedule", rows.get(0).getOperateDsc());

        store.clearAll();
        assertTrue(store.getRouteResults().isEmpty());
        // Closes the DaoManager opened above.
        DaoManager.getInstance().close();
    }
}
