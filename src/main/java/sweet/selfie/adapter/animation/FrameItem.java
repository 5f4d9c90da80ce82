/*
 * Plain data for one frame, ordered by title. The one-argument constructor makes an asset-backed
 * item, and the two-argument one makes a file-backed item with an empty title.
 */
package sweet.selfie.adapter.animation;

import androidx.annotation.NonNull;

public final class FrameItem implements Comparable {
    public String assetPath;
    public int index;
    public int sourceType; // 0 = asset, 2 = file
    public String filePath;
    public String title;

    public FrameItem() {
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Both titles must be non-null here. The asset constructor leaves title null, so asset
        // items need a title before they are sorted.
        FrameItem other = (FrameItem) o;
        return this.title.compareTo(other.title);
    }

    public FrameItem(String assetPath) {
        this.index = -1;
        this.assetPath = assetPath;
        this.sourceType = 0; // asset
    }

    public FrameItem(String filePath, int i) {
        this.filePath = filePath;

        this.title = "";
        this.sourceType = 2; // file
    }
}
