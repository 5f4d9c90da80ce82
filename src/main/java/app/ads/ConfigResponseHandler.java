/*
 * Handles the remote configuration download: on an HTTP success with applyConfig set, it walks a
 * JSON array of objects and reads the entry keyed by this app's package name and the entry keyed
 * "common". The values it reads become ad lists, on/off flags and a load interval, stored in
 * AdConfig, AdPreferences and static fields of the ad classes. App-specific values take precedence
 * over "common" ones, and the outcome goes to RemoteConfigHelper.sendProcessResponse. After that,
 * with or without applyConfig, the manager's listeners are notified; transport or HTTP failures go
 * to UpdateManager.onDownloadFailure instead.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.startup.StartupActivity;
import ads.AdConfig;
import ads.AdManager;
import ads.AppLovinAds;
import ads.IronSourceBanner;
import p3.AdPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfigResponseHandler implements Callback<ArrayList<Object>> {
    public final Context context;
    /**
     * When false, a successful response skips all parsing and storing and is only passed on to the
     * manager's listeners.
     */
    public final boolean applyConfig;
    /**
     * Passed unchanged to RemoteConfigHelper.readUpdateStatus for both the app entry and the
     * "common" entry.
     */
    public final int configType;
    public final UpdateManager manager;

    public ConfigResponseHandler(UpdateManager manager, Context context, boolean applyConfig, int configType) {
        this.manager = manager;
        this.context = context;
        this.applyConfig = applyConfig;
        this.configType = configType;
    }

    @Override
    public void onFailure(Call<ArrayList<Object>> call, Throwable t) {
        // Network or conversion errors take the same failure path as a non-2xx response.
        UpdateManager.onDownloadFailure(manager, context, t);
    }

    @Override
    public void onResponse(Call<ArrayList<Object>> call, Response<ArrayList<Object>> response) {
        if (response.isSuccessful()) {
            // The raw list is wrapped once and reused: it is parsed below and also handed to the
            // merged listener for the startup update check.
            JSONArray result = new JSONArray(response.body());
            if (applyConfig) {
                ArrayList<String> allowAds = null;
                ArrayList<String> forbidAds = null;
                ArrayList<String> typeListAds = null;
                ArrayList<String> rewardListAds = null;
                int updateMode = 0;

                // Flags are tri-state: 1 when the JSON boolean is true, 0 when false, -1 when the
                // key is missing or not a boolean. The app value and the "common" default are kept
                // apart so the helpers can choose between them.
                int ttsaPermission = -1;
                int hideAdHomePermission = -1;
                int hideMyAdPermission = -1;

                int ttsaDefault = -1;
                int hideAdHomeDefault = -1;
                int hideMyAdDefault = -1;

                // Both start at 0 and become -1 if their entry exists but lacks a readable
                // "interval"; only values above 0 are stored later.
                long cachedInterval = 0;
                long defaultInterval = 0;

                try {
                    // Breaking out of this block skips the rest of the parsing, the post-loop
                    // storing and the final response, but not the listener notification that
                    // follows the try.
                    parse:
                    {
                        // Values are plain assignments, so if several array entries carry the same
                        // key, the last one read wins.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject app = result.getJSONObject(i);
                            Iterator<String> iterator = app.keys();

                            while (iterator.hasNext()) {
                                String packageName = iterator.next();
                                if (packageName.equals(context.getPackageName())) {
                                    // The status is stored before the check, so the catch block
                                    // below reports it too if a later read throws.
                                    int updateStatus = RemoteConfigHelper.readUpdateStatus(context, app, packageName, configType);
                                    updateMode = updateStatus;
                                    // Status 2 stops processing the remaining entries
                                    if (updateStatus == 2) {
                                        RemoteConfigHelper.sendProcessResponse(2, context, true);
                                        break parse;
                                    }

                                    // An empty or absent app list leaves the stored "ad_type_list"
                                    // untouched here, which lets the "common" list fill it in
                                    // after the loop.
                                    typeListAds = RemoteConfigHelper.getStringList(app, packageName, "ads_list");
                                    if (typeListAds != null && typeListAds.size() > 0) {
                                        AdConfig.getInstance().setAds(typeListAds);
                                        if (typeListAds.size() > 0) {
                                            Gson gson = new Gson();
                                            AdPreferences.putString(context, "ad_type_list", gson.toJson(typeListAds));
                                        }
                                    }

                                    RemoteConfigHelper.applyAdConfig(context, app, packageName);

                                    try {
                                        // getJSONObject and getBoolean throw JSONException when
                                        // the key is missing or of the wrong type, which is what
                                        // turns into -1.
                                        ttsaPermission = app.getJSONObject(packageName).getBoolean("disable_sa") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ttsaPermission = -1;
                                    }
                                    rewardListAds = RemoteConfigHelper.getStringList(app, packageName, "ads_reward_list");
                                    try {
                                        hideAdHomePermission = app.getJSONObject(packageName).getBoolean("hide_ad_home") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideAdHomePermission = -1;
                                    }
                                    try {
                                        hideMyAdPermission = app.getJSONObject(packageName).getBoolean("hide_my_ad") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideMyAdPermission = -1;
                                    }
                                    RemoteConfigHelper.saveRedirectConfig(context, app, packageName);
                                    try {
                                        // A missing or non-numeric interval gives -1, which makes
                                        // the "common" interval the fallback after the loop.
                                        cachedInterval = app.getJSONObject(packageName).getLong("interval");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        cachedInterval = -1;
                                    }
                                } else if (packageName.equals("common")) {
                                    int updateStatus = RemoteConfigHelper.readUpdateStatus(context, app, packageName, configType);
                                    updateMode = updateStatus;
                                    if (updateStatus == 2) {
                                        RemoteConfigHelper.sendProcessResponse(2, context, true);
                                        break parse;
                                    }
                                    ArrayList<String> nationAllowList = RemoteConfigHelper.getStringList(app, "common", "nation_allow");
                                    ArrayList<String> nationForbidList = RemoteConfigHelper.getStringList(app, "common", "nation_forbid");
                                    // The allow and forbid lists go into AdConfig as given, null
                                    // included, while the preferences get JSON text or an empty
                                    // string.
                                    AdConfig.getInstance().pendingAds = nationAllowList;

                                    if (nationAllowList != null && nationAllowList.size() > 0) {
                                        AdPreferences.putString(context, "nation_allow", new Gson().toJson(nationAllowList));
                                    } else {
                                        AdPreferences.putString(context, "nation_allow", "");
                                    }

                                    AdConfig.getInstance().loadedAds = nationForbidList;
                                    if (nationForbidList != null && nationForbidList.size() > 0) {
                                        AdPreferences.putString(context, "nation_forbid", new Gson().toJson(nationForbidList));
                                    } else {
                                        AdPreferences.putString(context, "nation_forbid", "");
                                    }

                                    // The "common" entry's "ads_list" becomes forbidAds and its
                                    // "ads_reward_list" becomes allowAds; both are only used after
                                    // the loop.
                                    forbidAds = RemoteConfigHelper.getStringList(app, "common", "ads_list");
                                    allowAds = RemoteConfigHelper.getStringList(app, "common", "ads_reward_list");

                                    try {
                                        ttsaDefault = app.getJSONObject("common").getBoolean("disable_sa") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ttsaDefault = -1;
                                    }
                                    try {
                                        hideAdHomeDefault = app.getJSONObject("common").getBoolean("hide_ad_home") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideAdHomeDefault = -1;
                                    }
                                    try {
                                        hideMyAdDefault = app.getJSONObject("common").getBoolean("hide_my_ad") ? 1 : 0;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideMyAdDefault = -1;
                                    }
                                    RemoteConfigHelper.saveRedirectConfig(context, app, packageName);
                                    try {
                                        // packageName equals "common" in this branch, so this
                                        // reads the same object as the lines above.
                                        defaultInterval = app.getJSONObject(packageName).getLong("interval");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        defaultInterval = -1;
                                    }
                                }
                            }
                        }
                        // Fall back to the common ad list when the app has none of its own
                        if ((typeListAds == null || typeListAds.size() <= 0) && (forbidAds != null && forbidAds.size() > 0)) {
                            AdConfig.getInstance().setAds(forbidAds);
                            if (forbidAds.size() > 0) {
                                AdPreferences.putString(context, "ad_type_list", new Gson().toJson(forbidAds));
                            }
                        }

                        // By this point AdConfig's ads reflect the app list if it had items,
                        // otherwise the "common" list if that had items, otherwise whatever
                        // AdConfig held already.
                        RemoteConfigHelper.saveRewardTypes(context, rewardListAds, allowAds, AdConfig.getInstance().ads);
                        RemoteConfigHelper.clearSavedAd(ttsaPermission, ttsaDefault);
                        RemoteConfigHelper.handleAdFlag(hideAdHomePermission, hideAdHomeDefault);
                        RemoteConfigHelper.applyFlagSetting(context, hideMyAdPermission, hideMyAdDefault);
                        // Example: app interval absent gives cachedInterval -1 and "common"
                        // interval 30000 gives defaultInterval 30000, so "per_inner" and the three
                        // static fields become 30000. If both are 0 or below, nothing is written.
                        if (cachedInterval > 0) {
                            SharedPreferences prefs = context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("per_inner", cachedInterval);
                            editor.apply();
                            AdManager.intervalMillis = cachedInterval;
                            AppLovinAds.lastLoadTime = cachedInterval;
                            IronSourceBanner.lastLoadTime = cachedInterval;
                        } else if (defaultInterval > 0) {
                            SharedPreferences prefs = context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("per_inner", defaultInterval);
                            editor.apply();
                            AdManager.intervalMillis = defaultInterval;
                            AppLovinAds.lastLoadTime = defaultInterval;
                            IronSourceBanner.lastLoadTime = defaultInterval;
                        }
                        // A status of -1 from readUpdateStatus is reported as 0.
                        if (updateMode == -1) updateMode = 0;
                        RemoteConfigHelper.sendProcessResponse(updateMode, context, true);
                    }
                } catch (Exception e) {
                    // Any exception, including a non-object array element from getJSONObject,
                    // reports failure with whatever updateMode was read so far; the listeners
                    // below still run.
                    RemoteConfigHelper.sendProcessResponse(updateMode, context, false);
                }
            }

            // The listener is cast to SplashActivityTask, so any other FailureListener
            // implementation throws ClassCastException here.
            if (manager.failureListener != null) {
                SplashActivityTask task = (SplashActivityTask) manager.failureListener;
                final StartupActivity activity = task.this$0;
                // The update check only starts while the activity is resumed and not finishing;
                // otherwise the parsed result is not passed on from here.
                if (!activity.isFinishing() && activity.resumed) {
                    activity.showLoading();
                    // The threshold 3 is compared against the stored "u_id" in checkUpdate; the
                    // merged listener carries the task and the response array into the follow-up
                    // step.
                    UpdateManager.checkUpdate(task.this$0, 3, new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(task, 1, result));
                }
            }
            // Runs after the failure-listener branch and is independent of it; the callback must
            // be a StartupActivity or the cast throws.
            if (manager.updateCallback != null) {
                UpdateManager.UpdateCallback callback = manager.updateCallback;
                ((StartupActivity) callback).onConfigLoaded();
            }
        } else {
            // Non-2xx responses share the failure path with a synthetic Throwable so the log line
            // has a message.
            UpdateManager.onDownloadFailure(manager, context, new Throwable("Response -> failure"));
        }
    }
}
