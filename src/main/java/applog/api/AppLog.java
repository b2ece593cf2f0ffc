/*
 * Declares the full surface of an analytics client: setup and lifecycle (init, start,
 * stopTracking), event recording with JSON or Bundle payloads, listener registration, view, page
 * and dialog tagging, identity and header settings, and accessors for configuration and device
 * data. Implementations are obtained by app id through AppLogFactory, which reads them from
 * AppLogRegistry. Settings enter through the library's InitConfig at init and through AppLogConfig
 * via setConfig and getConfig. Callbacks use the sibling interfaces EventV3Listener, SendCallback,
 * EventRecordListener and SessionTimeListener.
 */
package applog.api;

import abtest.Experiment;
import abtest.ExperimentListener;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import handler.DataHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkClient;

import org.json.JSONObject;

import request.RequestCallback;

import tracking.DataSource;

public interface AppLog {
    void addDataObserver(IDataObserver observer);
    void removeDataObserver(IDataObserver observer);
    boolean isInitialized();
    void flush();
    void clearCache();
    EventFilter getEventFilter();
    void setDataHandler(DataHandler handler);
    void setEventFilter(EventFilter filter);
    /**
     * Takes both callback kinds in one call: EventV3Listener is given an event name with a
     * JSONObject, and SendCallback has separate success, failure and completion hooks, each given
     * a JSONObject.
     */
    void addEventCallbacks(EventV3Listener v3Listener, SendCallback sendCallback);
    void addEventListener(EventV3Listener listener);
    void removeEventListener(EventV3Listener listener);
    void setEventCallbacks(EventV3Listener v3Listener, SendCallback sendCallback);
    void init(Context context, InitConfig initConfig);
    /**
     * Same inputs as init plus an Activity.
     */
    void initWithActivity(Context context, InitConfig initConfig, Activity activity);
    void start();
    void stopTracking();
    /**
     * The map is a raw Map. The Level type comes from the applog library, as it does for
     * getDebugLog below.
     */
    void configureLogger(Context context, Map map, boolean debugEnabled, Level level);
    String getDebugLog(Context context, String tag, boolean debugEnabled, Level level);
    void setActivityParams(Activity activity, JSONObject params);
    void setSessionTag(String sessionTag);
    void setDisplayFlags(Activity activity, int displayFlags);
    void setIgnoredAutoTrackClasses(Class... classes);
    void setIgnoredActivities(Class... activities);
    boolean isIgnoredClass(Class clazz);
    void putValue(String key, Object value);
    void setPageTag(Object obj, String tag);
    void onPause(Context context);
    void onResume(Context context);
    void trackActivity(Activity activity);
    boolean isAutoTrackEnabled();
    void setAutoTrackEnabled(boolean enabled);
    void setDialogTag(Dialog dialog, String tag);
    void setConfig(AppLogConfig config);
    void setSessionTimeout(long timeout);
    /**
     * Pairs an int request type with a SessionTimeListener, whose only method receives a long
     * session time.
     */
    void setRequestListener(int requestType, SessionTimeListener sessionTimeListener);
    void setApiDomain(String domain);
    void setBaseUrl(String baseUrl);
    void setReportEnabled(boolean disableCountly, String reportUrl);
    boolean isUploadEnabled();
    String getAppKey();
    String getAppVersion();
    void setViewIgnored(View view);
    InitConfig getInitConfig();
    boolean isEnabled();
    boolean isDebugMode();
    void setDebugEnabled(boolean debugEnabled);
    Experiment getExperiment(String key);
    void setExperimentListener(ExperimentListener listener);
    void setExtraHeader(JSONObject header);
    void setExtraParams(JSONObject params);
    String getDeviceId();
    String getVersionName();
    String getAbTestVersion();
    /**
     * Generic lookup with a caller-supplied fallback and a target Class. getCustomValue further
     * down has the same shape without the Class argument.
     */
    Object getTypedValue(String key, Object defaultValue, Class type);
    DataSource getDataSource();
    void setDataSource(DataSource source);
    void setEventSender(EventSender sender);
    EventSender getEventSender();
    void onEventV3(String event, JSONObject data);
    Context getContext();
    /**
     * The priority is a plain int. trackEvent takes the same int with a Bundle payload instead of
     * a JSONObject.
     */
    void trackWithPriority(String event, JSONObject data, int priority);
    void trackEvent(String event, Bundle extras, int priority);
    void trackBundleEvent(String event, Bundle extras);
    /**
     * sendEvent and sendRequest share a shape: a JSONObject plus a RequestCallback.
     */
    void sendEvent(JSONObject eventData, RequestCallback listener);
    void sendRequest(JSONObject json, RequestCallback listener);
    void trackEventWithData(String event, JSONObject data);
    void trackCustomEvent(String event, JSONObject data);
    /**
     * Parameters arrive as a raw Map, and the library's IDBindCallback is passed with them.
     */
    void bindIdentity(Map params, IDBindCallback callback);
    void setDeviceId(String deviceId);
    void setEncryptEnabled(boolean encryptEnabled);
    /**
     * EventRecordListener's onRecord receives a long id and the event data as a String.
     * addEventCallback below takes the same listener type.
     */
    void setEventCallback(EventRecordListener eventRecordListener);
    void addEventCallback(EventRecordListener eventRecordListener);
    void setExternalUserId(String externalUserId);
    void setAccount(Account account);
    void setUserUniqueId(String userUniqueId);
    void trackView(View view);
    AppLogConfig getConfig();
    String getRegionCode();
    String getAid();
    NetworkClient getNetClient();
    String getPlatform();
    String getManufacturer();
    String getSdkVersion();
    String getSessionId();
    boolean isSessionActive();
    void resetSession();
    ViewExposureManager getExposureManager();
    void setViewData(View view, JSONObject data);
    void setViewParams(View view, JSONObject params);
    void setViewTag(View view, String tag);
    void setViewName(View view, String name);
    void setViewLabel(View view, String label);
    /**
     * Coordinates are floats, not doubles, so callers holding double values must narrow them.
     */
    void trackLocation(float latitude, float longitude, String locationSource);
    void setCommonParams(JSONObject params);
    void setCustomHeader(JSONObject header);
    /**
     * The setter requires a HashMap, but the getter below returns it only as a Map.
     */
    void setCustomParams(HashMap customParams);
    Map getCustomParams();
    String getChannel();
    void setAbVersion(String abVersion);
    void setAppName(String appName);
    String getAppId();
    String getDid();
    JSONObject getHeader();
    void setUserAgent(String userAgent);
    boolean isStarted();
    void setChannel(String channel);
    void setUserProperty(String key, String value);
    void setUserProperties(Map properties);
    void setLogEnabled(boolean logEnabled);
    boolean isLogEnabled();
    void setAbHeaders(JSONObject headers);
    void addOaidObserver(IOaidObserver oaidObserver);
    void removeOaidObserver(IOaidObserver oaidObserver);
    JSONObject getDeviceInfo();
    Object getCustomValue(String key, Object defaultValue);
    JSONObject getViewData(View view);
    boolean isViewIgnored(View view);
    void setAbTestParams(JSONObject abTestParams);
    void setUserObject(Object userObject);
    void setTag(String tag, String value);
    void setLocalUserId(Long localUserId);
    /**
     * Takes a raw List of events and a boolean flag in one call.
     */
    void setEnabledEvents(List enabledEvents, boolean shouldEnable);
    void clearLocalData();
    void setTagData(Object obj, JSONObject data);
    void setCustomUserAgent(String customUserAgent);
    void setLogDomain(String logDomain);
    void setErrorHandler(ErrorHandler errorHandler);
    /**
     * Receives the link as an android.net.Uri.
     */
    void handleDeepLink(Uri uri);
}
