/*
 * Tests the sticker picker shown inside a menu fragment. Sticker packs are written as folders of
 * small images into app storage, and the menu is added with one pack preselected through its
 * arguments. The test checks the pages and thumbnails built from the storage packs plus two asset
 * folders, checks that the thumbnail strip and the pager follow each other in both directions, and
 * checks the item the listener receives when an asset sticker is clicked.
 */
package app.selfie.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.adapter.animation.StickerChildFragment;
import sweet.selfie.adapter.animation.StickerMenuFragment;
import util.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerPickerTest {

    /**
     * Writes the same blank 8×8 bitmap as WebP under each given name, whatever the extension, so
     * "a.png" also holds WebP bytes.
     */
    static void pack(File dir, String... names) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            }
        }
    }

    /**
     * A RecyclerView makes view holders only during layout, so the list is measured and laid out
     * at 720×1000 before the holder is looked up. Without this step the lookup returns null.
     */
    static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedStickerReachesTheListenerAndPagesFollowTheStrip() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File storage = ActivityUtils.getStorageDir(activity, "/s/");
        pack(new File(storage, "cats"), "thumb.webp", "cat1.webp");
        pack(new File(storage, "dogs"), "thumb.webp", "dog1.webp");
        pack(new File(storage, "plain"), "a.png", "b.png");

        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        StickerMenuFragment menu = new StickerMenuFragment();
        Bundle args = new Bundle();
        // The argument names the pack whose page is opened first.
        args.putString("selectedSticker", "dogs");
        menu.setArguments(args);
        List<FrameItem> picked = new ArrayList<>();
        menu.listener = (item, position) -> picked.add(item);
        // commitNow followed by idling the looper lets the child picker fragment and its pages
        // exist before they are looked up.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), menu).commitNow();
        ShadowLooper.idleMainLooper();

        StickerFragment2 picker = (StickerFragment2) menu.getChildFragmentManager().getFragments().get(0);
        assertFalse("a pack of plain images is removed", new File(storage, "plain").exists());
        // The count is 4: the cats and dogs packs plus two asset folders.
        assertEquals("two storage packs and the two asset folders", 4, picker.pagerAdapter.getCount());
        assertEquals(4, picker.thumbAdapter.getItemCount());

        // The preselected page must be the "dogs" pack, and the strip must mark the same index.
        int preselected = picker.viewPager.getCurrentItem();
        Fragment page = picker.pagerAdapter.getItem(preselected);
        assertTrue(page.getArguments().getString("sdcard").endsWith("dogs"));
        assertEquals(preselected, picker.thumbAdapter.selected);

        // Clicking thumbnail 3 moves the pager to page 3. Setting the pager to page 2 then moves
        // the strip's selection back, so they follow each other both ways.
        click(picker.recyclerView, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, picker.viewPager.getCurrentItem());
        picker.viewPager.setCurrentItem(2);
        assertEquals(2, picker.thumbAdapter.selected);

        // Page 3 is an asset folder. Its view exists only once the page has been made current and
        // the looper idled.
        StickerChildFragment assets = (StickerChildFragment) picker.pagerAdapter.getItem(3);
        picker.viewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertNotNull(assets.getView());
        click((RecyclerView) assets.getView(), 1);
        assertEquals(1, picked.size());
        // A sourceType of 0 together with a path under stickers/shapes/ identifies an item read
        // from the app's assets.
        assertEquals(0, picked.get(0).sourceType);
        assertTrue(picked.get(0).assetPath.startsWith("stickers/shapes/"));
    }
}
