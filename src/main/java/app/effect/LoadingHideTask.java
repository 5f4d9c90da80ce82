/*
 * Hides a list row's loading indicator by making it INVISIBLE. Callers post it with a 100 ms delay
 * after the row's preview is in place. Every variant does the same thing, so the numbers callers
 * pass (1 to 4 in this package) do not change the result.
 */
package app.effect;

import android.view.View;

import sweet.selfie.cache.stack.TypeEffectAdapter;

public final class LoadingHideTask implements Runnable {
    public final int variant;
    public final TypeEffectAdapter.ViewHolder holder;

    public LoadingHideTask(int variant, TypeEffectAdapter.ViewHolder holder) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // INVISIBLE, as opposed to GONE, keeps the indicator's layout space, so the row
                // does not shift when it is hidden.
                holder.imvLoading.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.imvLoading.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.imvLoading.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.imvLoading.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.imvLoading.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
