package sweet.selfie.adapter.animation.helper;

import config.ConfigItem;

/**
 * Option list adapter; its listener hears which item was picked.
 */
public class FontListAdapter {
    public interface FontSelectionListener {
        void onItemSelected(ConfigItem item);
    }
}
