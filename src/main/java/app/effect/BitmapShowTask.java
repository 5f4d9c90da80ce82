/*
 * Shows a finished preview bitmap in an effect-list row, then hides that row's loading indicator
 * 100 ms later. The variant only chooses which LoadingHideTask variant is queued. Every
 * LoadingHideTask variant hides the indicator the same way, so both branches give the same result.
 */
package app.effect;

import android.graphics.Bitmap;

import sweet.selfie.cache.stack.TypeEffectAdapter;

public final class BitmapShowTask implements Runnable {
    public final int variant;
    public final TypeEffectAdapter.ViewHolder holder;
    public final Bitmap bitmap;

    public BitmapShowTask(TypeEffectAdapter.ViewHolder holder, Bitmap bitmap, int variant) {
        this.variant = variant;
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                TypeEffectAdapter.ViewHolder holder = this.holder;
                Bitmap bitmap = this.bitmap;
                holder.imvEffect.setImageBitmap(bitmap);
                // setImageBitmap runs before the post, so the delayed hide always follows the
                // image being set. The hide is queued on the loading view itself.
                holder.imvLoading.postDelayed(new LoadingHideTask(1, holder), 100L);
                break;
            }
            default: {
                TypeEffectAdapter.ViewHolder holder = this.holder;
                Bitmap bitmap = this.bitmap;
                holder.imvEffect.setImageBitmap(bitmap);
                holder.imvLoading.postDelayed(new LoadingHideTask(2, holder), 100L);
            }
        }
    }
}
