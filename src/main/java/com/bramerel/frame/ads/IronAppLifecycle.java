/*
 * Watches activity resumes to hide or restore a banner ad held in static fields of
 * IronSourceBanner. The constructor registers the object for activity callbacks and with the
 * process lifecycle, so one instance made with the Application is enough. justCreated makes the
 * first resume after any activity creation do nothing; later resumes either hide the shared banner
 * container or reload the banner cached for that activity.
 */
package com.bramerel.frame.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bramerel.frame.model.IronModel;

import java.util.Iterator;
import java.util.Map;

import ads.IronSourceBanner;

import util.ActivityChecker;

public class IronAppLifecycle implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public boolean justCreated;

    public IronAppLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityCreated(Activity act, Bundle savedInstanceState) {
        // Cleared at the end of every resume, so only the resume that directly follows a creation
        // is skipped.
        justCreated = true;
    }

    @Override
    public final void onActivityResumed(Activity act) {
        if (!justCreated) {
            if (!ActivityChecker.check(act)) {
                if (IronSourceBanner.bannerContainer != null) {
                    IronSourceBanner.bannerContainer.setVisibility(View.GONE);
                }
            } else {
                // Restore the banner cached for this activity, if any.
                IronModel model = null;
                int hashCode = act.hashCode();
                if (IronSourceBanner.cachedModels != null) {
                    Iterator it = IronSourceBanner.cachedModels.entrySet().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Map.Entry next = (Map.Entry) it.next();
                            // Entries are keyed by activity hash code; the matching entry is
                            // removed and the loop breaks at once, because the iterator must not
                            // be advanced after the map has been changed.
                            if (((Integer) next.getKey()) == hashCode) {
                                IronSourceBanner.cachedModels.remove(next.getKey());
                                model = (IronModel) next.getValue();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The old banner is destroyed before reloading into the cached container, and the
                // activity hash, container and type are then stored back into the static fields
                // for later resumes.
                if (model != null) {
                    IronSourceBanner.destroyBanner(0);
                    IronSourceBanner.loadBanner(act, model.getContainer(), model.getAdsType(), null);
                    IronSourceBanner.lastShowTime = act.hashCode();
                    IronSourceBanner.bannerContainer = model.getContainer();
                    IronSourceBanner.bannerType = model.getAdsType();
                }
            }
        }
        justCreated = false;
    }

    @Override
    public final void onActivityPaused(Activity act) {
    }

    @Override
    public final void onActivityStopped(Activity act) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity act, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity act) {
    }

    @Override
    public final void onActivityStarted(Activity act) {
    }
}
