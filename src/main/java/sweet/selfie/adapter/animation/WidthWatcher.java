/*
 * Keeps a height field in step with a width field. A typed width is capped at the current bitmap's
 * width, and the height, width divided by aspectRatio, is written into the other field. It mirrors
 * HeightWatcher: the two share EditActivity's isLoading and hasPendingResult flags so that each
 * watcher's own writes are not recalculated by the other.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

public final class WidthWatcher implements TextWatcher {
   public final EditActivity activity;
   public final EditText sourceText;
   public final Activity context;
   public final EditText targetText;

   public WidthWatcher(EditActivity activity, EditText sourceText, Activity context, EditText targetText) {
      this.activity = activity;
      this.sourceText = sourceText;
      this.context = context;
      this.targetText = targetText;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      String text = this.sourceText.getText().toString();
      if (!text.equals("")) {
         // HeightWatcher sets isLoading before writing into this field. Finding it set means the
         // edit is that echo, so the flag is flipped back and nothing else happens.
         if (!this.activity.isLoading) {
            // This flag tells HeightWatcher to skip the height text written below.
            this.activity.hasPendingResult = true;
            int value;
            try {
               value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
               // Unparseable or overflowing input falls back to MAX_VALUE, which the width cap
               // then reduces.
               value = Integer.MAX_VALUE;
            }
            if (value > this.activity.currentBitmap.getWidth()) {
               value = this.activity.currentBitmap.getWidth();
               // Writing the capped value back triggers this watcher again.
               this.sourceText.setText("" + value);
               Toast.makeText(this.context, "Just decrease size of image ", Toast.LENGTH_SHORT).show();
            }

            // The division truncates: with aspectRatio 1.5, a width of 601 gives 400.67, shown as
            // 400.
            this.targetText.setText("" + (int) (value / this.activity.aspectRatio));
         } else {
            EditActivity editActivity = this.activity;
            boolean loading = editActivity.isLoading;
            editActivity.isLoading = loading ^ true;
         }
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
