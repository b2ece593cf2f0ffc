/*
 * Keeps one app's analytics state in memory. record() turns each tracking call into an event
 * object with common params, user properties and session fields, then lets the filter and data
 * handler drop or rewrite it before queuing it and telling listeners. flush() snapshots the queue,
 * wraps it with getHeader() and hands it to the EventSender or posts it, removing only that
 * snapshot on success. Identity and URL getters take a setter's value first, then the
 * AppLogConfig's, then the InitConfig's. Nothing is recorded until both init and start have run,
 * and onResume and onPause drive session ids and foreground timing.
 */
package tracking;

import abtest.Experiment;
import abtest.ExperimentListener;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import applog.api.AppLog;
import applog.api.AppLogConfig;
import applog.api.ErrorHandler;
import applog.api.EventFilter;
import applog.api.EventRecordListener;
import applog.api.EventSender;
import applog.api.EventV3Listener;
import applog.api.SendCallback;
import applog.api.SessionTimeListener;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import handler.DataHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.RequestCallback;

/**
 * In-memory AppLog for one appId, created by AppLogRegistry. Events are recorded after init and
 * start, kept until flush delivers them, and posted synchronously in the caller's thread.
 */
final class AppLogInstance implements AppLog {
    /**
     * Reported as sdk_version in every header and returned by getSdkVersion.
     */
    private static final String SDK_VERSION = "1.0.0";

    /**
     * One entry of the in-memory debug log that getDebugLog reads back.
     */
    private static final class LogLine {
        final Level level;
        final String tag;
        final String text;

        LogLine(Level level, String tag, String text) {
            this.level = level;
            this.tag = tag;
            this.text = text;
        }
    }

    private final String appId;
    /**
     * Shared by flush, sendEvent and sendRequest; each post opens its own connection.
     */
    private final NetworkClient netClient = new NetworkClient();
    /**
     * The listener lists are copy-on-write, so each dispatch loop walks a snapshot; a listener
     * added during a dispatch hears only later events.
     */
    private final List<EventV3Listener> v3Listeners = new CopyOnWriteArrayList<>();
    private final List<SendCallback> sendCallbacks = new CopyOnWriteArrayList<>();
    private final List<EventRecordListener> recordListeners = new CopyOnWriteArrayList<>();
    private final List<IDataObserver> dataObservers = new CopyOnWriteArrayList<>();
    private final List<IOaidObserver> oaidObservers = new CopyOnWriteArrayList<>();
    private final List<LogLine> logLines = new CopyOnWriteArrayList<>();
    /**
     * Holds one listener per type; setting a type again replaces the earlier listener.
     */
    private final Map<Integer, SessionTimeListener> sessionListeners = new ConcurrentHashMap<>();
    private final Map<String, Object> customValues = new ConcurrentHashMap<>();
    private final Set<String> disabledEvents = ConcurrentHashMap.newKeySet();
    private final Set<Class<?>> ignoredClasses = ConcurrentHashMap.newKeySet();
    /**
     * Events recorded but not yet delivered. It is a plain list guarded by synchronized (events),
     * and the same lock guards recordId.
     */
    private final List<JSONObject> events = new ArrayList<>();
    /** Data and tags per view, page or dialog, held weakly. */
    private final Map<Object, JSONObject> tagged = new WeakHashMap<>();
    /**
     * Weak keys let ignored views be garbage-collected; the synchronized wrapper serialises add
     * and contains across threads.
     */
    private final Set<View> ignoredViews = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private Context context;
    private InitConfig initConfig;
    private AppLogConfig config;
    private volatile boolean initialized;
    private volatile boolean started;
    private volatile boolean autoTrack = true;
    private volatile boolean uploadEnabled = true;
    private volatile boolean debug;
    private volatile boolean logEnabled;
    private boolean encryptEnabled;
    private boolean sessionActive;
    /**
     * Lines below this level are not kept. Levels compare by the enum's declaration order.
     */
    private Level logLevel = Level.DEBUG;
    private String reportUrl;
    private String logDomain;
    private String deviceId;
    private String userUniqueId;
    private String externalUserId;
    private String userAgent;
    private String channel;
    private String appName;
    private String abVersion;
    private String sessionTag;
    /**
     * A fresh random id for each instance; resetSession, or a long enough absence seen by
     * onResume, replaces it.
     */
    private String sessionId = UUID.randomUUID().toString();
    private Long localUserId;
    private Account account;
    private Object userObject;
    private JSONObject commonParams = new JSONObject();
    private JSONObject userProperties = new JSONObject();
    private JSONObject tags = new JSONObject();
    private JSONObject customHeader = new JSONObject();
    private JSONObject abHeaders = new JSONObject();
    private JSONObject abTestParams = new JSONObject();
    private JSONObject boundIds = new JSONObject();
    private EventFilter eventFilter;
    private DataHandler dataHandler;
    private DataSource dataSource;
    private EventSender eventSender;
    private ErrorHandler errorHandler;
    private ExperimentListener experimentListener;
    private ViewExposureManager exposureManager;
    /**
     * The time in milliseconds the app may stay out of the foreground before onResume starts a new
     * session.
     */
    private long sessionTimeout = 30_000;
    private long resumedAt;
    /**
     * -1 means no pause has happened yet, so the first onResume never resets the session.
     */
    private long pausedAt = -1;
    /**
     * The last id handed to record listeners; the first event gets 1.
     */
    private long recordId;

