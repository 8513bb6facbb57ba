/*
 * Opens web-based programs in CommBusinessActivity, either from an action type plus URL or from a
 * full WebModel.
 */
package net.telvonix.platform.router.handler;

import android.content.Context;

import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.router.ActionType;
import net.telvonix.platform.router.RouterHandler;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.platform.ui.work.business.OnlineStudyActivity;

public class WebRouterHandler implements RouterHandler {

    @Override
    public void open(Context context, ActionType actionType, String url) {
        // The enum's name, e.g. "OUTER_URL", is passed as the type string.
        CommBusinessActivity.goCommBusinessActivity(context, actionType.name(), url);
    }

    @Override
    public void open(Context context, WebModel webModel) {
        // Two fixed program ids go to OnlineStudyActivity and all others to CommBusinessActivity;
        // for models built by RouterManager this id is the program's template id.
        if ("B7SFM00353".equals(webModel.getPgmId()) || "B7SFM00359".equals(webModel.getPgmId())) {
            OnlineStudyActivity.goOnlineStudyActivity(context, webModel);
        } else {
            CommBusinessActivity.goCommBusinessActivity(context, webModel);
        }
    }

    @Override
    public void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam) {

    }

    @Override
    public void open(Context context, RouterResp routerResp) {

    }
}
