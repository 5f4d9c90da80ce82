package ads;

// Reports both a failed and a closed interstitial to the click callback.
public final class InterstitialCloseChain implements InterstitialCallback {
    public final ClickCallback closeCallback;

    public InterstitialCloseChain(final ClickCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Failure and close both run the callback, so the caller continues either way.
     */
    @Override
    public void onAdFailed() {
        if (closeCallback != null) {
            closeCallback.onClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (closeCallback != null) {
            closeCallback.onClick();
        }
    }
}
