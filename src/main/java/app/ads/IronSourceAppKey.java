package app.ads;

import ads.AdConfig;
import ads.AdUnitIds;

/**
 * The app's token data for ironSource: the app key in use (the config's, else the built-in one).
 */
public final class IronSourceAppKey {

    public static String a() {
        String key = AdConfig.getInstance().ironSourceAppKey;
        return key == null || key.equals("") ? AdUnitIds.ironSourceAppKey : key;
    }
}
