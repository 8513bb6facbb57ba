package server;

import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The pages of the server's web programs: each program with a page url gets a small HTML page that loads the
 * bridge script and asks the app (JS bridge getUserInfo) who is using it.
 */
final class WebRoutes {
    private WebRoutes() {
    }

    static void install(StandInServer s) {
        for (JSONObject p : PlatformRoutes.of(s).programs.values()) {
            String url = p.getString("url");
            if (url == null || !url.endsWith(".html")) continue;
            String title = p.getString("name");
            s.route(url.replaceFirst("^/+", ""), false, c -> page(title));
        }
    }

    private static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>" + title + "</title><script src=\"dsbridge.js\"></script></head><body>"
                + "<h1>" + title + "</h1><p id=\"user\"></p><script>dsBridge.call('getUserInfo', {}, function (r) {"
                + " document.getElementById('user').textContent = JSON.parse(r).data.userName; });</script></body></html>");
    }
}
