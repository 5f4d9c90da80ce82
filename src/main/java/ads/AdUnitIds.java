package ads;

/**
 * Built-in ad unit ids, used until the remote config gives others. This build ships none: an
 * empty id makes every ad path fail at once, so the app goes on without ads.
 */
public final class AdUnitIds {
    public static final String DEFAULT_APP_KEY = "";
    public static final String DEFAULT_BANNER_KEY = "";
    public static final String DEFAULT_INTERSTITIAL_KEY = "";
    public static final String DEFAULT_NATIVE_KEY = "";
    public static final String DEFAULT_REWARD_KEY = "";
    public static final String DEFAULT_IRONSOURCE_KEY = "";

    public static String admobBanner = "";
    public static String admobInterstitial = "";
    public static String admobHomeInterstitial = "";
    public static String admobNative = "";
    public static String admobVideo = "";
    public static String applovinBanner = "";
    public static String applovinReward = "";
    public static String applovinInterstitial = "";
    public static String applovinNative = "";
    public static String isId = "";
    public static String ironSourceAppKey = "";
}
