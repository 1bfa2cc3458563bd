/*
 * Drives one real app request end to end against a local HTTP server. The server decrypts each
 * request's requestData field with the app's AES utility, records method, URI, token header and
 * plain text, then answers with a JSON envelope whose data field is encrypted. setUp must run
 * first: it starts the server, sets the selmevia.host.api system property to its address and
 * installs the app's client, server, handler and interceptor into EasyConfig. send queues a
 * request on a hand-driven lifecycle owner and pumps the main looper until onEnd, and the tests
 * then compare what the server saw with what the callback got.
 */
package com.selmevia.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selmevia.app.http.api.source.GetContributionRankApi;
import com.selmevia.app.http.interceptor.BodyInterceptor;
import com.selmevia.app.http.model.HttpData;
import com.selmevia.app.http.model.PageData;
import com.selmevia.app.http.model.RequestHandler;
import com.selmevia.app.http.server.RequestServer;
import com.selmevia.app.utils.AesEncryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's http layer as set up for the whole app (OkhttpClientSingle's AES/token interceptors,
 * RequestHandler, an app Api class) against a tiny local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpLayerTest {

    private HttpServer mServer;
    /**
     * Set once a test has stopped the server itself, so tearDown does not stop it a second time.
     */
    private boolean mStopped;
    /** What the server answers next: the plain data text (encrypted when code is 0), or a failure. */
    private final AtomicReference<String> mReply = new AtomicReference<>();
    /**
     * Filled on the server's handler threads, one line per request as method, URI, token=header
     * and plain body, so the add is guarded on the list.
     */
    private final List<String> mSeen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starting from an empty store with only token t-123 is what lets the first test expect
        // token=t-123 in the request header.
        MMKV.defaultMMKV().clearAll();
        MMKV.defaultMMKV().encode("token", "t-123");
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String plain;
            try {
                // A body that is not JSON with requestData, or does not decrypt, is recorded as
                // "undecryptable " plus the raw body, so the assert shows it instead of the
                // handler throwing.
                plain = AesEncryptUtils.decrypt(new JSONObject(body).getString("requestData"));
            } catch (Exception e) {
                plain = "undecryptable " + body;
            }
            synchronized (mSeen) {
                mSeen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                        + exchange.getRequestHeaders().getFirst("token") + " " + plain);
            }
            String reply = mReply.get();
            String json;
            try {
                // For example "FAIL 今日已领取" loses its five-character prefix and becomes code 1 with
                // message 今日已领取 and null data; any other text is encrypted into data with code 0.
                json = reply.startsWith("FAIL ")
                        ? "{\"code\":1,\"message\":\"" + reply.substring(5) + "\",\"data\":null}"
                        : "{\"code\":0,\"message\":\"ok\",\"data\":\"" + AesEncryptUtils.encrypt(reply) + "\"}";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // The status is 200 for both outcomes, so a business failure travels as a normal
            // reply; the length counts UTF-8 bytes, not characters, which matters for the Chinese
            // text.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
        // The real port is read back from the bound address because 0 was asked for.
        System.setProperty("selmevia.host.api", "http://127.0.0.1:" + mServer.getAddress().getPort());
        // Installs these pieces as the global configuration that every EasyHttp.post in these
        // tests uses.
        EasyConfig.with(OkhttpClientSingle.getInstance())
                .setServer(new RequestServer())
                .setHandler(new RequestHandler())
                .setInterceptor(new BodyInterceptor())
                .into();
    }

    @After
    public void tearDown() {
        if (!mStopped) {
            mServer.stop(0);
        }
        // Cleared so later tests do not inherit this server's address or the stored token.
        System.clearProperty("selmevia.host.api");
        MMKV.defaultMMKV().clearAll();
    }

    /** Sends the contribution-rank page request and waits for onEnd; returns [result or exception]. */
    private Object[] send(LifecycleOwner owner) throws InterruptedException {
        // Slot 0 gets the result or the exception; slot 1 is set only in onEnd and ends the wait
        // loop below.
        Object[] outcome = new Object[2];
        EasyHttp.post(owner).api(new GetContributionRankApi(2, 10))
                .request(new HttpCallback<HttpData<PageData.ListBean<GetContributionRankApi.Bean>>>(null) {
                    @Override
                    public void onSucceed(HttpData<PageData.ListBean<GetContributionRankApi.Bean>> result) {
                        outcome[0] = result;
                    }

                    @Override
                    public void onFail(Exception e) {
                        outcome[0] = e;
                    }

                    @Override
                    public void onEnd(okhttp3.Call call) {
                        outcome[1] = "end";
                    }
                });
        // Robolectric's paused main looper runs posted callbacks only when idled, so each round
        // idles it and sleeps 10 ms for the network thread; after 300 rounds, about 3 s, the
        // method returns even if onEnd never came.
        for (int i = 0; i < 300 && outcome[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void postIsEncryptedAndRepliesReachOnSucceedThenTheCacheAfterAFailure() throws Exception {
        Owner owner = new Owner();
        owner.mRegistry.setCurrentState(Lifecycle.State.RESUMED);

        // A one-item page whose nickname, level and totalCount of 11 are checked below.
        mReply.set("{\"page\":2,\"limit\":10,\"totalCount\":11,\"itemList\":[{\"id\":3,\"nickname\":\"小明\",\"contribute\":12.5,\"level\":2}]}");
        HttpData<PageData.ListBean<GetContributionRankApi.Bean>> ok =
                (HttpData<PageData.ListBean<GetContributionRankApi.Bean>>) send(owner)[0];
        // GetContributionRankApi(2, 10) arrives as the plain JSON {"page":2,"limit":10} POSTed to
        // the rank path with the stored token.
        assertEquals("POST /api/el/user/conList token=t-123 {\"page\":2,\"limit\":10}", mSeen.get(0));
        assertTrue(ok.isRequestSucceed());
        GetContributionRankApi.Bean bean = ok.getData().getItemList().get(0);
        assertEquals("小明", bean.getNickname());
        assertEquals(2, bean.getLevel());
        assertEquals(11, (int) ok.getData().getTotalCount());

        // A business failure is still a reply: it reaches onSucceed with the server's message.
        mReply.set("FAIL 今日已领取");
        HttpData<?> rejected = (HttpData<?>) send(owner)[0];
        assertFalse(rejected.isRequestSucceed());
        assertEquals("今日已领取", rejected.getMessage());

        // Network gone: this api (USE_CACHE_AFTER_FAILURE, kept 1 s) gets the last good reply,
        // and once that is older than a second, the failure.
        mServer.stop(0);
        // Tells tearDown the server is already stopped.
        mStopped = true;
        HttpData<PageData.ListBean<GetContributionRankApi.Bean>> cached =
                (HttpData<PageData.ListBean<GetContributionRankApi.Bean>>) send(owner)[0];
        assertEquals("小明", cached.getData().getItemList().get(0).getNickname());
        // 1100 ms outlasts the one-second cache window, so the next send must end in the
        // exception.
        Thread.sleep(1100);
        Object failure = send(owner)[0];
        assertTrue(failure instanceof Exception);
        assertNotNull(((Exception) failure).getMessage());
    }

    @Test
    public void aDestroyedOwnerHearsNothing() throws Exception {
        mReply.set("{\"page\":1,\"limit\":10,\"totalCount\":0,\"itemList\":[]}");
        Owner owner = new Owner();
        owner.mRegistry.setCurrentState(Lifecycle.State.RESUMED);
        List<Object> heard = new ArrayList<>();
        EasyHttp.post(owner).api(new GetContributionRankApi(1, 10))
                .request(new HttpCallback<HttpData<PageData.ListBean<GetContributionRankApi.Bean>>>(null) {
                    @Override
                    public void onSucceed(HttpData<PageData.ListBean<GetContributionRankApi.Bean>> result) {
                        heard.add(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        heard.add(e);
                    }
                });
        // Waits up to 100 × 10 ms until the server has recorded the request, so the owner is
        // destroyed while the request is in flight.
        for (int i = 0; i < 100 && mSeen.isEmpty(); i++) {
            Thread.sleep(10);
        }
        owner.mRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        // As a fragment destroyed with its screen does, the owner then starts a fresh lifecycle.
        owner.mRegistry = new LifecycleRegistry(owner);
        // Gives the reply time to come back, then idling runs whatever it posted; one recorded
        // request and an empty heard list show the callbacks were dropped, not resent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mSeen.size());
        assertTrue(heard.isEmpty());
    }

    /** A screen's lifecycle, driven by hand. */
    private static final class Owner implements LifecycleOwner {
        /**
         * Not final, so the test can replace it with a fresh registry after destruction.
         */
        LifecycleRegistry mRegistry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return mRegistry;
        }
    }
}
