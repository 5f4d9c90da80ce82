/*
 * Routes a dialog's confirm button to one action chosen by the integer type given at construction.
 * The owner is stored as a plain Object and cast inside onClick to the class that type expects, so
 * an owner that does not match its type fails with ClassCastException only when the button is
 * clicked. The branches run a check task, leave an edit screen, remove a fragment and reset the
 * effect menu, notify eraser or blender state, or start an interstitial chain.
 */
package app.ads;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import ads.AdDispatcher;

import adapters.EffectAdapter;

import app.base.BasePresenterFragment;
import app.blender.BlenderFragment;
import app.blur.editor.BlurEraserFragment;
import app.selfie.motion.MotionFragment;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.EditActivity.EditActivityListener;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Values 0 to 4 each have their own case, and any other value takes the default branch, which
     * expects a SlimBodyActivity owner.
     */
    public final int type;
    public final Object activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0: {
                CheckTask callback = (CheckTask) this.activity;
                // The owner may be null in this branch only, and then nothing runs.
                if (callback != null) callback.execute();
                break;
            }
            case 1: {
                MotionFragment.EditCallback callback = ((MotionFragment) this.activity).editCallback;
                if (callback != null) {
                    EditActivityListener activity = (EditActivityListener) callback;
                    // Pops the motion screen first; the edit activity is finished as well only
                    // when it was opened for a tool result.
                    activity.activity.getSupportFragmentManager().popBackStack();
                    EditActivity editActivity = activity.activity;
                    if (editActivity.fromToolResult) editActivity.finish();
                }
                break;
            }
            case 2: {
                BasePresenterFragment activity = (BasePresenterFragment) this.activity;
                FragmentActivity host = activity.activity;
                // With no cached host, this click only refreshes the cached host from getActivity,
                // and the fragment is neither removed nor is the menu reset.
                if (host != null) {
                    host.getSupportFragmentManager().beginTransaction().remove(activity).commit();
                    FragmentActivity current = activity.activity;
                    if (current instanceof EditActivity) {
                        EffectAdapter menuAdapter = ((EditActivity) current).menuAdapter;
                        // Setting -1 clears the highlighted menu item, so no effect shows as
                        // selected once the fragment is gone.
                        menuAdapter.selectedPosition = -1;
                        menuAdapter.notifyDataSetChanged();
                        EditActivity editActivity = (EditActivity) activity.activity;
                        if (editActivity.fromToolResult) editActivity.finish();
                    }
                } else activity.activity = activity.getActivity();
                break;
            }
            case 3: {
                ((BlurEraserFragment) this.activity).callback.onStateChanged();
                break;
            }
            case 4: {
                ((BlenderFragment) this.activity).brushPreview.onStateChanged();
                break;
            }
            default: {
                SlimBodyActivity activity2 = (SlimBodyActivity) this.activity;
                int requestCode = SlimBodyActivity.REQUEST_CODE;
                // getClass serves only as a null check and throws NullPointerException before the
                // ad call when the owner is null.
                activity2.getClass();
                AdDispatcher.showInterstitialChain(activity2, new com.applovin.impl.sdk.ad.MergedCallbacks(activity2, 14));
                break;
            }
        }
    }


    /**
     * The owner comes first and the type second, which is the reverse of the field order.
     */
    public ConfirmClickListener(Object owner, int type) {
        this.type = type;
        this.activity = owner;
    }
}
