/*
 * Delivers a ready ad view as an Object, or reports a failure.
 */
package ads;

public interface NativeAdCallback {
    void onAdFailed();

    void onAdReady(Object obj);
}
