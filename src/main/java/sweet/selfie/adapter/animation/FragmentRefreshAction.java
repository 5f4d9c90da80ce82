/*
 * Refresh callback whose branch is fixed by the action id given at construction. Ids 0 to 4 each
 * read a static value from one of DrawTextFragment, DrawImageFragment, CalloutDetailsFragment,
 * BrushFragment and StickerFragment, and any other id reads TextFragment.DEFAULT_INDEX. Each value
 * lands in a local variable that is not passed on, so refresh returns nothing.
 */
package sweet.selfie.adapter.animation;

import callbacks.RefreshCallback;
import sweet.selfie.adapter.animation.helper.DrawImageFragment;
import sweet.selfie.home.CalloutDetailsFragment;
import sweet.selfie.loader.ads.BrushFragment;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
import sweet.selfie.program.advance.TextFragment;

public final class FragmentRefreshAction implements RefreshCallback {
    public final int actionId;
    
    public FragmentRefreshAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void refresh() {
        switch (actionId) {
            case 0: {
                int flags = DrawTextFragment.initialValue;
                break;
            }
            case 1: {
                int flags = DrawImageFragment.ZERO_VALUE;
                break;
            }
            case 2: {
                int flags = CalloutDetailsFragment.NO_ACTION;
                break;
            }
            case 3: {
                int flags = BrushFragment.noFlags;
                break;
            }
            case 4: {
                int flags = StickerFragment.initialIndex;
                break;
            }
            default: {
                int flags = TextFragment.DEFAULT_INDEX;
            }
        }
    }
}
