/*
 * Click handler for BackgroundFragment's buttons, chosen by mode: 0 cancels, 1 saves, any other
 * value drives the gallery button. Saving draws zoomView's source bitmap and every ImageEditor
 * sticker into a new bitmap, hands it to EditActivity and closes the fragment. The gallery button
 * either opens the system image picker or switches the list to cover mode, one first file per
 * asset folder.
 */
package app.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import java.io.IOException;

import app.crop2.ImageEditor;
import sweet.selfie.adapter.animation.EditActivity;
import util.ActivityUtils;

public final class ButtonClickListener implements View.OnClickListener {
    public final int $processing_mode;
    public final BackgroundFragment fragment;

    public ButtonClickListener(BackgroundFragment fragment, int i) {
        this.$processing_mode = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        switch ($processing_mode) {
            case 0:
                this.fragment.finishEditing();
                return;
            case 1:
                // When the activity isn't usable nothing is drawn and only a toast is shown.
                if (ActivityUtils.isActivityValid(this.fragment.getActivity())) {
                    Bitmap result = Bitmap.createBitmap(this.fragment.zoomView.getSrcBitmap().getWidth(), this.fragment.zoomView.getSrcBitmap().getHeight(), this.fragment.srcBitmap.getConfig());
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(this.fragment.zoomView.getSrcBitmap(), 0.0f, 0.0f, null);
                    float[] values = new float[9];
                    // Matrix indices 0, 2, 4 and 5 are scale x, translate x, scale y and translate
                    // y; only these are read.
                    this.fragment.zoomView.getCanvasMatrix().getValues(values);
                    float translateX = values[2];
                    float translateY = values[5];
                    float scaleX = values[0];
                    float scaleY = values[4];
                    // map every sticker from screen coordinates into the source bitmap's coordinates
                    while (i < this.fragment.editLayout.getChildCount()) {
                        View childAt = this.fragment.editLayout.getChildAt(i);
                        if (childAt instanceof ImageEditor) {
                            ImageEditor imageEditor = (ImageEditor) childAt;
                            Matrix canvasMatrix = imageEditor.getCanvasMatrix();
                            // Undoes zoomView's placement so the sticker lands in source-bitmap
                            // pixels. With scale 0.27 and translation (0, 621), screen point (540,
                            // 1026) becomes (540, 405), then (2000, 1500).
                            canvasMatrix.postTranslate(-translateX, -translateY);
                            canvasMatrix.postScale(1.0f / scaleX, 1.0f / scaleY);
                            canvas.setMatrix(canvasMatrix);
                            canvas.drawBitmap(imageEditor.getSavedStickerBitmap(), 0.0f, 0.0f, null);
                        }
                        i++;
                    }
                    ((EditActivity) this.fragment.getActivity()).pushEditedBitmap(result);
                    this.fragment.finishEditing();
                    return;
                }
                Toast.makeText(this.fragment.getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Clears the highlight first so no list item stays selected while choosing.
                this.fragment.adapter.setSelected(-1);
                // With at most one folder, or when cover mode is already shown, the tap opens the
                // picker for any image type.
                if (this.fragment.assetFolders.size() <= 1) {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResultLogged(this.fragment.getActivity(), intent, 835);
                    return;
                } else if (this.fragment.pickingGallery) {
                    Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.setType("image/*");
                    startActivityForResultLogged(this.fragment.getActivity(), intent2, 835);
                    return;
                } else {
                    // Otherwise it enters cover mode and rebuilds assetPaths with each folder's
                    // first entry, in folder order.
                    this.fragment.pickingGallery = true;
                    if (this.fragment.assetFolders.size() > 1) {
                        this.fragment.galleryButton.setImageResource(R.drawable.qjbtn_picture_selected_add);
                    }
                    this.fragment.assetPaths.clear();
                    while (i < this.fragment.assetFolders.size()) {
                        String[] files = new String[0];
                        try {
                            files = this.fragment.getContext().getAssets().list((String) this.fragment.assetFolders.get(i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        this.fragment.assetPaths.add(((String) this.fragment.assetFolders.get(i)) + "/" + files[0]);
                        i++;
                    }
                    this.fragment.adapter.items = this.fragment.assetPaths;
                    this.fragment.adapter.notifyDataSetChanged();
                    return;
                }
        }
    }

    /**
     * Logs a fixed message, then starts the activity for a result only when intent is non-null;
     * the result is delivered to that activity.
     */
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
