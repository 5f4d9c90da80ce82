package sweet.selfie.adapter.animation;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Hides the card once its zoom-out has played.
 */
public final class CardAnimationEndTask implements Runnable {
    public final CardView card;

    public CardAnimationEndTask(CardView card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.setVisibility(View.GONE);
    }
}
