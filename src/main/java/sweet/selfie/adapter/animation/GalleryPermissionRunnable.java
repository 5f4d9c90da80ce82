/*
 * When run, asks PermissionRequester for WRITE_EXTERNAL_STORAGE using the button's context, and
 * passes the button itself as the third argument.
 */
package sweet.selfie.adapter.animation;

import request.PermissionRequester;

public final class GalleryPermissionRunnable implements Runnable {
    public final GalleryButton button;

    public GalleryPermissionRunnable(GalleryButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        int flags = GalleryButton.noFlags;
        PermissionRequester.request(this.button.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.button);
    }
}
