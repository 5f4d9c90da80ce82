/*
 * Plays a 700 ms zoom-out-left animation on a card, then posts CardAnimationEndTask on the calling
 * thread's Handler after the same 700 ms, so the task runs once the animation has played out.
 */
package sweet.selfie.adapter.animation;

import android.os.Handler;

import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class CardAnimator {
    public static void animateOut(CardView voiceCoverView) {
        YoYo.with(Techniques.ZoomOutLeft)
                .duration(700L)
                .playOn(voiceCoverView);
        new Handler().postDelayed(new CardAnimationEndTask(voiceCoverView), 700L);
    }
}
