/*
 * Serves one of two roles, depending on what the owner is. As a click callback it opens the image
 * picker for a CameraBaseActivity owner, asking for the needed permissions first when they are
 * missing. As a brush-style colour callback it recolours the selected text sticker of a
 * TextFragment owner. requestCode is the picker's request code in the first role and the id of the
 * tool that asked for a colour in the second. Each role casts owner to its own type, so an
 * instance must be wired only to the callback that matches its owner.
 */
package sweet.selfie.adapter.animation;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import ads.ClickCallback;
import requests.ActivityRequests;
import picker.BrushStyleCallback;
import permissions.PermissionChecker;
import sticker.StickerView;

import com.sweet.camera.selfie.R;

import sweet.selfie.program.advance.TextFragment;

public final class FragmentCallbacks implements ClickCallback, BrushStyleCallback {
    public final int requestCode;
    public final Object owner;

    @Override
    public void onClick() {
        CameraBaseActivity activity = (CameraBaseActivity) owner;
        int code = requestCode;
        // The permission set depends on the API level: media images from 33, storage read from 29
        // to 32, and read/write below that. Each path uses its own request code (9, 8, 7) and its
        // own pending slot.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 33) {
            String[] perms = PendingRequests.mediaImagePermissions;
            // With permissions already granted, the picker is launched at once with the caller's
            // request code.
            if (PermissionChecker.hasPermissions(activity, perms)) {
                activity.getString(R.string.file_provider_name);
                ActivityRequests.pickImage(activity, code);
            } else {
                // The pending entry, carrying the activity and request code, is stored before the
                // request, because requestPermissions returns immediately and the outcome is
                // delivered later.
                PendingRequests.pendingGallery =
                        new PendingRequests.PendingGallery(activity, code, activity);
                ActivityCompat.requestPermissions(activity, perms, 9);
            }
        } else if (sdk >= 29) {
            String[] perms = PendingRequests.storageReadPermissions;
            if (PermissionChecker.hasPermissions(activity, perms)) {
                activity.getString(R.string.file_provider_name);
                ActivityRequests.pickImage(activity, code);
            } else {
                PendingRequests.pendingEdit =
                        new PendingRequests.PendingEdit(activity, code, activity);
                ActivityCompat.requestPermissions(activity, perms, 8);
            }
        } else {
            String[] perms = PendingRequests.storageRwPermissions;
            if (PermissionChecker.hasPermissions(activity, perms)) {
                activity.getString(R.string.file_provider_name);
                ActivityRequests.pickImage(activity, code);
            } else {
                PendingRequests.pendingCapture =
                        new PendingRequests.PendingCapture(activity, code, activity);
                ActivityCompat.requestPermissions(activity, perms, 7);
            }
        }
    }


    @Override
    public void onColorSelected(int color) {
        TextFragment owner = (TextFragment) this.owner;
        int colorToolId = requestCode;
        StickerView selectedSticker = owner.selectedSticker;
        // With no sticker selected the colour is dropped. Otherwise requestCode is checked against
        // the owner's three tool ids in turn, and the first match wins. For example, if it equals
        // fontToolId only the stroke colour changes, even when another id holds the same value.
        if (selectedSticker != null) {
            int fontToolId = owner.fontToolId;
            if (colorToolId == fontToolId) {
                selectedSticker.getTextData().setStrokeColor(color);
                owner.selectedSticker.invalidate();
                // Setting the adapter selection to -1 leaves no stroke swatch highlighted after a
                // colour arrives through this callback.
                owner.strokeColorAdapter.setSelectedPosition(-1);
                return;
            }

            int controls3ToolId = owner.colorToolId;
            if (colorToolId == controls3ToolId) {
                selectedSticker.getTextData().setTextColor(color);
                owner.selectedSticker.invalidate();
                return;
            }

            int thirdToolId = owner.thirdToolId;
            if (colorToolId == thirdToolId) {
                selectedSticker.getTextData().setColorShadow(color);
                owner.selectedSticker.invalidate();
            }
        }

    }

    public FragmentCallbacks(Object owner, int requestCode) {
        super();
        this.owner = owner;
        this.requestCode = requestCode;
    }

}
