/*
 * Static helpers that read named sections of a remote JSON config and store them through
 * AdPreferences or push them into the AdConfig singleton. Each reader takes the whole JSON object
 * plus a section key and looks that section up first; a missing section throws JSONException,
 * which is caught and printed. applyAdConfig chains updateAppId, saveAdIds and AdConfig.configure.
 * readUpdateStatus and saveRedirectConfig store the texts for update and redirect prompts. The
 * flag helpers and sendProcessResponse pass simple integer flags on to AppHelpers or to a
 * broadcast.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ads.AdConfig;

import app.security.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.AppHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ActivityChecker;
import p3.AdPreferences;

/**
 * Reads sections of a remote JSON config into preferences and the AdConfig singleton.
 */
public final class RemoteConfigHelper {

    /**
     * Returns 1 or 2 only when version_code is above currentVersion and status has that value;
     * every other path stores 0 under update_info and returns 0. For example, with currentVersion
     * 10, version_code 12 and status 2, it stores 2 and returns 2. With status 3 it first stores
     * 3, then reaches the end and overwrites it with 0.
     */
    public static int readUpdateStatus(Context context, JSONObject json, String batch, int currentVersion) {
        try {
            JSONObject updateBatch = json.getJSONObject(batch);
            int status    = updateBatch.getInt("status");
            int versionId = updateBatch.getInt("version_code");
            // u_id is saved before the version check, so it is recorded even when no update is
            // newer.
            AdPreferences.putInt(context, "u_id", versionId);
            if (versionId > currentVersion) {
                // Without update_info, the stored prompt texts keep their earlier values;
                // optString turns any missing text key into an empty string.
                JSONObject info = updateBatch.optJSONObject("update_info");
                if (info != null) {
                    String des         = info.optString("des");
                    String pkg         = info.optString("package");
                    String icon        = info.optString("icon");
                    String appName     = info.optString("app_name");
                    String updateTitle = info.optString("update_title");
                    String updateBtn   = info.optString("update_button");
                    AdPreferences.putString(context,"des", des);
                    AdPreferences.putString(context,"package", pkg);
                    AdPreferences.putString(context,"icon", icon);
                    AdPreferences.putString(context,"app_name", appName);
                    AdPreferences.putString(context,"update_title", updateTitle);
                    AdPreferences.putString(context,"update_button", updateBtn);
                }
                // This preference key shares its name with the JSON object read above, but here it
                // holds the integer status.
                AdPreferences.putInt(context, "update_info", status);
                if (status == 1) return 1;
                if (status == 2) return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is also reached for status 1 or 2 when version_code is not above currentVersion.
        AdPreferences.putInt(context, "update_info", 0);
        return 0;
    }

    /**
     * Returns the items of json[outerKey][innerKey] as strings, using optString to turn non-string
     * items into text. It returns null when either key is missing or has the wrong type.
     */
    public static ArrayList getStringList(JSONObject json, String outerKey, String innerKey) {
        try {
            JSONObject batch = json.getJSONObject(outerKey);
            JSONArray arr = batch.getJSONArray(innerKey);
            ArrayList<String> list = new ArrayList();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) list.add(arr.optString(i));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Drops the "sa" entry when the saved flag, or else the online flag, asks for it.
    public static void clearSavedAd(int savedVariant, int onlineVariant) {
        // For example, (1, any) removes the entry, (2, 1) removes it, (2, 0) keeps it, and
        // savedVariant 0 never removes it. hasAds is checked before ads is touched.
        if (savedVariant == 1) {
            if (!AdConfig.getInstance().hasAds()) return;
            AdConfig.getInstance().ads.remove("sa");
        } else if (savedVariant != 0) {
            if (onlineVariant != 1 || !AdConfig.getInstance().hasAds()) return;
            AdConfig.getInstance().ads.remove("sa");
        }
    }

    /**
     * Broadcasts an implicit intent with status 1 on success and 2 on failure, and passes
     * updateApp through unchanged as update_app.
     */
    public static void sendProcessResponse(int updateApp, Context context, boolean success) {
        Intent intent = new Intent(); intent.setAction("com.bramerel.frame.PROCESS_RESPONSE");
        intent.addCategory("android.intent.category.DEFAULT");
        if (success) intent.putExtra("status", 1);
        else         intent.putExtra("status", 2);
        intent.putExtra("update_app", updateApp);
        context.sendBroadcast(intent);
    }

    /**
     * Each value is written under a fixed short key. Callers must follow the parameter order,
     * which differs by network: the fb group is banner, rewarded, inter, home inter, video,
     * native, while the al and mp groups are banner, rewarded, inter, video, native.
     */
    public static void saveAdIds(
            Context context, String appId,
            String amBanner, String amInter, String amHomeInter, String amVideo, String amNative, String amOpen,
            String fbBanner, String fbRewarded, String fbInter, String fbHomeInter, String fbVideo, String fbNative,
            String saId,
            String alBanner, String alRewarded, String alInter, String alVideo, String alNative,
            String isappId,
            String mpBanner, String mpRewarded, String mpInter, String mpVideo, String mpNative) {
        AdPreferences.putString(context, "app_id",      appId);
        AdPreferences.putString(context, "am_ba",       amBanner);
        AdPreferences.putString(context, "am_in",       amInter);
        AdPreferences.putString(context, "am_home_in",  amHomeInter);
        AdPreferences.putString(context, "am_na",       amNative);
        AdPreferences.putString(context, "am_vi",       amVideo);
        AdPreferences.putString(context, "am_oa",       amOpen);
        AdPreferences.putString(context, "fb_ba",      fbBanner);
        AdPreferences.putString(context, "fb_in",      fbInter);
        AdPreferences.putString(context, "fb_home_in", fbHomeInter);
        AdPreferences.putString(context, "fb_na",      fbNative);
        AdPreferences.putString(context, "fb_re",      fbRewarded);
        AdPreferences.putString(context, "fb_vi",      fbVideo);
        AdPreferences.putString(context, "sa_id",       saId);
        AdPreferences.putString(context, "al_ba",       alBanner);
        AdPreferences.putString(context, "al_in",       alInter);
        AdPreferences.putString(context, "al_re",       alRewarded);
        AdPreferences.putString(context, "al_vi",       alVideo);
        AdPreferences.putString(context, "al_na",       alNative);
        AdPreferences.putString(context, "is_id",    isappId);
        AdPreferences.putString(context, "mp_ba",      mpBanner);
        AdPreferences.putString(context, "mp_in",      mpInter);
        AdPreferences.putString(context, "mp_re",      mpRewarded);
        AdPreferences.putString(context, "mp_vi",      mpVideo);
        AdPreferences.putString(context, "mp_na",      mpNative);
    }

    /**
     * The first non-empty list, checked in the order fb, sa, al, becomes cachedAds and is saved.
     * When all three are null or empty, nothing changes.
     */
    public static void saveRewardTypes(Context context, ArrayList fbList, ArrayList saList, List alList) {
        if (fbList != null && fbList.size() > 0) {
            AdConfig.getInstance().cachedAds = fbList; saveRewardTypeList(context, fbList);
        } else if (saList != null && saList.size() > 0) {
            AdConfig.getInstance().cachedAds = saList; saveRewardTypeList(context, saList);
        } else if (alList != null && alList.size() > 0) {
            AdConfig.getInstance().cachedAds = alList; saveRewardTypeList(context, alList);
        }
    }

    public static void saveRewardTypeList(Context context, List<String> rewardTypes) {
        // Gson writes the list as a JSON array string, for example ["a","b"]. An empty list is not
        // saved, so an earlier saved list survives.
        if (rewardTypes.size() > 0) AdPreferences.putString(context, "ad_reward_type_list", new com.google.gson.Gson().toJson(rewardTypes));
    }

    /**
     * All ids are read with optString, so a missing key becomes an empty string. A missing section
     * throws before anything is saved.
     */
    public static void applyAdConfig(Context context, JSONObject json, String batch) {
        try {
            JSONObject section = json.getJSONObject(batch);

            String amBanner     = section.optString("am_ba");
            String amInter      = section.optString("am_in");
            String amHomeInter  = section.optString("am_home_in");
            String amVideo      = section.optString("am_vi");
            String amNative     = section.optString("am_na");
            String amOpen       = section.optString("am_oa");

            String fbBanner      = section.optString("fb_ba");
            String fbInter       = section.optString("fb_in");
            String fbHomeInter   = section.optString("fb_home_in");
            String fbRewarded    = section.optString("fb_re");
            String fbNative      = section.optString("fb_na");
            String fbVideo       = section.optString("fb_vi");

            String saId          = section.optString("sa_id");

            String alBanner      = section.optString("al_ba");
            String alInter       = section.optString("al_in");
            String alRewarded    = section.optString("al_re");
            String alVideo       = section.optString("al_vi");
            String alNative      = section.optString("al_na");

            String isappId       = section.optString("is_id");

            String mpBanner      = section.optString("mp_ba");
            String mpRewarded    = section.optString("mp_re");
            String mpInter       = section.optString("mp_in");
            String mpNative      = section.optString("mp_na");
            String mpVideo = section.optString("mp_vi");

            boolean isNewInter = false;
            // isNewInter is true when the incoming AdMob interstitial id equals the key returned
            // by getBannerKey, as the log's "is Same Interstitial" label shows. It stays false
            // when that key is null.
            if (AdConfig.getInstance().getBannerKey() != null && amInter != null) {
                SignatureVerifier.getInstance();
                isNewInter = amInter.equals(AdConfig.getInstance().getBannerKey());
            }

            String cachedInter = AdConfig.getInstance().getBannerKey();
            SignatureVerifier.getInstance();
            AppHelpers.log("is Same Interstitial: " + isNewInter + " pref: " + cachedInter + " onl: " + amInter);

            String appId = section.optString("app_id");
            // This runs before saving. An empty app_id leaves the metadata alone, but saveAdIds
            // still stores it under app_id.
            updateAppId(context, appId);

            saveAdIds(context, appId,
                    amBanner, amInter, amHomeInter, amVideo, amNative, amOpen,
                    fbBanner, fbRewarded, fbInter, fbHomeInter, fbVideo, fbNative,
                    saId,
                    alBanner, alRewarded, alInter, alVideo, alNative,
                    isappId,
                    mpBanner, mpRewarded, mpInter, mpVideo, mpNative);

            // configure gets only some of the ids: the fb ids, amOpen, alVideo and mpVideo are
            // kept in preferences only.
            AdConfig.getInstance().configure(
                    context,
                    amBanner, amInter, amHomeInter, amVideo,
                    amNative,
                    isNewInter,
                    saId,
                    alBanner, alRewarded, alInter, alNative,
                    isappId,
                    mpBanner, mpRewarded, mpInter, mpNative);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * adFlagRead is called once when globalFlag is 0 or 1, or otherwise when adType is 0 or 1; in
     * any other case nothing is called.
     */
    public static void handleAdFlag(int globalFlag, int adType) {
        if (globalFlag == 1) {
            AppHelpers.adFlagRead();
        } else if (globalFlag == 0) {
            AppHelpers.adFlagRead();
        } else if (adType == 1) {
            AppHelpers.adFlagRead();
        } else if (adType == 0) {
            AppHelpers.adFlagRead();
        }
    }

    /**
     * globalFlag decides setAdsHidden's boolean when it is 0 or 1, otherwise adType does. For example,
     * globalFlag 2 with adType 1 gives setAdsHidden(context, true). When neither is 0 or 1, nothing is
     * called.
     */
    public static void applyFlagSetting(Context context, int globalFlag, int adType) {
        if (globalFlag == 1) {
            AppHelpers.adFlagRead();
            AppHelpers.setAdsHidden(context, true);
        } else if (globalFlag == 0) {
            AppHelpers.adFlagRead();
            AppHelpers.setAdsHidden(context, false);
        } else if (adType == 1) {
            AppHelpers.adFlagRead();
            AppHelpers.setAdsHidden(context, true);
        } else if (adType == 0) {
            AppHelpers.adFlagRead();
            AppHelpers.setAdsHidden(context, false);
        }
    }

    public static void saveRedirectConfig(Context context, JSONObject json, String batch) {
        try {
            JSONObject section = json.getJSONObject(batch);
            // getBoolean throws when is_redirect is missing, and then nothing is stored. If it is
            // true but redirect is missing, the flag is already saved before the exception.
            boolean isRedirect = section.getBoolean("is_redirect");
            // The boolean goes straight into the preferences file named by
            // AdPreferences.PREFS_NAME; apply writes it to disk asynchronously.
            SharedPreferences prefs = context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean("is_redirect", isRedirect);
            ed.apply();
            if (isRedirect) {
                JSONObject info = section.getJSONObject("redirect");
                String des     = info.optString("des");
                String pkgName = info.optString("package");
                String icon    = info.optString("icon");
                // This section uses the camelCase appName key, while the update section uses
                // app_name.
                String appName = info.optString("appName");
                AdPreferences.putString(context,"redirect_des", des);
                AdPreferences.putString(context,"redirect_package", pkgName);
                AdPreferences.putString(context,"redirect_icon", icon);
                AdPreferences.putString(context,"redirect_app_name", appName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Replaces the ads application id in the loaded manifest metadata.
    public static void updateAppId(Context context, String id) {
        // Returns without touching any metadata when ActivityChecker.isEmpty reports the id as
        // empty.
        if (ActivityChecker.isEmpty(id)) return;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the
            // NullPointerException catch below handles that case.
            String old = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            if (!id.equals(old))
                appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", id);
            // The log reads the key back after the write, so it shows both values.
            AppHelpers.log("OldAppId: " + old
                    + " NewAppId: " + appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            AppHelpers.log("Failed to changeAppID, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            AppHelpers.log("Failed to changeAppID, NullPointer: " + e.getMessage());
        }
    }
}
