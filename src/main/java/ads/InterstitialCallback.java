package ads;

/**
 * Reports that an interstitial failed or was closed.
 */
public interface InterstitialCallback {
    void onAdFailed();

    void onAdClosed();
}
