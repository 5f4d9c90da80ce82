/*
 * Builds a thumbnail for one row of the effect list and hands it to BitmapShowTask on that row's
 * image view. For both task types, owner must be a FragmentListener and target a
 * TypeEffectAdapter.ViewHolder. Type 0 switches the fragment's shared blurEffectView to a mode
 * chosen by index and reads its bitmap. Type 1 looks up the row's name in EFFECT_NAMES_SHORT,
 * matches it against EFFECT_NAMES_ALL, and renders the match through a secondary EffectView that
 * is created on first use. Any other task type does nothing.
 */
package app.effect;

import android.graphics.Bitmap;



import app.crop.EffectView;
import sweet.selfie.cache.stack.TypeEffectAdapter;
import sweet.selfie.popup.delegate.roles.EffectFragment;

public final class EffectPreviewTask implements Runnable {
    public final int taskType;
    /**
     * owner and target are typed Object and cast inside run, so a wrong type only shows up as a
     * ClassCastException when the task runs.
     */
    public final Object owner;
    /**
     * index is the row position. For type 0 it picks the blur mode; for type 1 it picks the
     * EFFECT_NAMES_SHORT entry.
     */
    public final int index;
    public final Object target;

    /**
     * Arguments come in the order index, owner, target, taskType, which differs from the field
     * order.
     */
    public EffectPreviewTask(int index, Object owner, Object target, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // 0: blur mode preview, 1: overlay effect preview
        switch (taskType) {
            case 0: {
                FragmentListener listener = (FragmentListener) owner;
                int idx = index;
                TypeEffectAdapter.ViewHolder holder = (TypeEffectAdapter.ViewHolder) target;
                EffectFragment fragment = listener.fragment;
                // Rows 0 to 3 map to blur modes in reverse, 3 down to 0; for example, row 1
                // selects mode 2. Each getBitmap is read right after setModeView on the same
                // shared view, so that view is left in the mode of the last row rendered. Any
                // other index leaves bitmap null, and BitmapShowTask still passes that null to
                // setImageBitmap.
                switch (idx) {
                    case 0:
                        fragment.blurEffectView.setModeView(3);
                        bitmap = fragment.blurEffectView.getBitmap();
                        break;
                    case 1:
                        fragment.blurEffectView.setModeView(2);
                        bitmap = fragment.blurEffectView.getBitmap();
                        break;
                    case 2:
                        fragment.blurEffectView.setModeView(1);
                        bitmap = fragment.blurEffectView.getBitmap();
                        break;
                    case 3:
                        fragment.blurEffectView.setModeView(0);
                        bitmap = fragment.blurEffectView.getBitmap();
                        break;
                    default:
                        String[] names = EffectFragment.EFFECT_NAMES_ALL;
                        bitmap = null;
                        break;
                }
                // Type 0 posts the display step with no delay; type 1 below waits 100 ms.
                holder.imvEffect.post(new BitmapShowTask(holder, bitmap,0));
                return;
            }
            case 1: {
                FragmentListener listener = (FragmentListener) owner;
                int idx = index;
                TypeEffectAdapter.ViewHolder holder = (TypeEffectAdapter.ViewHolder) target;
                EffectFragment fragment = listener.fragment;
                // The secondary view is built once from scaledBitmap and reused by every later
                // type 1 task. setTranslateValues(10) is applied only when the view is created.
                if (fragment.secondaryOverlayView == null) {
                    fragment.secondaryOverlayView = new EffectView(fragment.requireContext(), fragment.scaledBitmap);
                    fragment.secondaryOverlayView.setTranslateValues(10);
                }
                // idx must be within EFFECT_NAMES_SHORT.length, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                String effectName = EffectFragment.EFFECT_NAMES_SHORT[idx];
                String[] names = EffectFragment.EFFECT_NAMES_ALL;
                // The chain below tests EFFECT_NAMES_ALL entries in order and stops at the first
                // equal one. Entries 0 to 6 pass their own number as the mode. From entry 7 on,
                // the mode is the entry number plus 2, so entry 7 gives mode 9 and entry 17 gives
                // mode 19. EFFECT_NAMES_ALL must have at least as many entries as the chain
                // reaches before a match, up to 18. A name matching no entry leaves bitmap null.
                boolean matched = false;
                if (effectName.equals(names[0])) {
                    fragment.secondaryOverlayView.setMode(0);
                    bitmap = fragment.secondaryOverlayView.getPreview();
                    matched = true;
                } else {
                    bitmap = null;
                }
                if (!matched) {
                    if (effectName.equals(names[1])) {
                        fragment.secondaryOverlayView.setMode(1);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[2])) {
                        fragment.secondaryOverlayView.setMode(2);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[3])) {
                        fragment.secondaryOverlayView.setMode(3);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[4])) {
                        fragment.secondaryOverlayView.setMode(4);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[5])) {
                        fragment.secondaryOverlayView.setMode(5);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[6])) {
                        fragment.secondaryOverlayView.setMode(6);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[7])) {
                        fragment.secondaryOverlayView.setMode(9);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[8])) {
                        fragment.secondaryOverlayView.setMode(10);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[9])) {
                        fragment.secondaryOverlayView.setMode(11);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[10])) {
                        fragment.secondaryOverlayView.setMode(12);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[11])) {
                        fragment.secondaryOverlayView.setMode(13);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[12])) {
                        fragment.secondaryOverlayView.setMode(14);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[13])) {
                        fragment.secondaryOverlayView.setMode(15);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[14])) {
                        fragment.secondaryOverlayView.setMode(16);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[15])) {
                        fragment.secondaryOverlayView.setMode(17);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    if (effectName.equals(names[16])) {
                        fragment.secondaryOverlayView.setMode(18);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                        matched = true;
                    }
                }
                if (!matched) {
                    // The last test does not set matched, because nothing reads it afterwards.
                    if (effectName.equals(names[17])) {
                        fragment.secondaryOverlayView.setMode(19);
                        bitmap = fragment.secondaryOverlayView.getPreview();
                    }
                }
                // The 100 ms delay here is followed by another 100 ms inside BitmapShowTask before
                // the loading indicator is hidden.
                holder.imvEffect.postDelayed(new BitmapShowTask(holder, bitmap, 1), 100L);
                return;
            }
            // No bitmap and no loading-hide task is queued for the row in this case.
            default:
                return;
        }
    }
}
