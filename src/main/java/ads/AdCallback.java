/*
 * Declares callbacks telling the caller an ad failed or loaded.
 */
package ads;

public interface AdCallback {
    void onAdFailed();
    void onAdLoaded();
}
