/*
 * One click listener class serves many editor buttons: the action code given at construction picks
 * which branch of onClick runs, and every branch reads or changes widgets and state held by the
 * shared BlenderFragment. The branches leave sticker editing, render the source image with its
 * stickers into a new bitmap, toggle the background and adjust panels, pick an image, start eraser
 * editing on the selected sticker, undo and redo that eraser, and choose the eraser tool mode. Any
 * code outside 0 to 11 falls to the default, which removes the editing sticker.
 */
package app.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sweet.camera.selfie.R;

import app.brush.EraserView;
import requests.ActivityRequests;
import stickers.StickerView;
import app.effect2.IconTintHelper;

public final class EditorClickListener implements View.OnClickListener {
  /**
   * Fixed for each instance, so each button gets its own listener; the eraser branch, for example,
   * binds undo with 6 and redo with 7.
   */
  public final int action;
  public final BlenderFragment editor;

  public EditorClickListener(BlenderFragment editor, int action) {
    this.action = action;
    this.editor = editor;
  }

  @Override public final void onClick(View view) {
    switch (action) {
      case 0: {
        BlenderFragment activity = editor;
        if (activity.stickerEditPanel.getVisibility() == View.VISIBLE) {
          activity.removeEditingSticker();
        } else {
          activity.brushPreview.onStateChanged();
        }
        break;
      }
      case 1: {
        BlenderFragment activity = editor;
        Bitmap bitmap;

        // The output has the source bitmap's size and config, so stickers placed on the preview
        // must be mapped back into source pixels before they are drawn.
        bitmap = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);

        // Draw the original bitmap
        canvas.drawBitmap(activity.sourceBitmap, 0, 0, null);
        // Only the translation and scale of the preview matrix are read, so any rotation or skew
        // it holds plays no part in the mapping below.
        float[] previewMatrix = new float[9];
        activity.canvasView.canvasMatrix.getValues(previewMatrix);
        float dx = previewMatrix[2];
        float dy = previewMatrix[5];
        float scaleX = previewMatrix[Matrix.MSCALE_X];
        float scaleY = previewMatrix[Matrix.MSCALE_Y];

        // Draw the stickers.
        for (int i = 0; i < activity.stickerContainer.getChildCount(); i++) {
          View childView = activity.stickerContainer.getChildAt(i);
          if (childView instanceof StickerView) {
            StickerView stickerView = (StickerView) childView;

            Matrix stickerMatrix = stickerView.getStickerData().canvasMatrix;

            // Removes the preview transform from the sticker's screen matrix by subtracting the
            // preview offset and then dividing by its scale; scaling first would also scale the
            // offset. Example: offset 40,20 and scale 0.5 move a screen point at 140,120 to
            // 100,100 and then to 200,200 in the source.
            stickerMatrix.postTranslate(-dx, -dy);
            stickerMatrix.postScale(1f / scaleX, 1f / scaleY);

            canvas.setMatrix(stickerMatrix);

            // Draw the sticker bitmap.
            Paint opacityPaint = new Paint();
            opacityPaint.setAlpha(stickerView.getBitmapAlpha());
            canvas.drawBitmap(stickerView.getSavedStickerBitmap(), 0, 0, opacityPaint);
          }
        }
        activity.brushPreview.onBitmapReady(bitmap);
        break;
      }
      case 2: {
        BlenderFragment activity = editor;
        // Opening either the background or the adjust panel first closes the other, so these two
        // branches never leave both panels showing.
        activity.adjustTab.setSelected(false);
        activity.adjustPanel.setVisibility(View.INVISIBLE);
        if (activity.backgroundPanel.getVisibility() == View.VISIBLE) {
          activity.backgroundPanel.setVisibility(View.INVISIBLE);
          activity.backgroundTab.setSelected(false);
        } else {
          activity.backgroundPanel.setVisibility(View.VISIBLE);
          activity.backgroundTab.setSelected(true);
        }
        break;
      }
      case 3: {
        BlenderFragment activity = editor;

        FragmentActivity fragmentActivity = activity.activity;
        activity.getString(R.string.file_provider_name);
        ActivityRequests.pickImage(fragmentActivity, 8228);
        break;
      }
      case 4: {
        BlenderFragment activity = editor;
        // The adjust panel works on a sticker, so it opens only while one is selected.
        if (activity.currentSticker == null) {
          Toast.makeText(activity.context, "Select photo", Toast.LENGTH_SHORT).show();
        } else {
          activity.backgroundTab.setSelected(false);
          activity.backgroundPanel.setVisibility(View.INVISIBLE);
          if (activity.adjustPanel.getVisibility() == View.VISIBLE) {
            activity.adjustPanel.setVisibility(View.INVISIBLE);
            activity.adjustTab.setSelected(false);
          } else {
            activity.adjustPanel.setVisibility(View.VISIBLE);
            activity.adjustTab.setSelected(true);
          }
        }
        break;
      }
      case 5: {
        BlenderFragment activity = editor;
        BlenderFragment editor = activity;
        if (editor.currentSticker == null) {
          Toast.makeText(editor.context, "Select photo", Toast.LENGTH_SHORT).show();
        } else {
          // Eraser size and hardness as last saved by the size and hardness seek bars under
          // FRMART; 0 when nothing has been saved yet.
          int highp = activity.activity.getSharedPreferences("FRMART", Context.MODE_PRIVATE).getInt("SizeEraser_b", 0);
          int lowp = activity.activity.getSharedPreferences("FRMART", Context.MODE_PRIVATE).getInt("HardnessEraser_b", 0);
          // The sticker stops taking touches and is made fully transparent, while the EraserView
          // placed over it starts with the sticker's old alpha and draws in its place.
          editor.currentSticker.touchEnabled = false;
          editor.selectedStickerView = new EraserView(editor.getActivity(), editor.currentSticker);
          editor.selectedStickerView.setBitmapAlpha(editor.currentSticker.getBitmapAlpha());
          editor.selectedStickerView.setUndoRedoStageChangeListener(new UndoRedoBinder(editor));
          editor.currentSticker.setBitmapAlpha(0);
          editor.stickerContainer.addView(editor.selectedStickerView);
          // Values go to the eraser view directly as well as through the seek bars, because
          // setProgress notifies listeners only when the value actually changes.
          editor.circleSizePaint.setSize(highp);
          editor.circleSizePaint.setHardness(lowp);
          editor.selectedStickerView.setSizeEraser(highp);
          editor.selectedStickerView.setHardnessEraser(lowp);
          editor.sizeSeekBar.setProgress(highp);
          editor.hardnessSeekBar.setProgress(lowp);
          editor.stickerEditPanel.setVisibility(View.VISIBLE);
          // Undo and redo are bound again with codes 6 and 7 each time erasing starts, so they act
          // on the eraser view created just above.
          editor.eraserUndoButton.setOnClickListener(new EditorClickListener(editor, 6));
          editor.eraserRedoButton.setOnClickListener(new EditorClickListener(activity, 7));
        }
        break;
      }
      case 6: {
        EraserView stickerView = editor.selectedStickerView;
        // Undo drops the newest entry of undoStack and needs the stack to be non-empty, or remove
        // throws an IndexOutOfBoundsException.
        stickerView.undoStack.remove(stickerView.undoStack.size() - 1);
        stickerView.updateUndoButton();
        stickerView.updateRedoButton();
        stickerView.invalidate();
        break;
      }
      case 7 : {
        EraserView stickerView = editor.selectedStickerView;
        // Redo takes the redoStack entry whose index equals undoStack's size, treating undoStack
        // as a prefix of redoStack; it needs redoStack to be longer than undoStack.
        int position = stickerView.undoStack.size();
        stickerView.undoStack.add(stickerView.redoStack.get(position));
        stickerView.updateUndoButton();
        stickerView.updateRedoButton();
        stickerView.invalidate();
        break;
      }
      case 8: {
        BlenderFragment activity = editor;
        // Cases 8 to 10 differ only in which icon and label are highlighted after all tool colours
        // are reset, and in the mode passed: 2, 3 or 4.
        activity.updateToolColors();
        IconTintHelper.applySelectTint(activity.getActivity(), activity.eraserCutIcon);
        activity.eraserText.setTextColor(activity.getActivity().getResources().getColor(R.color.selected_main));
        if (activity.editModeListener != null) {
          activity.selectedStickerView.setMode(2);
        }
        break;
      }
      case 9: {
        BlenderFragment activity = editor;
        activity.updateToolColors();
        IconTintHelper.applySelectTint(activity.getActivity(), activity.redrawCutIcon);
        activity.redrawText.setTextColor(activity.getActivity().getResources().getColor(R.color.selected_main));
        if (activity.editModeListener != null) {
          activity.selectedStickerView.setMode(3);
        }
        break;
      }
      case 10: {
        BlenderFragment activity = editor;
        activity.updateToolColors();
        IconTintHelper.applySelectTint(activity.getActivity(), activity.zoomCutIcon);
        activity.zoomText.setTextColor(activity.getActivity().getResources().getColor(R.color.selected_main));
        if (activity.editModeListener != null) {
          activity.selectedStickerView.setMode(4);
        }
        break;
      }
      case 11 :
        // Code 11 only hides the eraser panel and leaves the sticker and the eraser view in place.
        editor.stickerEditPanel.setVisibility(View.INVISIBLE);
        break;
      default :
       editor.removeEditingSticker();
    }
  }
}
