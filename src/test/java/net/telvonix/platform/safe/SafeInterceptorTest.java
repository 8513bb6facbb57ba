/*
 * Sends OkHttp requests through SafeInterceptor to a MockWebServer that returns one fixed reply
 * envelope, and checks which payload reaches the body. A path under /framework/org gives the
 * callbackData string when success is true and fails the call when it is false. A path under
 * /framework/service gives noStandardData even with success false.
 */
package net.telvonix.platform.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SafeInterceptorTest {
    /**
     * Started in start and shut down in stop for each test.
     */
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SafeInterceptor()).build();

    @Before
    public void start() throws Exception {
        Session.register(RuntimeEnvironment.getApplication());
        server.start();
        // Points the in-use server lookup at the mock server's host and port.
        WebserviceUtil.getInUseServerFunction = () -> new WebServer("test", server.getHostName(), String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private String call(String path, boolean success) throws Exception {
        // callbackData and noStandardData hold JSON as strings, so the unwrapped body for the
        // first path is {"a":1}.
        server.enqueue(new MockResponse().setBody("{\"success\":" + success + ",\"errorCode\":\"200\",\"message\":{\"type\":\"\",\"content\":\"\"},"
                + "\"data\":{\"callbackData\":\"{\\\"a\\\":1}\",\"noStandardData\":\"[1]\"}}"));
        // Runs synchronously; each call uses the one reply enqueued just before it.
        return client.newCall(new Request.Builder().url(server.url(path)).build()).execute().body().string();
    }

    @Test
    public void envelopeIsUnwrappedToThePayloadThePathAsksFor() throws Exception {
        assertEquals("{\"a\":1}", call("/framework/org/company/1.0/list", true));
        assertEquals("[1]", call("/framework/service/P1/1.0/foreign", false));
        try {
            // Any exception counts as the expected failure.
            call("/framework/org/company/1.0/list", false);
            fail("a reply with success false must fail the call");
        } catch (Exception expected) {
        }
    }
}
