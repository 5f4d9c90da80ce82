/*
 * Keeps a width field in step with a height field. A typed height is capped at the current
 * bitmap's height, and the matching width, height times aspectRatio, is written into the other
 * field. It works with WidthWatcher through two EditActivity flags, isLoading and
 * hasPendingResult, so that the text each watcher writes is not recalculated by the other.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

public final class HeightWatcher implements TextWatcher {
   public final EditActivity activity;
   public final EditText sourceText;
   public final Activity context;
   public final EditText targetText;

   public HeightWatcher(EditActivity activity, EditText sourceText, Activity context, EditText targetText) {
      this.activity = activity;
      this.sourceText = sourceText;
      this.context = context;
      this.targetText = targetText;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      String text = this.sourceText.getText().toString();
      // An empty field is ignored, so clearing it leaves the other field unchanged.
      if (!text.equals("")) {
         // WidthWatcher sets hasPendingResult just before writing into this field. Seeing it here
         // means the change came from that write, so the flag is flipped back and nothing is
         // recomputed.
         if (!this.activity.hasPendingResult) {
            this.activity.isLoading = true;
            int value;
            try {
               value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
               // Text that parseInt rejects, such as a number too large for an int, becomes
               // MAX_VALUE so that the cap below applies to it.
               value = Integer.MAX_VALUE;
            }
            if (value > this.activity.currentBitmap.getHeight()) {
               value = this.activity.currentBitmap.getHeight();
               // Writing the capped value back re-enters this watcher.
               this.sourceText.setText("" + value);
               Toast.makeText(this.context, "Just decrease size of image ", Toast.LENGTH_SHORT).show();
            }

            // The cast truncates: with aspectRatio 1.5, a height of 401 gives 601.5, shown as 601.
            this.targetText.setText("" + (int) (value * this.activity.aspectRatio));
         } else {
            EditActivity editActivity = this.activity;
            boolean pending = editActivity.hasPendingResult;
            editActivity.hasPendingResult = pending ^ true;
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
