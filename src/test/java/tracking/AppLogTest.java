/*
 * Exercises the AppLog API through AppLogFactory under Robolectric. started initializes and starts
 * an instance, records each tracked event's data in seen, and records send callback names in
 * calls. server runs a local HttpServer that answers every request with the given status and "{}"
 * and keeps each request body. Tests then drive configuration, event building, flushing and
 * sending, identity and headers, A/B values, view and page data, sessions, filtering and ignored
 * classes, and compare what lands in seen, calls, bodies and answer.
 */
package tracking;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import applog.api.*;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.oneid.IDBindCallback;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import presets.ConfigPresets;
import request.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    public static class BaseScreen extends Activity { }
    /**
     * Extends BaseScreen so that ignoring the base class can be checked against a subclass.
     */
    public static class SubScreen extends BaseScreen { }

    /**
     * Every event's data in the order it was tracked; params(i) reads the "params" object of entry
     * i.
     */
    private final List<JSONObject> seen = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * Synchronized because the HttpServer handler thread adds to it while the test thread reads
     * it.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * A one-element array lets the anonymous callbacks store a result that the test reads after
     * the call.
     */
    private final String[] answer = new String[1];
    private final RequestCallback answerCb = new RequestCallback() {
        public void onSuccess(String response) { answer[0] = response; }
        // Prefixes the error, so an HTTP 500 shows up as "failed: HTTP 500".
        public void onFailure(String error) { answer[0] = "failed: " + error; }
    };

    private AppLog started(String appId) {
        AppLog log = AppLogFactory.getAppLog(appId);
        // The InitConfig channel "store" is what getChannel returns until a config replaces it.
        log.init(RuntimeEnvironment.getApplication(), new InitConfig(appId, "store"));
        log.start();
        log.addEventListener((event, data) -> seen.add(data));
        log.addEventCallbacks(null, new SendCallback() {
            public void onSendSuccess(JSONObject json) { calls.add("success"); }
            public void onSendFailure(JSONObject json) { calls.add("failure"); }
            public void onSendComplete(JSONObject json) { calls.add("complete"); }
        });
        return log;
    }

    private HttpServer server(int status) throws Exception {
        // Port 0 lets the system pick a free port; url reads the real port back.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // A length of 2 matches the two bytes of "{}" written next.
            ex.sendResponseHeaders(status, 2);
            ex.getResponseBody().write("{}".getBytes(UTF_8));
            ex.close();
        });
        s.start();
        return s;
    }

    /**
     * The "/" context handles every path, including "/log".
     */
    private static String url(HttpServer s) { return "http://127.0.0.1:" + s.getAddress().getPort() + "/log"; }

    private JSONObject params(int i) throws Exception { return seen.get(i).getJSONObject("params"); }

    @Test public void factoryKeepsOneInstancePerAppId() {
        AppLog log = AppLogFactory.getAppLog("get-1");
        assertSame(log, AppLogFactory.getAppLog("get-1"));
        assertNotSame(log, AppLogFactory.getAppLog("get-2"));
        // An empty app id gives no instance.
        assertNull(AppLogFactory.getAppLog(""));
    }

    @Test public void configComesFromBuilderPresetsAndInitConfig() {
        AppLogConfig.Builder b = new AppLogConfig.Builder().setChannel("play").setVersionName("2.0").setDeviceId("d");
        // The region is set through the field directly rather than a setter.
        b.region = "cn";
        AppLogConfig first = b.build();
        // Reusing the builder changes only later builds; first keeps "play", as the list at the
        // end shows.
        assertEquals("beta", b.setChannel("beta").build().getChannel());
        assertEquals("sg", AppLogConfig.create(ConfigPresets.SINGAPORE).getRegion());
        // An id with no preset gives null.
        assertNull(AppLogConfig.create(99));
        AppLog log = started("cfg");
        assertEquals("store", log.getChannel());
        // The new config supplies channel, version, region and device id, while the app id stays
        // "cfg".
        log.setConfig(first);
        assertSame(first, log.getConfig());
        assertEquals(List.of("cfg", "play", "2.0", "cn", "d"),
                List.of(log.getAppId(), log.getChannel(), log.getVersionName(), log.getRegionCode(), log.getDid()));
    }

    @Test public void eventsCarryParamsUserPropertiesAndSession() throws Exception {
        AppLog log = started("track");
        List<Long> ids = new ArrayList<>();
        log.setEventCallback((id, data) -> ids.add(id));
        log.setCommonParams(new JSONObject().put("build", 7));
        log.setUserProperty("tier", "gold");
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        log.onEventV3("a", new JSONObject().put("x", 1));
        log.trackBundleEvent("b", extras);
        log.trackWithPriority("c", null, 5);
        // Each tracking call hands the callback a new id: 1, 2 and 3 in call order.
        assertEquals(List.of(1L, 2L, 3L), ids);
        assertEquals(7, params(0).getInt("build"));
        assertEquals("gold", seen.get(0).getJSONObject("user_properties").get("tier"));
        assertEquals(log.getSessionId(), seen.get(0).get("session_id"));
        assertEquals("v", params(1).get("k"));
        assertEquals(5, seen.get(2).getInt("priority"));
    }

    @Test public void flushPostsEventsOrHandsThemToTheSender() throws Exception {
        HttpServer s = server(200);
        try {
            AppLog log = started("send");
            log.setReportEnabled(false, url(s));
            log.onEventV3("buy", null);
            log.flush();
            // Nothing is queued for the second flush, so only one success and complete pair is
            // recorded.
            log.flush();
            assertEquals(List.of("success", "complete"), calls);
            JSONObject posted = new JSONObject(bodies.get(0));
            assertEquals("buy", posted.getJSONArray("events").getJSONObject(0).get("event"));
            assertEquals("send", posted.getJSONObject("header").get("aid"));
            log.sendRequest(new JSONObject(), answerCb);
            // sendRequest posts the second body and passes the server's "{}" to onSuccess.
            assertEquals("{}", answer[0]);
            List<JSONArray> handed = new ArrayList<>();
            log.setEventSender(handed::add);
            log.onEventV3("x", null);
            log.flush();
            log.onEventV3("dropped", null);
            // Drops the queued "dropped" event, so the last flush hands nothing to the sender.
            log.clearCache();
            log.flush();
            assertEquals(1, handed.size());
            // Once a sender is set, flushed events go to it instead of the server, so only the
            // first flush and sendRequest posted.
            assertEquals(2, bodies.size());
        } finally {
            s.stop(0);
        }
    }

    @Test public void serverErrorReportsFailureAndKeepsEvents() throws Exception {
        HttpServer s = server(500);
        try {
            AppLog log = started("send-500");
            log.setBaseUrl(url(s));
            log.onEventV3("e", null);
            log.flush();
            // The failed event stays queued, so the second flush posts it again and repeats
            // failure and complete.
            log.flush();
            assertEquals(List.of("failure", "complete", "failure", "complete"), calls);
            log.sendEvent(new JSONObject(), answerCb);
            assertEquals("failed: HTTP 500", answer[0]);
            log.setReportEnabled(true, null);
            log.flush();
            // The two flushes and sendEvent already make three bodies, so the flush after this
            // call posts nothing.
            assertEquals(3, bodies.size());
        } finally {
            s.stop(0);
        }
    }

    @Test public void identityAndHeaders() throws Exception {
        AppLog log = AppLogFactory.getAppLog("ident");
        List<String> changes = new ArrayList<>();
        log.addDataObserver((did, uid) -> changes.add(did + "/" + uid));
        log.setDeviceId("d1");
        log.setUserUniqueId("u1");
        // Each change reports the current pair, so the device id set first comes with a null user
        // id.
        assertEquals(List.of("d1/null", "d1/u1"), changes);
        log.setCustomUserAgent("agent/1");
        log.setExtraHeader(new JSONObject().put("h", "v"));
        JSONObject h = log.getHeader();
        assertEquals(List.of("u1", "agent/1", "v"), List.of(h.get("user_unique_id"), h.get("user_agent"), h.get("h")));
        log.bindIdentity(Map.of("phone", "123"), new IDBindCallback() {
            public void onSuccess(JSONObject ids) { answer[0] = ids.optString("phone"); }
            public void onFail(String reason) { fail(reason); }
        });
        // Checked right after the call, so the bind callback has already run when bindIdentity
        // returns.
        assertEquals("123", answer[0]);
        log.clearLocalData();
        assertFalse(log.getHeader().has("user_unique_id"));
    }

    @Test public void typedValueFallsBackOnMissingOrOtherType() {
        AppLog log = AppLogFactory.getAppLog("typed");
        log.putValue("level", "high");
        // The stored string is not an Integer, so the default 0 comes back.
        assertEquals(0, log.getTypedValue("level", 0, Integer.class));
        assertEquals("high", log.getTypedValue("level", "", String.class));
    }

    @Test public void abParamsGiveExperiments() throws Exception {
        AppLog log = AppLogFactory.getAppLog("ab");
        List<JSONObject> heard = new ArrayList<>();
        log.setExperimentListener(heard::add);
        log.setAbTestParams(new JSONObject().put("btn", "red"));
        assertEquals("red", log.getExperiment("btn").getValue());
        assertNull(log.getExperiment("absent"));
        // Setting the A/B params notifies the experiment listener once.
        assertEquals(1, heard.size());
        log.setAbVersion("v9");
        log.setAbHeaders(new JSONObject().put("group", "B"));
        // The A/B version and the A/B header values both end up in the header.
        assertEquals("v9B", log.getHeader().getString("ab_version") + log.getHeader().getString("group"));
    }

    @Test public void viewAndPageDataTravelWithAutoTrackedEvents() throws Exception {
        AppLog log = started("views");
        View v = new View(RuntimeEnvironment.getApplication());
        log.setViewData(v, new JSONObject().put("sku", "s1"));
        log.setViewName(v, "buy");
        log.trackView(v);
        // getViewData also carries the name given through setViewName.
        assertEquals("buy", log.getViewData(v).get("name"));
        assertEquals("s1", params(0).get("sku"));
        Activity page = new Activity();
        log.setPageTag(page, "home");
        log.trackActivity(page);
        assertEquals("home", params(1).get("tag"));
        log.setViewIgnored(v);
        log.trackView(v);
        // The ignored view adds no event, so only the view and page events remain.
        assertEquals(2, seen.size());
        assertSame(log.getExposureManager(), log.getExposureManager());
    }

    @Test public void sessionsFollowResumePauseAndDeepLinksTrackQuery() throws Exception {
        AppLog log = started("session");
        List<Long> lengths = new ArrayList<>();
        log.setRequestListener(0, lengths::add);
        log.setSessionTimeout(1000);
        String first = log.getSessionId();
        // The timeout is 1000 ms. Resuming 500 ms after a pause keeps the session, while 2000 ms
        // starts a new one. The reported lengths are 1500 for the first resume-to-pause and 0 for
        // the immediate second pause.
        log.onResume(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        log.onPause(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        log.onResume(null);
        assertEquals(first, log.getSessionId());
        log.onPause(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        log.onResume(null);
        assertNotEquals(first, log.getSessionId());
        assertEquals(List.of(1500L, 0L), lengths);
        log.handleDeepLink(Uri.parse("myapp://open?id=7&src=mail"));
        // The deep link's query values land in the params of seen entry 0, so the resume and pause
        // calls above added nothing to seen.
        assertEquals("7mail", params(0).getString("id") + params(0).getString("src"));
    }

    @Test public void filterDisabledEventsAndStopTrackingKeepEventsOut() {
        AppLog log = started("rules");
        log.setEventFilter((event, params) -> !event.startsWith("debug_"));
        log.setEnabledEvents(List.of("ad"), false);
        log.onEventV3("debug_x", null);
        log.onEventV3("ad", null);
        log.onEventV3("open", null);
        log.setEnabledEvents(List.of("ad"), true);
        log.onEventV3("ad", null);
        log.stopTracking();
        log.onEventV3("late", null);
        assertEquals("open,ad", seen.get(0).optString("event") + "," + seen.get(1).optString("event"));
        // "debug_x" fails the filter, "ad" is disabled the first time, and "late" comes after
        // stopTracking, so only "open" and the re-enabled "ad" are kept.
        assertEquals(2, seen.size());
    }

    @Test public void ignoredClassesAndSubclassesAreNotAutoTracked() {
        AppLog log = started("ignored");
        log.setIgnoredActivities(BaseScreen.class);
        assertTrue(log.isIgnoredClass(SubScreen.class));
        log.trackActivity(new SubScreen());
        log.trackActivity(new Activity());
        // Ignoring BaseScreen also covers SubScreen, so only the plain Activity adds an event.
        assertEquals(1, seen.size());
    }
}
