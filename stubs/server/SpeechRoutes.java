package server;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The voice assistant's server side: the guide words it shows (framework/intelligence/voice). */
public final class SpeechRoutes {
    final List<String> leadingWords = new ArrayList<>();
    /** Recorded route choices (stateNo), newest last. */
    final List<String> routeLog = Collections.synchronizedList(new ArrayList<>());

    private SpeechRoutes() {
        Collections.addAll(leadingWords, "打开资产台账", "我的待办审批", "查看本周日程", "给李四发消息");
    }

    static void install(StandInServer s) {
        SpeechRoutes r = new SpeechRoutes();
        s.route("framework/intelligence/voice/leadingwords/1.0/get", true, c -> StandInServer.ok(c, new JSONArray(new ArrayList<>(r.leadingWords))));
        s.route("framework/intelligence/voice/routelog/1.0/record", true, c -> {
            if (c.param("stateNo").isEmpty()) return StandInServer.envelope(false, "500", "缺少语句编号", "", c.path);
            r.routeLog.add(c.param("stateNo"));
            return StandInServer.ok(c, "true");
        });
    }

    /** For tests: the server's home configuration offers the voice assistant (showSvoice), as a deployment with speech does. */
    public static void offerVoice(StandInServer s) {
        s.store.banner.put("showSvoice", "true");
    }
}
