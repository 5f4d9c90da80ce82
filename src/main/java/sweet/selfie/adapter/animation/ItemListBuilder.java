/*
 * Builds one PhotoItem for each entry in the font list of the CalloutInfo at the given index.
 * Entry i of fontList is paired with entry i of colorList and of stickerList.
 */
package sweet.selfie.adapter.animation;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.selfie.motion.CalloutInfo;
import photo.model.PhotoItem;

public final class ItemListBuilder {
    public static ArrayList buildItems(FragmentActivity activity, ArrayList list, int index) {
        ArrayList items = new ArrayList<>();
        CalloutInfo info = (CalloutInfo) list.get(index);

        ArrayList fontList = info.fontList;
        ArrayList colorList = info.colorList;
        ArrayList stickerList = info.stickerList;
        // The loop length comes from fontList alone, so colorList and stickerList must be at least
        // as long. An empty fontList yields an empty list.
        int fontSize = fontList.size();

        for (int i = 0; i < fontSize; ++i) {
            items.add(new PhotoItem(
                    activity,
                    "",
                    0,
                    false,
                    (Long) fontList.get(i),
                    (Integer) colorList.get(i),
                    (String) stickerList.get(i)
            ));
        }

        return items;

    }
}
