/*
 * Builds a loading dialog whose layout holds a Lottie animation. show starts the animation,
 * displays the dialog and then clears the window background; that last step needs the window the
 * dialog has once it is shown. hideDelayed does not act at once: it posts a PostedAction built
 * with this object to a main-looper handler, 500 ms later.
 */
package sweet.selfie.adapter.animation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.sweet.camera.selfie.R;

public final class LoadingDialog {
   public LottieAnimationView animationView;
   public AlertDialog dialog;
   public Handler handler;

   public LoadingDialog(Activity activity) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      View view = activity.getLayoutInflater().inflate(R.layout.qjlayout_dialog_loading, null);
      builder.setView(view);
      this.animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
      this.animationView.setVisibility(View.VISIBLE);
      this.animationView.setAnimation("9329-loading_chuLoading.json");
      // Back presses and outside taps cannot dismiss the dialog, so it stays until code hides it.
      builder.setCancelable(false);
      this.dialog = builder.create();
      // The main looper makes the delayed action run on the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
   }

   public final void hideDelayed() {
      AlertDialog currentDialog = this.dialog;
      if (currentDialog != null) {
         this.handler.postDelayed(new com.applovin.adview.PostedAction(this, 15), 500L);
      }

   }

   public final void show() {
      AlertDialog currentDialog = this.dialog;
      if (currentDialog != null) {
         this.animationView.playAnimation();
         currentDialog.show();
         currentDialog.getWindow().setBackgroundDrawable(null);
      }
   }
}
