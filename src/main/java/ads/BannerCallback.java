/*
 * Tells the caller whether a banner loaded or failed.
 */
package ads;

public interface BannerCallback {
    void onAdFailed();

    void onAdLoaded();
}
