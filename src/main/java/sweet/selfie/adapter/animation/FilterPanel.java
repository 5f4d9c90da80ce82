/*
 * Declares a filter panel view that also listens for scene-mode changes. setFilter does not act on
 * the calling thread: it queues its work on the view through post.
 */
package sweet.selfie.adapter.animation;

import app.ui.edit.SceneModeSettings;
import filter.BaseFilterPanel;
import sweet.selfie.popup.delegate.AbstractConfig;

public final class FilterPanel extends BaseFilterPanel implements SceneModeSettings.OnChangeListener {
    public AbstractConfig.Filter getFilter() {
         throw null;
    }

    public synchronized void setFilter(AbstractConfig.Filter filter) {
        this.post(new Runnable() {
            @Override
            public final void run() {
                throw null;
            }
        });
    }

    public FilterPanel() {
        super();
        throw null;
    }
}
