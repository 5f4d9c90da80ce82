/*
 * Shared static state for the permission flows: six permission arrays and six single-slot holders
 * for requests waiting on a permission result. CameraBaseActivity.onRequestPermissionsResult reads
 * pendingCapture, pendingEdit and pendingGallery for codes 7 to 9, and pendingFile, pendingStorage
 * and pendingSave for codes 12 to 14, then sets the slot back to null. Each slot holds one
 * request, so storing another before the result arrives replaces the first.
 */
package sweet.selfie.adapter.animation;

import android.Manifest;
import android.app.Activity;

import java.lang.ref.WeakReference;

public final class PendingRequests {
    /**
     * The two READ_MEDIA_IMAGES arrays have the same content, as do the two read-write storage
     * arrays and the two read-only storage arrays.
     */
    public static final String[] mediaImagePermissions = { Manifest.permission.READ_MEDIA_IMAGES,};

    public static final String[] storageRwPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static final String[] mediaImagePermissionsAlt = { Manifest.permission.READ_MEDIA_IMAGES,};

    public static final String[] storageReadPermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, };

    public static final String[] storageRwPermissionsLegacy = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] storageReadPermissionsAlt = { Manifest.permission.READ_EXTERNAL_STORAGE, };

    public static final class PendingCapture {
        /**
         * The owner is held weakly, so a replay is skipped once it has been collected.
         * requestActivity is stored directly and is where the replayed picker is started.
         */
        public final WeakReference<CameraBaseActivity> activityRef;
        public final int requestCode;
        public final Activity requestActivity;

        public PendingCapture(CameraBaseActivity a, int request, CameraBaseActivity requestA) {
            this.activityRef = new WeakReference<>(a);
            this.requestCode = request;
            this.requestActivity = requestA;
        }
    }

    /**
     * Read and cleared by request code 7; the stored request code is the one the caller passed.
     */
    public static PendingCapture pendingCapture = null;

    public static final class PendingEdit {
        public final WeakReference<CameraBaseActivity> activityRef;
        public final int requestCode;
        public final Activity requestActivity;

        public PendingEdit(CameraBaseActivity a, int request, CameraBaseActivity requestA) {
            this.activityRef = new WeakReference<>(a);
            this.requestCode = request;
            this.requestActivity = requestA;

        }
    }
    /**
     * Read and cleared by request code 8.
     */
    public static PendingEdit pendingEdit = null;


    public static final class PendingGallery {
        public final int requestCode;
        public final Activity requestActivity;
        public final WeakReference<CameraBaseActivity> activityRef;
        public PendingGallery(CameraBaseActivity a, int request, CameraBaseActivity requestA) {
            this.activityRef = new WeakReference<>(a);
            this.requestCode = request;
            this.requestActivity = requestA;
        }
    }
    /**
     * Read and cleared by request code 9.
     */
    public static PendingGallery pendingGallery = null;


    public static final class PendingFile {
        public final WeakReference<CameraBaseActivity> activityRef;
        public final int requestCode;
        public final Activity requestActivity;

        public PendingFile(CameraBaseActivity a, CameraBaseActivity requestActivity) {
            this.activityRef = new WeakReference<>(a);
            // The file, storage and save holders fix the request code at 509. A capture replayed
            // from any of them delivers its result under 509 instead of a code chosen by the
            // caller.
            this.requestCode = 509;
            this.requestActivity = requestActivity;
        }
    }

    /**
     * Read and cleared by request code 12, which replays a camera capture.
     */
    public static PendingFile pendingFile = null;

    public static final class PendingStorage {
        public final WeakReference<CameraBaseActivity> activityRef;
        public final int requestCode;
        public final Activity requestActivity;

        public PendingStorage(CameraBaseActivity a, CameraBaseActivity requestA) {
            this.activityRef = new WeakReference<>(a);
            this.requestCode = 509;
            this.requestActivity = requestA;
        }
    }

    /**
     * Read and cleared by request code 13.
     */
    public static PendingStorage pendingStorage = null;

    public static final class PendingSave {
        public final WeakReference<CameraBaseActivity> activityRef;
        public final int requestCode;
        public final Activity requestActivity;

        public PendingSave(CameraBaseActivity a, CameraBaseActivity requestA) {
            this.activityRef = new WeakReference<>(a);
            this.requestCode = 509;
            this.requestActivity = requestA;
        }
    }
    /**
     * Read and cleared by request code 14.
     */
    public static PendingSave pendingSave = null;
}
