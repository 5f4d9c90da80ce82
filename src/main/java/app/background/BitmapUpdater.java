/*
 * Runnable posted onto BackgroundFragment's views: mode 0 shows srcBitmap in imageView; any other
 * mode refits zoomView to srcBitmap and, on the first such run only, adds stickerBitmap as a
 * default-placed sticker.
 */
package app.background;

public final class BitmapUpdater implements Runnable {
    public final int $processing_mode;
    public final BackgroundFragment fragment;

    public BitmapUpdater(BackgroundFragment fragment, int i) {
        this.$processing_mode = i;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch ($processing_mode) {
            case 0:
                this.fragment.imageView.setImageBitmap(this.fragment.srcBitmap);
                return;
            default:
                this.fragment.fitBitmapToView(this.fragment.srcBitmap);
                if (this.fragment.pendingSticker) {
                    this.fragment.addSticker(this.fragment.stickerBitmap, null);
                    this.fragment.pendingSticker = false;
                    return;
                }
                return;
        }
    }
}
