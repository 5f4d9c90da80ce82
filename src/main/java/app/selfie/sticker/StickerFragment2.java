/*
 * Builds a sticker browser made of a ViewPager of StickerChildFragment pages and a horizontal
 * thumbnail strip. Both are filled first from downloaded folders under the app storage "/s/"
 * directory, then from folders under the bundled "stickers" assets. Each page gets one strip item
 * appended in the same pass, so strip index i and page index i refer to the same category. A
 * downloaded folder named by the "selectedSticker" argument becomes the first page shown. After
 * that, selectSticker and PageChangeListener keep both views on the same index.
 */
package app.selfie.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.editor.controls.EditorPagerAdapter;
import app.geometry.ItemClickListener;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import storage.StoragePaths;

import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.adapter.animation.ScreenUtils;
import sweet.selfie.adapter.animation.StickerChildFragment;
import sweet.selfie.adapter.animation.ToastUtils;

import thumb.ThumbAdapter;

import util.ActivityUtils;

public final class StickerFragment2 extends Fragment implements ItemClickListener {
    public RecyclerView recyclerView;

    public EditorPagerAdapter pagerAdapter;

    /**
     * Category folder names under the "stickers" assets. It stays null if listing fails, and then
     * the asset loop is skipped.
     */
    public String[] stickerNames;
    public ViewPager viewPager;
    public ThumbAdapter thumbAdapter;

    /**
     * Thumbnail items, one per pager page, in page order.
     */
    public ArrayList stickerItems;


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qjfragment_sticker_frame, container, false);

        // init sticker category data

        try {
            this.stickerNames = getActivity().getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.not_load_sticker, getContext());
        }
        String selectedSticker = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedSticker = bundle.getString("selectedSticker", null);
        }
        // init viewpager view
        this.viewPager = view.findViewById(R.id.vpg_fragment_sticker_frame);
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();

        double screenWidth = (double) ScreenUtils.screenWidth;
        // The pager height comes from the screen width: 1080 / 2.2 = 490.9, cast to 490,
        // integer-divided by 4 to 122, then times 3 gives 366 pixels.
        layoutParams.height = (int) (screenWidth / 2.2) / 4 * 3;


        // init thumbnail adapter
        this.thumbAdapter = new ThumbAdapter(stickerItems, getActivity(), this);


        // init pager adapter
        this.pagerAdapter = new EditorPagerAdapter(getChildFragmentManager());
        this.stickerItems = new ArrayList();


        // Pages and titles are cleared and the adapter is detached before the lists are rebuilt.
        this.pagerAdapter.titles.clear();
        this.pagerAdapter.fragments.clear();
        viewPager.setAdapter(null);

        File[] files = ActivityUtils.getStorageDir(getActivity(), "/s/").listFiles();
        // Index of the page shown first. It is 0 unless a downloaded folder matches
        // selectedSticker.
        int baseIndex = 0;


        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {

                String category = files[i].getName();
                String path = StoragePaths.root;

                // Only folders with more than one entry are considered; the others are neither
                // shown nor deleted.
                if (files[i].listFiles().length > 1) {
                    // folders holding plain png/jpg files are removed instead of shown
                    String[] fileNames = files[i].list();
                    boolean hasImage = false;
                    for (String fileName : fileNames) {
                        // The extension is taken after the last dot only when that dot is not the
                        // first character. So "a.png" gives "png", while ".png" and "readme" give
                        // an empty string. The match is case-sensitive, so "A.PNG" does not count.
                        int extensionIndex = fileName.lastIndexOf('.');
                        String ext = extensionIndex > 0 ? fileName.substring(extensionIndex + 1) : "";
                        if (ext.equals("png") || ext.equals("jpg")) {
                            hasImage = true;
                            break;
                        }
                    }

                    // A folder with no png or jpg file becomes a page that reads stickers from the
                    // folder's own path.
                    if (!hasImage) {
                        String stickerPath = files[i].getAbsolutePath();
                        Bundle args = new Bundle();
                        args.putString("sdcard", stickerPath);

                        // add to fragment list
                        Fragment childFragment = new StickerChildFragment();
                        childFragment.setArguments(args);
                        String folderName = files[i].getName();
                        pagerAdapter.fragments.add(childFragment);
                        pagerAdapter.titles.add(folderName);

                        // compare with the selected sticker name
                        String stickerCont = files[i].getName().replaceAll("%20", " ");
                        boolean present = selectedSticker != null && selectedSticker.equals(stickerCont);
                        if (present) {
                            baseIndex = pagerAdapter.getCount() - 1;
                        }

                        // get link thumb
                        boolean thumbFound = false;
                        if (files[i].getAbsolutePath() != null && !files[i].getAbsolutePath().equals("")
                                && files[i].isDirectory()) {
                            File[] children = files[i].listFiles();
                            if (children != null && children.length > 0) {
                                for (int j = 0; j < children.length; ++j) {
                                    // The first child that isThumbFile accepts becomes the strip
                                    // image, and the search stops there.
                                    if (ActivityUtils.isThumbFile(children[j].getName())) {
                                        this.stickerItems.add(new FrameItem(children[j].getAbsolutePath(), 0));
                                        thumbFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // a folder without a thumb file still gets a (blank) strip entry, so
                        // strip and page indices stay aligned
                        if (!thumbFound) {
                            this.stickerItems.add(new FrameItem(files[i].getAbsolutePath(), 0));
                        }
                    } else {
                        // The folder is deleted together with a sibling file named by the same
                        // path plus ".dat", for example ".../s/foo" and ".../s/foo.dat".
                        ActivityUtils.deleteFolder(files[i].getAbsolutePath());
                        String a = files[i].getAbsolutePath() + ".dat";
                        File dat = new File(a);
                        if (dat.exists()) {
                            dat.delete();
                        }
                    }
                }
            }
        }

        if (this.stickerNames != null && this.stickerNames.length > 0) {
            for (int i = 0; i < this.stickerNames.length; i++) {

                try {
                    // The first entry listed inside each asset category is used as its thumbnail.
                    // A listing failure skips both the item and the page, which keeps the two
                    // lists aligned.
                    String[] linkThumbAssets = getActivity().getAssets().list("stickers/" + this.stickerNames[i]);
                    String thumbPath = "stickers/" + this.stickerNames[i] + "/" + linkThumbAssets[0];
                    FrameItem item;


                    item = new FrameItem(thumbPath);

                    this.stickerItems.add(item);


                    StickerChildFragment childFragment = StickerChildFragment.newInstance(this.stickerNames[i], null, null);
                    this.pagerAdapter.fragments.add(childFragment);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The strip data, pager adapter and page listener are attached only after both lists are
        // complete.
        this.thumbAdapter.items = stickerItems;
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // sticker header height
        LinearLayout header = view.findViewById(R.id.ll_sticker_header);
        header.getLayoutParams().height = ScreenUtils.getHeaderHeight();


        this.recyclerView = view.findViewById(R.id.rcv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.thumbAdapter);

        // The pager, the strip highlight and the strip scroll all start at baseIndex.
        if (viewPager != null) {
            this.viewPager.setCurrentItem(baseIndex);
        }
        if (this.thumbAdapter != null) {
            this.thumbAdapter.setSelected(baseIndex);
        }
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(baseIndex);
        }

        return view;
    }

    /**
     * A strip tap moves the highlight and the pager to the same position. The position serves
     * directly as the page index because both lists share the same order.
     */
    @Override
    public final void selectSticker(int position) {
        thumbAdapter.setSelected(position);
        viewPager.setCurrentItem(position);


    }
}
