/*
 * Exercises interfaces that ApiProxy builds from annotations. A JSON action posts its named
 * parameters to the annotated path through the app-wide AHttpClient, and the reply is converted to
 * a bean. A GETURL action sends no request and instead returns the path with its parameters
 * URL-encoded as a query. The first test points the app's server lookup at a MockWebServer before
 * it initialises the client, because the base URL comes from WebserviceUtil.getLiemsUrl.
 */
package net.telvonix.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiProxyTest {

    interface DemoApi {
        @ApiAction(ApiAction.Action.JSON)
        @APath("/framework/demo/1.0/get")
        SimpleSubscription get(@AParam("id") String id, @AParam("count") int count);
    }

    /**
     * The bean the reply is converted into; its name is filled from the JSON key name.
     */
    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    public void jsonRequestThroughTheAppClientGivesTheParsedBean() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"name\":\"n1\"}"));
        server.start();
        Session.register(RuntimeEnvironment.getApplication());
        // Every lookup of the in-use server now gives the mock server's host and port, so the base
        // URL built next points at it.
        WebserviceUtil.getInUseServerFunction = () -> new WebServer("local", server.getHostName(), String.valueOf(server.getPort()));
        AHttpClient.init(() -> new AHttpClient.Builder(RuntimeEnvironment.getApplication())
                .baseUrl(WebserviceUtil.getLiemsUrl()).build());

        // Holds either the parsed name or the error, so the wait loop ends on either outcome and a
        // failure shows up as a mismatch in the assertion.
        AtomicReference<Object> got = new AtomicReference<>();
        ApiProxy.newProxyInstance(DemoApi.class).get("a b", 3).convert(Item.class).subscribe(new SimpleSubscriber<Item>() {
            @Override
            public void onNext(Item item) {
                got.set(item.getName());
            }

            @Override
            public void onError(Throwable e) {
                got.set(e);
            }
        });
        // Waits up to 250 rounds of 20 ms, about 5 s, and drains the main looper each round so
        // that callbacks posted there are run.
        for (int i = 0; i < 250 && got.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("n1", got.get());
        RecordedRequest request = server.takeRequest();
        assertEquals("/framework/demo/1.0/get", request.getPath());
        // Parameters keep their declaration order, and the space in "a b" stays unencoded inside
        // the JSON body.
        assertEquals("{\"id\":\"a b\",\"count\":\"3\"}", request.getBody().readUtf8());
        server.shutdown();
    }

    @Test
    public void getUrlActionGivesThePathWithTheEncodedQuery() {
        interface FileApi {
            @ApiAction(ApiAction.Action.GETURL)
            @APath("framework/biz/attach/1.0/download")
            String download(@AParam("docId") String docId, @AParam("seed") String seed);
        }
        // The + and = in seed become %2B and %3D, so the value survives as a query parameter, and
        // the path is returned without a leading slash, as annotated.
        assertEquals("framework/biz/attach/1.0/download?docId=D1&seed=a%2Bb%3D",
                ApiProxy.newProxyInstance(FileApi.class).download("D1", "a+b="));
    }
}