    AppLogInstance(String appId) {
        this.appId = appId;
    }

    // ---- lifecycle and listeners ----
    @Override
    public void init(Context ctx, InitConfig cfg) {
        // Keeps the application context when there is one, so no activity is held; a null ctx
        // stays null.
        context = ctx == null || ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        initConfig = cfg;
        initialized = true;
    }

    /** Inits, then starts a session for the activity already in the foreground. */
    @Override
    public void initWithActivity(Context ctx, InitConfig cfg, Activity activity) {
        init(ctx, cfg);
        // The activity serves as the context for session timing.
        onResume(activity);
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stopTracking() {
        started = false;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /** Events are recorded only while initialized and started. */
    @Override
    public boolean isEnabled() {
        return initialized && started;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Override
    public void setConfig(AppLogConfig cfg) {
        config = cfg;
    }

    @Override
    public AppLogConfig getConfig() {
        return config;
    }

    @Override
    public void addDataObserver(IDataObserver o) {
        if (o != null) {
            dataObservers.add(o);
        }
    }

    @Override
    public void removeDataObserver(IDataObserver o) {
        dataObservers.remove(o);
    }

    @Override
    public void addOaidObserver(IOaidObserver o) {
        if (o != null) {
            oaidObservers.add(o);
        }
    }

    @Override
    public void removeOaidObserver(IOaidObserver o) {
        oaidObservers.remove(o);
    }

    @Override
    public void addEventListener(EventV3Listener l) {
        if (l != null) {
            v3Listeners.add(l);
        }
    }

    @Override
    public void removeEventListener(EventV3Listener l) {
        v3Listeners.remove(l);
    }

    @Override
    public void setEventCallbacks(EventV3Listener l, SendCallback c) {
        // Both set variants add rather than replace, so listeners registered earlier keep
        // receiving events.
        addEventCallbacks(l, c);
    }

    @Override
    public void addEventCallbacks(EventV3Listener l, SendCallback c) {
        addEventListener(l);
        if (c != null) {
            sendCallbacks.add(c);
        }
    }

    @Override
    public void setEventCallback(EventRecordListener l) {
        addEventCallback(l);
    }

    @Override
    public void addEventCallback(EventRecordListener l) {
        if (l != null) {
            recordListeners.add(l);
        }
    }

    @Override
    public void setEventFilter(EventFilter f) {
        // Replaces any earlier filter; while it is null, record accepts every event that passes
        // the other checks.
        eventFilter = f;
    }

    @Override
    public EventFilter getEventFilter() {
        return eventFilter;
    }

    @Override
    public void setDataHandler(DataHandler h) {
        // While this is null, events are queued exactly as assembled.
        dataHandler = h;
    }

    @Override
    public void setDataSource(DataSource s) {
        dataSource = s;
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void setEventSender(EventSender s) {
        eventSender = s;
    }

    @Override
    public EventSender getEventSender() {
        return eventSender;
    }

    @Override
    public void setErrorHandler(ErrorHandler h) {
        errorHandler = h;
    }

    @Override
    public void setExperimentListener(ExperimentListener l) {
        experimentListener = l;
    }

    /** The listener hears the length in ms of each foreground span when onPause ends it. */
    @Override
    public void setRequestListener(int type, SessionTimeListener l) {
        // A null listener unregisters that type.
        if (l == null) {
            sessionListeners.remove(type);
        } else {
            sessionListeners.put(type, l);
        }
    }

    // ---- tracking ----
    @Override
    public void onEventV3(String event, JSONObject data) {
        // onEventV3, trackEventWithData and trackCustomEvent all record the same way, at priority
        // 0.
        record(event, data, 0);
    }

    @Override
    public void trackEventWithData(String event, JSONObject data) {
        record(event, data, 0);
    }

    @Override
    public void trackCustomEvent(String event, JSONObject data) {
        record(event, data, 0);
    }

    @Override
    public void trackWithPriority(String event, JSONObject data, int p) {
        record(event, data, p);
    }

    @Override
    public void trackEvent(String event, Bundle extras, int p) {
        // Bundle values go through JSONObject.wrap; a null bundle records empty params.
        record(event, toJson(extras), p);
    }

    @Override
    public void trackBundleEvent(String event, Bundle extras) {
        record(event, toJson(extras), 0);
    }

    @Override
    public void trackLocation(float latitude, float longitude, String source) {
        JSONObject p = new JSONObject();
        // The float is widened to double before it is stored, so 1.1f is stored as about
        // 1.100000023841858. A NaN coordinate is left out by put.
        put(p, "latitude", (double) latitude);
        put(p, "longitude", (double) longitude);
        put(p, "source", source);
        record("location", p, 0);
    }

    @Override
    public void trackActivity(Activity a) {
        // Skipped while auto-tracking is off, or when the activity's class or one of its
        // superclasses is ignored.
        if (a != null && autoTrack && !isIgnoredClass(a.getClass())) {
            JSONObject p = put(new JSONObject(), "page", a.getClass().getName());
            // Tagged data for the activity is merged over the page name, so a tag key named page
            // replaces it.
            record("page_view", merge(p, tagData(a)), 0);
        }
    }

    @Override
    public void trackView(View v) {
        // A view is skipped when it was marked ignored itself or when its class is ignored.
        if (v != null && autoTrack && !isViewIgnored(v) && !isIgnoredClass(v.getClass())) {
            JSONObject p = put(new JSONObject(), "view", v.getClass().getName());
            record("click", merge(p, tagData(v)), 0);
        }
    }

    /** Tracks a "deep_link" event carrying the uri and its query parameters. */
    @Override
    public void handleDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        JSONObject p = put(new JSONObject(), "uri", uri.toString());
        // Opaque URIs, such as a mailto: URI, have no query parameters to read, so only the uri
        // string is kept.
        if (uri.isHierarchical()) {
            for (String k : uri.getQueryParameterNames()) {
                // A repeated key keeps its first value, because getQueryParameter returns the
                // first. A query key named uri replaces the uri field.
                put(p, k, uri.getQueryParameter(k));
            }
        }
        record("deep_link", p, 0);
    }

    private void record(String event, JSONObject params, int priority) {
        // A disabled event is dropped before the filter ever sees it.
        if (!isEnabled() || Utils.Text.isEmpty(event) || disabledEvents.contains(event)) {
            return;
        }
        // The filter sees the caller's params before the common params are merged in.
        if (eventFilter != null && !eventFilter.accept(event, params)) {
            return;
        }
        JSONObject data = new JSONObject();
        // Taking this object's lock keeps the common params, user properties and session fields
        // consistent with the setters that replace them under the same lock.
        synchronized (this) {
            put(data, "event", event);
            // The caller's params override common params: common {a:1,b:2} with params {b:3} gives
            // {a:1,b:3}. A null params gives just the common params.
            put(data, "params", merge(copy(commonParams), params));
            put(data, "user_properties", copy(userProperties));
            // A null session tag removes the key, so the event then has no session_tag field.
            put(data, "session_id", sessionId);
            put(data, "session_tag", sessionTag);
            put(data, "priority", priority);
        }
        // This is wall-clock time, set outside the lock, and the data handler may change or remove
        // it.
        put(data, "local_time_ms", System.currentTimeMillis());
        if (dataHandler != null) {
            // The handler may return a different object, and that object is what gets queued and
            // dispatched.
            data = dataHandler.handle(event, data);
            if (data == null) {
                return;
            }
        }
        long id;
        // Adding and numbering under one lock keeps ids in queue order across threads.
        synchronized (events) {
            events.add(data);
            id = ++recordId;
        }
        log(Level.DEBUG, "event", event);
        // Listeners run in the recording thread after the event is queued. An exception from one
        // listener skips the remaining listeners and reaches the tracking caller.
        for (EventV3Listener l : v3Listeners) {
            l.onEventV3(event, data);
        }
        for (EventRecordListener l : recordListeners) {
            // Record listeners get the event as a JSON string rather than the object.
            l.onRecord(id, data.toString());
        }
    }

    @Override
    public boolean isAutoTrackEnabled() {
        return autoTrack;
    }

    @Override
    public void setAutoTrackEnabled(boolean enabled) {
        autoTrack = enabled;
    }

    @Override
    public void setIgnoredActivities(Class... activities) {
        // Activities go into the same ignored-class set as other auto-tracked classes.
        setIgnoredAutoTrackClasses(activities);
    }

    @Override
    public void setIgnoredAutoTrackClasses(Class... classes) {
        if (classes == null) {
            return;
        }
        for (Class<?> c : classes) {
            if (c != null) {
                // Classes are only added here; no method in this class removes one.
                ignoredClasses.add(c);
            }
        }
    }

    /** True for an ignored class and its subclasses. */
    @Override
    public boolean isIgnoredClass(Class clazz) {
        if (clazz == null) {
            return false;
        }
        for (Class<?> c : ignoredClasses) {
            // isAssignableFrom also matches subclasses, so ignoring a base activity class ignores
            // every activity that extends it.
            if (c.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }

    /** shouldEnable true re-enables the listed events, false disables them; others are unchanged. */
    @Override
    public void setEnabledEvents(List list, boolean shouldEnable) {
        if (list == null) {
            return;
        }
        for (Object e : list) {
            if (shouldEnable) {
                // Entries go through String.valueOf, so a null entry acts on the event name
                // "null".
                disabledEvents.remove(String.valueOf(e));
            } else {
                disabledEvents.add(String.valueOf(e));
            }
        }
    }

    // ---- sending ----
    /** Delivers recorded events (to the EventSender if set, else the report URL); sent ones are dropped. */
    @Override
    public void flush() {
        List<JSONObject> sent;
        // Copies the queue under the lock and sends outside it, so recording can go on during the
        // network call.
        synchronized (events) {
            sent = new ArrayList<>(events);
        }
        // With upload off or nothing queued, the events stay queued and no SendCallback is called.
        if (sent.isEmpty() || !uploadEnabled) {
            return;
        }
        JSONArray batch = new JSONArray(sent);
        JSONObject payload = payload(batch);
        Exception error = null;
        boolean ok;
        try {
            // A custom sender gets only the event array, while the posted body also carries the
            // header. post either returns the reply text or throws, so ok here means a 2xx reply.
            ok = eventSender != null ? eventSender.send(batch) : post(payload) != null;
        } catch (IOException | RuntimeException e) {
            ok = false;
            error = e;
        }
        if (ok) {
            synchronized (events) {
                // removeAll matches the snapshot's objects by identity, so events recorded during
                // the send stay queued.
                events.removeAll(sent);
            }
        } else {
            // Failed events stay queued for the next flush. When a sender returned false, the
            // error is null and the log says so.
            fail("flush", error);
        }
        // Each callback hears success or failure and then completion, all with the same payload
        // object.
        for (SendCallback c : sendCallbacks) {
            if (ok) {
                c.onSendSuccess(payload);
            } else {
                c.onSendFailure(payload);
            }
            c.onSendComplete(payload);
        }
    }

    @Override
    public void clearCache() {
        synchronized (events) {
            events.clear();
        }
    }

    @Override
    public void sendEvent(JSONObject event, RequestCallback cb) {
        // Wraps one event with the current header without queuing it, so a failure is reported but
        // the event is not kept for a later flush.
        sendRequest(payload(new JSONArray().put(event)), cb);
    }

    @Override
    public void sendRequest(JSONObject json, RequestCallback cb) {
        String response;
        try {
            // Posts in the caller's thread; the body here need not have the header and events
            // shape.
            response = post(json);
        } catch (IOException | RuntimeException e) {
            fail("request", e);
            if (cb != null) {
                // String.valueOf turns a missing exception message into the text "null".
                cb.onFailure(String.valueOf(e.getMessage()));
            }
            return;
        }
        if (cb != null) {
            cb.onSuccess(response);
        }
    }

    private JSONObject payload(JSONArray batch) {
        // The header is built at send time, so ids set after the events were recorded are still
        // included.
        JSONObject payload = put(new JSONObject(), "header", getHeader());
        return put(payload, "events", batch);
    }

    private String post(JSONObject body) throws IOException {
        // The URL comes from the first non-empty source in this order: an explicit setter value,
        // the config's URL, the config's domain turned into a URL, then the InitConfig's report
        // URL.
        String url = first(reportUrl, cfg(AppLogConfig::getUrl), toUrl(cfg(AppLogConfig::getDomain)),
                ini(InitConfig::getReportUrl));
        if (!uploadEnabled || url == null) {
            // sendRequest and sendEvent reach this check even when upload is off, so they fail
            // with this message.
            throw new IOException(uploadEnabled ? "no report URL" : "upload disabled");
        }
        // String.valueOf turns a null body into the text "null", which is then sent.
        return netClient.post(url, String.valueOf(body), userAgent);
    }

    private void fail(String tag, Exception e) {
        // A null error means an EventSender returned false rather than throwing.
        log(Level.ERROR, tag, e == null ? "rejected by sender" : e.getMessage());
        if (errorHandler != null) {
            errorHandler.onError(tag + " failed", e);
        }
    }

    private static String toUrl(String domain) {
        return domain == null || domain.contains("://") ? domain : "https://" + domain;
    }

    @Override
    public void setApiDomain(String domain) {
        // A null domain clears the explicit URL, so post falls back to the config sources.
        reportUrl = toUrl(domain);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        reportUrl = baseUrl;
    }

    @Override
    public void setLogDomain(String domain) {
        logDomain = domain;
    }

    /** The flag means "disable": upload is enabled when it is false. */
    @Override
    public void setReportEnabled(boolean disableCountly, String url) {
        uploadEnabled = !disableCountly;
        // An empty url keeps the URL that was set before.
        if (!Utils.Text.isEmpty(url)) {
            reportUrl = url;
        }
    }

    @Override
    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    @Override
    public void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    @Override
    public NetworkClient getNetClient() {
        return netClient;
    }

    // ---- identity, headers, params: setters win over the AppLogConfig, which wins over the InitConfig ----
    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAid() {
        return getAppId();
    }

    @Override
    public String getAppKey() {
        return getAppId();
    }

    @Override
    public String getDeviceId() {
        // The setter's id wins over the config's; when neither is usable, the result is null.
        return first(deviceId, cfg(AppLogConfig::getDeviceId));
    }

    @Override
    public String getDid() {
        return getDeviceId();
    }

    @Override
    public String getVersionName() {
        // There is no setter for the version, so only the two configs supply it.
        return first(cfg(AppLogConfig::getVersionName), ini(InitConfig::getVersion));
    }

    @Override
    public String getChannel() {
        return first(channel, cfg(AppLogConfig::getChannel), ini(InitConfig::getChannel));
    }

    @Override
    public String getAppVersion() {
        return getVersionName();
    }

    @Override
    public void setChannel(String c) {
        channel = c;
    }

    @Override
    public void setAppName(String name) {
        appName = name;
    }

    @Override
    public String getRegionCode() {
        // Only the config supplies a region, so without a config this is null.
        return cfg(AppLogConfig::getRegion);
    }

    @Override
    public String getPlatform() {
        return "Android";
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public void setDeviceId(String id) {
        deviceId = id;
        // Data observers hear the resolved ids, which come from the config whenever the setter's
        // value is null.
        notifyIds();
    }

    @Override
    public void setUserUniqueId(String id) {
        userUniqueId = id;
        notifyIds();
    }

    @Override
    public void setExternalUserId(String id) {
        // Unlike the device id and the unique id, this change notifies no observer.
        externalUserId = id;
    }

    @Override
    public void setLocalUserId(Long id) {
        localUserId = id;
    }

    @Override
    public void setAccount(Account a) {
        account = a;
    }

    @Override
    public void setUserObject(Object o) {
        userObject = o;
    }

    @Override
    public void setUserAgent(String ua) {
        userAgent = ua;
    }

    @Override
    public void setCustomUserAgent(String ua) {
        setUserAgent(ua);
    }

    @Override
    public synchronized void setExtraHeader(JSONObject h) {
        // Stores a copy, so later changes to the caller's object are not sent. copy is shallow, so
        // nested objects are still shared.
        customHeader = copy(h);
    }

    @Override
    public void setCustomHeader(JSONObject h) {
        setExtraHeader(h);
    }

    @Override
    public synchronized void setExtraParams(JSONObject p) {
        // Replaces all common params rather than merging them in; a null argument clears them.
        commonParams = copy(p);
    }

    @Override
    public void setCommonParams(JSONObject p) {
        setExtraParams(p);
    }

    @Override
    public synchronized void setTag(String tag, String value) {
        // A null value removes the tag.
        put(tags, tag, value);
    }

    @Override
    public synchronized void setUserProperty(String key, String value) {
        put(userProperties, key, value);
    }

    @Override
    public synchronized void setUserProperties(Map props) {
        // Adds to the existing properties. Values go through JSONObject.wrap, so collections
        // become JSON arrays and maps become JSON objects.
        putAll(userProperties, props);
    }

    @Override
    public synchronized void setSessionTag(String tag) {
        sessionTag = tag;
    }

    private String userId() {
        // The setter's unique id wins over the config's user id.
        return first(userUniqueId, cfg(AppLogConfig::getUserId));
    }

    private void notifyIds() {
        for (IDataObserver o : dataObservers) {
            // Each observer hears both ids together, whichever one changed.
            o.onIdChanged(getDeviceId(), userId());
        }
    }

    /** Binds the given ids to this user and answers with all ids bound so far. */
    @Override
    public void bindIdentity(Map ids, IDBindCallback cb) {
        // An empty map fails without touching the ids bound so far.
        if (ids == null || ids.isEmpty()) {
            if (cb != null) {
                cb.onFail("no ids to bind");
            }
            return;
        }
        JSONObject bound;
        synchronized (this) {
            // Bound ids build up across calls, and a repeated key takes the new value. The
            // callback gets a copy made under the lock and is called after the lock is released.
            bound = copy(putAll(boundIds, ids));
        }
        if (cb != null) {
            cb.onSuccess(bound);
        }
    }

    /** Ids, user agent, tags, A/B values and custom header fields, sent with each upload. */
    @Override
    public synchronized JSONObject getHeader() {
        JSONObject h = put(new JSONObject(), "aid", appId);
        // The app name comes from the setter, else from the config.
        put(h, "app_name", first(appName, cfg(AppLogConfig::getAppName)));
        put(h, "app_version", getAppVersion());
        put(h, "channel", getChannel());
        put(h, "region", getRegionCode());
        put(h, "platform", getPlatform());
        put(h, "sdk_version", SDK_VERSION);
        put(h, "device_id", getDeviceId());
        put(h, "user_unique_id", userId());
        put(h, "external_user_id", externalUserId);
        // A null Long or string removes the key, so the header lists only values that are set.
        put(h, "local_user_id", localUserId);
        put(h, "account", account == null ? null : account.name);
        put(h, "user_agent", userAgent);
        put(h, "ab_version", getAbTestVersion());
        put(h, "tags", copy(tags));
        put(h, "bound_ids", copy(boundIds));
        // A/B headers, then custom header fields, are merged last and override computed fields.
        // For example, a custom channel value replaces the resolved channel.
        return merge(merge(h, abHeaders), customHeader);
    }

    @Override
    public JSONObject getDeviceInfo() {
        JSONObject i = put(new JSONObject(), "platform", getPlatform());
        put(i, "manufacturer", Build.MANUFACTURER);
        put(i, "model", Build.MODEL);
        put(i, "os_version", Build.VERSION.RELEASE);
        put(i, "device_id", getDeviceId());
        // DataSource values override built-in fields that have the same key.
        return merge(i, dataSource == null ? null : dataSource.getData());
    }

    @Override
    public void putValue(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value deletes the key instead, since ConcurrentHashMap rejects null values.
        if (value == null) {
            customValues.remove(key);
        } else {
            customValues.put(key, value);
        }
    }

    @Override
    public Map getCustomParams() {
        // Returns a snapshot, so changing it does not change the stored values.
        return new HashMap<>(customValues);
    }

    @Override
    public void setCustomParams(HashMap params) {
        if (params != null) {
            // Keys become strings, so an Integer key 1 and a String key "1" land on the same
            // entry.
            params.forEach((k, v) -> putValue(String.valueOf(k), v));
        }
    }

    @Override
    public Object getCustomValue(String key, Object def) {
        // A stored value is returned even when its type differs from def's.
        return key == null ? def : customValues.getOrDefault(key, def);
    }

    /** Returns the default when the stored value is missing or not of the given type. */
    @Override
    public Object getTypedValue(String key, Object def, Class type) {
        Object v = key == null ? null : customValues.get(key);
        // Example: a stored Integer 5 asked for as String gives def; a null type also gives def.
        return type != null && type.isInstance(v) ? v : def;
    }

    /** Forgets the user's ids, account, params, properties, header fields and tags. */
    @Override
    public void clearLocalData() {
        // Resets under the same lock that record and getHeader hold, so neither of them sees a
        // half-cleared set of values.
        synchronized (this) {
            deviceId = null;
            userUniqueId = null;
            externalUserId = null;
            localUserId = null;
            account = null;
            userObject = null;
            commonParams = new JSONObject();
            userProperties = new JSONObject();
            customHeader = new JSONObject();
            boundIds = new JSONObject();
            tags = new JSONObject();
        }
        // Queued events, the session, the channel, the app name and the A/B values are left as
        // they are.
        customValues.clear();
        // Observers hear the ids resolved after the clear, which fall back to the config's ids.
        notifyIds();
    }

    // ---- A/B ----
    @Override
    public void setAbVersion(String v) {
        abVersion = v;
    }

    @Override
    public String getAbTestVersion() {
        // The setter's version wins over the config's; the header carries it as ab_version.
        return first(abVersion, cfg(AppLogConfig::getAbVersion));
    }

    @Override
    public synchronized void setAbHeaders(JSONObject h) {
        // These fields join the header after the computed ones and before the custom header.
        abHeaders = copy(h);
    }

    /** The params map experiment keys to values; the ExperimentListener hears the new params. */
    @Override
    public void setAbTestParams(JSONObject params) {
        synchronized (this) {
            abTestParams = copy(params);
        }
        if (experimentListener != null) {
            // The listener gets its own copy, outside the lock; null params give it an empty
            // object.
            experimentListener.onExperimentsChanged(copy(params));
        }
    }

    @Override
    public synchronized Experiment getExperiment(String key) {
        Object v = key == null ? null : abTestParams.opt(key);
        // A new Experiment is made on each call; a missing key gives null.
        return v == null ? null : new Experiment(key, v);
    }

    // ---- views and pages ----
    @Override
    public void setViewData(View view, JSONObject data) {
        // setViewData, setViewParams, setTagData and setActivityParams all merge into the same
        // per-object data, so later keys overwrite earlier ones.
        tagAll(view, data);
    }

    @Override
    public void setViewParams(View view, JSONObject params) {
        tagAll(view, params);
    }

    @Override
    public void setTagData(Object obj, JSONObject data) {
        tagAll(obj, data);
    }

    @Override
    public void setActivityParams(Activity activity, JSONObject params) {
        tagAll(activity, params);
    }

    @Override
    public void setViewTag(View view, String tag) {
        // View, page and dialog tags share the key "tag" in the object's data.
        tag(view, "tag", tag);
    }

    @Override
    public void setPageTag(Object obj, String tag) {
        tag(obj, "tag", tag);
    }

    @Override
    public void setDialogTag(Dialog dialog, String tag) {
        tag(dialog, "tag", tag);
    }

    @Override
    public void setViewName(View view, String name) {
        tag(view, "name", name);
    }

    @Override
    public void setViewLabel(View view, String label) {
        tag(view, "label", label);
    }

    @Override
    public void setDisplayFlags(Activity activity, int flags) {
        // The flags are stored as a number under display_flags in the activity's data.
        tag(activity, "display_flags", flags);
    }

    @Override
    public void setViewIgnored(View view) {
        if (view != null) {
            ignoredViews.add(view);
        }
    }

    @Override
    public boolean isViewIgnored(View view) {
        // Only the view itself counts; being inside an ignored view does not make a view ignored.
        return view != null && ignoredViews.contains(view);
    }

    /** A copy of the data set for the view, or null when none was set. */
    @Override
    public JSONObject getViewData(View view) {
        return tagData(view);
    }

    @Override
    public synchronized ViewExposureManager getExposureManager() {
        // Created on the first call under the lock; later calls return the same manager.
        if (exposureManager == null) {
            exposureManager = new ViewExposureManager();
        }
        return exposureManager;
    }

    private void tag(Object obj, String key, Object value) {
        // A null value produces an empty object, so an earlier value under that key is kept rather
        // than removed.
        tagAll(obj, put(new JSONObject(), key, value));
    }

    private void tagAll(Object obj, JSONObject data) {
        if (obj == null) {
            return;
        }
        synchronized (tagged) {
            // WeakHashMap is not thread-safe, so every access goes through this lock. An entry
            // disappears once its object is collected.
            merge(tagged.computeIfAbsent(obj, k -> new JSONObject()), data);
        }
    }

    private JSONObject tagData(Object obj) {
        synchronized (tagged) {
            // Returns a shallow copy, so callers can change top-level keys without altering the
            // stored data.
            return obj == null || !tagged.containsKey(obj) ? null : copy(tagged.get(obj));
        }
    }

    // ---- session ----
    @Override
    public synchronized String getSessionId() {
        return sessionId;
    }

    @Override
    public synchronized boolean isSessionActive() {
        return sessionActive;
    }

    @Override
    public synchronized void resetSession() {
        // onResume calls this while already holding the same lock, which works because the monitor
        // is reentrant.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public synchronized void setSessionTimeout(long timeout) {
        sessionTimeout = timeout;
    }

    /** Starts a foreground span; a new session begins when the app was away longer than the timeout. */
    @Override
    public synchronized void onResume(Context ctx) {
        // elapsedRealtime counts time spent in deep sleep and is not moved by changes to the wall
        // clock.
        resumedAt = SystemClock.elapsedRealtime();
        // Example: with a timeout of 30000, a pause at 100000 and a resume at 131000 gives 31000 >
        // 30000 and a new id; resuming at 130000 keeps the old one.
        if (pausedAt >= 0 && resumedAt - pausedAt > sessionTimeout) {
            resetSession();
        }
        sessionActive = true;
    }

    @Override
    public void onPause(Context ctx) {
        long length;
        synchronized (this) {
            // A second pause without a resume in between reports nothing.
            if (!sessionActive) {
                return;
            }
            sessionActive = false;
            pausedAt = SystemClock.elapsedRealtime();
            // The span runs from the latest onResume, so resuming twice in a row restarts the
            // measurement.
            length = pausedAt - resumedAt;
        }
        // Listeners run outside the lock, so they may call back into this instance.
        for (SessionTimeListener l : sessionListeners.values()) {
            l.onSessionTime(length);
        }
    }

    // ---- in-memory log ----
    /** Turns the log on; this logger takes no further options from the map. */
    @Override
    public void configureLogger(Context ctx, Map options, boolean debugEnabled, Level level) {
        logEnabled = true;
        debug = debugEnabled;
        if (level != null) {
            logLevel = level;
        }
    }

    /** Lines with the tag (any when null) at the level or above, one per line. */
    @Override
    public String getDebugLog(Context ctx, String tag, boolean debugEnabled, Level level) {
        // Reading the log also sets the debug flag.
        debug = debugEnabled;
        StringBuilder sb = new StringBuilder();
        for (LogLine l : logLines) {
            // A line passes when its level comes at or after the given level in the enum's
            // declaration order.
            if ((tag == null || tag.equals(l.tag)) && (level == null || l.level.compareTo(level) >= 0)) {
                sb.append(l.level).append('/').append(l.tag).append(": ").append(l.text).append('\n');
            }
        }
        return sb.toString();
    }

    private void log(Level level, String tag, String text) {
        // Lines below logLevel are dropped when written, so a lower level passed to getDebugLog
        // cannot bring them back.
        if (!logEnabled || level.compareTo(logLevel) < 0) {
            return;
        }
        // Caps the log at 200 lines by dropping the oldest first.
        if (logLines.size() >= 200) {
            logLines.remove(0);
        }
        logLines.add(new LogLine(level, tag, text));
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    @Override
    public boolean isDebugMode() {
        return debug;
    }

    // ---- helpers ----
    private String cfg(Function<AppLogConfig, String> getter) {
        // A missing config reads as null, so first moves on to the next source.
        return config == null ? null : getter.apply(config);
    }

    private String ini(Function<InitConfig, String> getter) {
        return initConfig == null ? null : getter.apply(initConfig);
    }

    private static String first(String... values) {
        for (String v : values) {
            // Returns the first value that Utils.Text.isEmpty does not flag, or null when every
            // value is flagged.
            if (!Utils.Text.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    /** Puts a value (null removes the key); a NaN or infinite number is left out. */
    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // not a valid JSON number
        }
        return o;
    }

    private static JSONObject putAll(JSONObject o, Map<?, ?> map) {
        if (map != null) {
            // Keys go through String.valueOf, and values go through JSONObject.wrap.
            map.forEach((k, v) -> put(o, String.valueOf(k), JSONObject.wrap(v)));
        }
        return o;
    }

    private static JSONObject merge(JSONObject target, JSONObject src) {
        if (src == null) {
            return target;
        }
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            // The merge is shallow: nested objects and arrays stay shared with the source, and
            // source keys replace target keys.
            put(target, k, src.opt(k));
        }
        return target;
    }

    private static JSONObject copy(JSONObject o) {
        // copy(null) gives an empty object.
        return merge(new JSONObject(), o);
    }

    private static JSONObject toJson(Bundle b) {
        JSONObject o = new JSONObject();
        if (b != null) {
            for (String k : b.keySet()) {
                // Each value goes through JSONObject.wrap, which turns arrays and collections into
                // JSONArray and maps into JSONObject.
                put(o, k, JSONObject.wrap(b.get(k)));
            }
        }
        return o;
    }
}
