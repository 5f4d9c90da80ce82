/*
 * Lets the user pick up to maxCount device images, grouped by media bucket, into a footer strip of
 * thumbnails. onResume queries the image table and builds one AlbumBucket per bucket, plus a final
 * summary bucket whose items describe each album. It then points the grid, album list and spinner
 * adapters at those lists. onItemClick either opens an album in the grid or appends an image to
 * selectedIds, selectedOrientations and the footer, raising the item's flags counter that drives
 * its count badge. ClickListener undoes single or all selections by walking the same structures
 * back, and finishSelection removes the fragment once at least one image is chosen.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.GalleryAdapter;
import com.sweet.camera.selfie.R;
import grid.ImageGridAdapter;
import photo.model.PhotoItem;

import java.util.ArrayList;

public final class GalleryChooserFragment
extends Fragment
implements AdapterView.OnItemClickListener {

    public Spinner albumSpinner;
    /**
     * Built in onResume: indexes 0 to size-2 hold one AlbumBucket per media bucket, in the order
     * the cursor first meets them, and the last index holds a summary bucket whose only filled
     * field is items. Code that searches images (findPosition and the counter rebuild) stops
     * before that last entry.
     */
    public ArrayList albums;
    /**
     * True while a grid click means "open this album"; onItemClick clears it when an album is
     * opened, and after that clicks select images.
     */
    public boolean showingAlbums = true;
    /**
     * Index into albums of the open album; onItemClick reads the clicked image's id, path and
     * orientation from this bucket, and onResume uses it to point the grid at the rebuilt album.
     */
    public int albumPosition;
    /**
     * Upper bound on footer thumbnails, checked against the footer's child count; the max label is
     * formatted from it once in onCreateView, so later changes don't reach that text.
     */
    public int maxCount = 10;
    public ClickListener clickListener = new ClickListener();
    /**
     * Boxed Long image ids in selection order, one per footer thumbnail; the same id appears more
     * than once if an image is tapped repeatedly.
     */
    public ArrayList selectedIds = new ArrayList();
    public ArrayList selectedPaths = new ArrayList();
    /**
     * Boxed Integer orientations kept index-for-index with selectedIds, and with the footer's
     * child views, because a delete maps a footer view to a list slot by its child index.
     */
    public ArrayList selectedOrientations = new ArrayList();
    public FragmentActivity contextActivity;
    public GridView gridView;
    public ImageGridAdapter gridAdapter;
    public View backButton;
    public LinearLayout selectedImagesLayout;
    public Button footerCountButton;
    public TextView deleteAllText;
    public TextView removeAllText;
    public TextView maxText;
    public ImageButton nextButton;
    public LinearLayout spinnerGroup;
    public TextView spinnerText;
    public ImageView spinnerArrow;
    public TextView countText;
    public RecyclerView albumList;
    public app.settings.GalleryAdapter albumSpinnerAdapter;
    public GalleryAdapter albumListAdapter;
    public FragmentActivity hostActivity;
    /**
     * Grid scroll state captured at the start of onResume from the existing grid, then reapplied
     * after layout when an album was open.
     */
    public Parcelable gridState;

    /**
     * Holds one media bucket's rows: imageIds, paths and orientations are parallel lists sharing
     * an index, and items holds the PhotoItem that buildAlbumItems makes from each index.
     */
    public final class AlbumBucket {
        public int bucketId;

        public String name;

        /**
         * Id and path of the first row met for the bucket; since the query is sorted by
         * date_modified descending, that is its newest image.
         */
        public long coverId;

        public String coverPath;

        public ArrayList items;

        public ArrayList orientations = new ArrayList();

        public ArrayList imageIds = new ArrayList();

        public ArrayList paths = new ArrayList();
    }

    /**
     * Handles footer deletes, remove-all and the three finish controls, routed by view id; each
     * branch tests the id on its own.
     */
    public final class ClickListener
    implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            int n = view.getId();
            if (n == R.id.gallery_header_back_button) {
                // the back button has no action here
            }
            // Single delete: the delete icon sits inside a footer item, so its parent is that item
            // and the grandparent is the footer layout; both must exist before anything is
            // removed.
            if (n == R.id.imageView_delete) {
                ViewParent view2;
                View view3 = (View)view.getParent();
                if (view3 == null || (view2 = view3.getParent()) == null) {
                    return;
                }
                // The item's child index, read before removal, is the slot to drop from
                // selectedIds and selectedOrientations; deleting the third thumbnail removes index
                // 2 from both.
                int n2 = ((ViewGroup)view2).indexOfChild(view3);
                GalleryChooserFragment.this.selectedImagesLayout.removeView(view3);
                // All three counters are refreshed from the footer's child count after removal, so
                // they show the remaining total.
                GalleryChooserFragment.this.footerCountButton.setText((CharSequence)new StringBuilder("").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).toString());
                GalleryChooserFragment.this.deleteAllText.setText((CharSequence)new StringBuilder("(").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).append(")").toString());
                GalleryChooserFragment.this.countText.setText((CharSequence)new StringBuilder("ADD (").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).append(")").toString());
                long l = (Long)GalleryChooserFragment.this.selectedIds.remove(n2);
                GalleryChooserFragment.this.selectedOrientations.remove(n2);
                // Finds the image among the real albums, not the summary bucket, so its selection
                // counter can be lowered.
                Point point = GalleryChooserFragment.this.findPosition(l);
                if (point != null) {
                    --((PhotoItem)((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items.get((int)point.y)).flags;
                    int n3 = ((PhotoItem)((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items.get((int)point.y)).flags;
                    // A grid cell is touched only if the grid shows this album's own list (an
                    // identity check) and the row is on screen; GridView children exist only for
                    // visible positions, so the child index is the position minus the first
                    // visible one, e.g. position 14 with first visible 12 is child 2.
                    if (((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items == GalleryChooserFragment.this.gridAdapter.items && GalleryChooserFragment.this.gridView.getFirstVisiblePosition() <= point.y && point.y <= GalleryChooserFragment.this.gridView.getLastVisiblePosition() && GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()) != null) {
                        TextView textView = (TextView)GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()).findViewById(R.id.textViewSelectedItemCount);
                        textView.setText((CharSequence)("" + n3));
                        // The badge and check mark are hidden once the count reaches zero.
                        if (n3 <= 0 && textView.getVisibility() == View.VISIBLE) {
                            textView.setVisibility(View.INVISIBLE);
                            GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()).findViewById(R.id.choose).setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Remove all clears the footer, then lowers each image's counter once per occurrence
            // in selectedIds, so an image picked twice drops by two.
            if (n == R.id.gallery_remove_all) {
                LinearLayout linearLayout = GalleryChooserFragment.this.selectedImagesLayout;
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                    if (GalleryChooserFragment.this.selectedIds != null && GalleryChooserFragment.this.selectedIds.size() > 0) {
                        for (int i = 0; i < GalleryChooserFragment.this.selectedIds.size(); ++i) {
                            Point point = GalleryChooserFragment.this.findPosition((Long)GalleryChooserFragment.this.selectedIds.get(i));
                            if (point == null) continue;
                            --((PhotoItem)((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items.get((int)point.y)).flags;
                            int n4 = ((PhotoItem)((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items.get((int)point.y)).flags;
                            // Same on-screen test as the single delete, inverted to skip cells
                            // that aren't visible; their counters are still lowered in the model.
                            if (((AlbumBucket)GalleryChooserFragment.this.albums.get((int)point.x)).items != GalleryChooserFragment.this.gridAdapter.items || GalleryChooserFragment.this.gridView.getFirstVisiblePosition() > point.y || point.y > GalleryChooserFragment.this.gridView.getLastVisiblePosition() || GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()) == null) continue;
                            TextView textView = (TextView)GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()).findViewById(R.id.textViewSelectedItemCount);
                            textView.setText((CharSequence)("" + n4));
                            if (n4 > 0 || textView.getVisibility() != View.VISIBLE) continue;
                            textView.setVisibility(View.INVISIBLE);
                            GalleryChooserFragment.this.gridView.getChildAt(point.y - GalleryChooserFragment.this.gridView.getFirstVisiblePosition()).findViewById(R.id.choose).setVisibility(View.GONE);
                        }
                    }
                    // The id and orientation lists are cleared only after the loop, because the
                    // loop reads selectedIds.
                    GalleryChooserFragment.this.selectedIds.clear();
                    GalleryChooserFragment.this.selectedOrientations.clear();
                    GalleryChooserFragment.this.footerCountButton.setText((CharSequence)new StringBuilder("").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).toString());
                    GalleryChooserFragment.this.deleteAllText.setText((CharSequence)new StringBuilder("(").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).append(")").toString());
                    GalleryChooserFragment.this.countText.setText((CharSequence)new StringBuilder("ADD (").append(GalleryChooserFragment.this.selectedImagesLayout.getChildCount()).append(")").toString());
                    // With everything removed, the max label and the delete-all count text are
                    // made visible.
                    GalleryChooserFragment.this.getView().findViewById(R.id.gallery_max).setVisibility(View.VISIBLE);
                    GalleryChooserFragment.this.deleteAllText.setVisibility(View.VISIBLE);
                }
            }
            // The footer count button, the next button and the count text all finish the
            // selection.
            if (n == R.id.button_footer_count || n == R.id.gallery_next || n == R.id.tv_count) {
                GalleryChooserFragment.this.finishSelection();
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both fields hold the same host activity, used later as the Context for the query,
        // adapters, toasts and PhotoItems.
        this.contextActivity = this.getActivity();
        this.hostActivity = this.getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the layout and caches its views into fields; data is loaded in onResume, which
        // looks up the grid in the view returned here.
        View view = layoutInflater.inflate(R.layout.qjfragment_gallery_chooser, viewGroup, false);
        this.backButton = view.findViewById(R.id.gallery_header_back_button);
        this.backButton.setOnClickListener((View.OnClickListener)this.clickListener);
        this.selectedImagesLayout = (LinearLayout)view.findViewById(R.id.selected_image_linear);
        this.footerCountButton = (Button)view.findViewById(R.id.button_footer_count);
        this.deleteAllText = (TextView)view.findViewById(R.id.gallery_delete_all);
        this.removeAllText = (TextView)view.findViewById(R.id.gallery_remove_all);
        this.maxText = (TextView)view.findViewById(R.id.gallery_max);
        this.nextButton = (ImageButton)view.findViewById(R.id.gallery_next);
        this.countText = (TextView)view.findViewById(R.id.tv_count);
        this.spinnerGroup = (LinearLayout)view.findViewById(R.id.spinnerGroup);
        this.spinnerText = (TextView)view.findViewById(R.id.textSpinnerGroup);
        this.spinnerArrow = (ImageView)view.findViewById(R.id.imageSpinnerGroup);
        this.albumList = (RecyclerView)view.findViewById(R.id.recyclerGroupAlbum);
        this.footerCountButton.setOnClickListener((View.OnClickListener)this.clickListener);
        this.deleteAllText.setOnClickListener((View.OnClickListener)this.clickListener);
        this.nextButton.setOnClickListener((View.OnClickListener)this.clickListener);
        this.countText.setOnClickListener((View.OnClickListener)this.clickListener);
        this.removeAllText.setOnClickListener((View.OnClickListener)this.clickListener);
        this.albumSpinner = (Spinner)view.findViewById(R.id.spinner_lv);
        AnimationUtils.loadAnimation((Context)this.getContext(), (int)R.anim.qjslide_right_to_left_for_start);
        this.albumSpinner = (Spinner)view.findViewById(R.id.spinner_lv);
        // The label is filled from maxCount at this moment, so the default of 10 formats the
        // string resource with 10.
        this.maxText.setText((CharSequence)String.format(this.getString(R.string.gallery_lib_max), new Object[]{this.maxCount}));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Saves the old grid's scroll state before albums and adapters are rebuilt; a failure is
        // ignored and leaves the earlier state in place.
        if (this.gridView != null) {
            try {
                this.gridState = this.gridView.onSaveInstanceState();
            }
            catch (Exception exception) {
                // empty catch block
            }
        }
        // Albums are rebuilt from scratch on every resume; arrayList records each album's bucket
        // id at that album's index, so indexOf on a bucket id gives its album index.
        this.albums = new ArrayList();
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        // Queries all external images newest first, so the first row seen for each bucket becomes
        // its cover.
        Cursor cursor = this.contextActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_display_name", "bucket_id", "_id", "orientation", "_data"}, null, null, "date_modified DESC");
        if (cursor != null && cursor.moveToFirst()) {
            int n = cursor.getColumnIndex("bucket_display_name");
            int n2 = cursor.getColumnIndex("bucket_id");
            int n3 = cursor.getColumnIndex("_id");
            int n4 = cursor.getColumnIndex("orientation");
            int n5 = cursor.getColumnIndex("_data");
            // E.g. rows (bucket 5, id 100), (bucket 7, id 99), (bucket 5, id 98) yield albums[0]
            // with ids 100 and 98 and albums[1] with id 99.
            do {
                AlbumBucket albumBucket = new AlbumBucket();
                albumBucket.bucketId = cursor.getInt(n2);
                // Rows of a bucket already seen are appended to its three parallel lists without
                // any name check.
                if (arrayList.contains(albumBucket.bucketId)) {
                    AlbumBucket albumBucket2 = (AlbumBucket)this.albums.get(arrayList.indexOf(albumBucket.bucketId));
                    albumBucket2.imageIds.add(cursor.getLong(n3));
                    albumBucket2.paths.add(String.valueOf(cursor.getString(n5)));
                    albumBucket2.orientations.add(cursor.getInt(n4));
                    continue;
                }
                String string = cursor.getString(n);
                // A new bucket starts only when its display name is present and isn't "0"; a
                // skipped row doesn't record the bucket id, so a later row of that bucket can
                // still start it.
                if (string == null || string.equalsIgnoreCase("0")) continue;
                arrayList.add(albumBucket.bucketId);
                albumBucket.name = string;
                albumBucket.coverId = cursor.getLong(n3);
                albumBucket.imageIds.add(cursor.getLong(n3));
                albumBucket.paths.add(String.valueOf(cursor.getString(n5)));
                albumBucket.coverPath = cursor.getString(n5);
                this.albums.add(albumBucket);
                albumBucket.orientations.add(cursor.getInt(n4));
            } while (cursor.moveToNext());
            // Builds one summary PhotoItem per album from its name, image count, cover id, first
            // orientation and cover path; the example above gives two summary items with counts 2
            // and 1.
            ArrayList<PhotoItem> arrayList2 = new ArrayList<PhotoItem>();
            int n6 = 0;
            while (n6 < this.albums.size()) {
                FragmentActivity activity = this.hostActivity;
                String string = ((AlbumBucket)this.albums.get((int)n6)).name;
                int n7 = ((AlbumBucket)this.albums.get((int)n6)).imageIds.size();
                long l = ((AlbumBucket)this.albums.get((int)n6)).coverId;
                // Each real bucket was created from a row that added one orientation, so index 0
                // exists.
                int n8 = (Integer)((AlbumBucket)this.albums.get((int)n6)).orientations.get(0);
                String string2 = ((AlbumBucket)this.albums.get((int)n6)).coverPath;
                ArrayList<PhotoItem> arrayList3 = arrayList2;
                PhotoItem photoItem2 = new PhotoItem(activity, string, n7, true, l, n8, string2);
                arrayList3.add(photoItem2);
                ++n6;
            }
            // The summary list goes into an extra bucket appended last, so each album's index
            // equals its summary item's position.
            this.albums.add(new AlbumBucket());
            ((AlbumBucket)this.albums.get((int)(-1 + this.albums.size()))).items = arrayList2;
            int n9 = 0;
            // Each real album, meaning every index but the last, gets its own PhotoItem list.
            while (n9 < -1 + this.albums.size()) {
                ((AlbumBucket)this.albums.get((int)n9)).items = this.buildAlbumItems(n9);
                ++n9;
            }
        } else {
            // When the cursor is null or empty, albums is still empty here, so the result is one
            // summary bucket with an empty items list.
            ArrayList<PhotoItem> arrayList2 = new ArrayList<PhotoItem>();
            int n = 0;
            while (n < this.albums.size()) {
                FragmentActivity activity = this.hostActivity;
                String string = ((AlbumBucket)this.albums.get((int)n)).name;
                int n10 = ((AlbumBucket)this.albums.get((int)n)).imageIds.size();
                long l = ((AlbumBucket)this.albums.get((int)n)).coverId;
                int n11 = (Integer)((AlbumBucket)this.albums.get((int)n)).orientations.get(0);
                String string3 = ((AlbumBucket)this.albums.get((int)n)).coverPath;
                PhotoItem photoItem3 = new PhotoItem(activity, string, n10, true, l, n11, string3);
                arrayList2.add(photoItem3);
                ++n;
            }
            this.albums.add(new AlbumBucket());
            ((AlbumBucket)this.albums.get((int)(-1 + this.albums.size()))).items = arrayList2;
            int n12 = 0;
            while (n12 < -1 + this.albums.size()) {
                ((AlbumBucket)this.albums.get((int)n12)).items = this.buildAlbumItems(n12);
                ++n12;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The PhotoItems are new, so their selection counters are rebuilt by one increment per
        // entry in selectedIds; an id no longer found is skipped.
        if (this.selectedIds != null && !this.selectedIds.isEmpty()) {
            int n = 0;
            while (n < this.selectedIds.size()) {
                Point point = this.findPosition((Long)this.selectedIds.get(n));
                if (point != null) {
                    ++((PhotoItem)((AlbumBucket)this.albums.get((int)point.x)).items.get((int)point.y)).flags;
                }
                ++n;
            }
        }
        this.gridView = (GridView)this.getView().findViewById(R.id.gridView);
        FragmentActivity context = this.contextActivity;
        // The grid, spinner and album list all start on the summary list, so their positions are
        // album indexes.
        ArrayList arrayList6 = ((AlbumBucket)this.albums.get((int)(-1 + this.albums.size()))).items;
        this.gridAdapter = new ImageGridAdapter(context, arrayList6);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        ArrayList list = this.albums.size() > 0 ? ((AlbumBucket)this.albums.get((int)(-1 + this.albums.size()))).items : new ArrayList();
        FragmentActivity context2 = this.contextActivity;
        this.albumSpinnerAdapter = new app.settings.GalleryAdapter(context2, list);
        FragmentActivity context3 = this.contextActivity;
        ArrayList arrayList5 = ((AlbumBucket)this.albums.get((int)(-1 + this.albums.size()))).items;
        GalleryAdapter galleryAdapter = new GalleryAdapter(context3, arrayList5, new FragmentHolderListener(this));
        this.albumListAdapter = galleryAdapter;
        // Orientation 1 is vertical, and the layout isn't reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        this.albumList.setLayoutManager((RecyclerView.LayoutManager)linearLayoutManager);
        this.albumList.setHasFixedSize(true);
        this.albumList.setAdapter(this.albumListAdapter);
        this.albumSpinner.setAdapter(this.albumSpinnerAdapter);
        this.albumSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener)new GridItemSelectedListener(this));
        this.spinnerGroup.setOnClickListener((View.OnClickListener)new ToggleClickListener(this));
        // Every resume leaves the album list visible and the grid gone.
        this.albumList.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);
        // If an album was open before, the grid adapter is pointed at that album's rebuilt list,
        // and the saved scroll state is applied once the view has been laid out again.
        if (!this.showingAlbums && this.albums != null && this.albumPosition >= 0 && this.albumPosition < this.albums.size()) {
            this.gridAdapter.items = ((AlbumBucket)this.albums.get((int)this.albumPosition)).items;
            View view = this.gridView;
            if (view != null) {
                // restore the grid's scroll state once it has been laid out again
                view.post(new Runnable() {

                    @Override
                    public final void run() {
                        GalleryChooserFragment fragment = GalleryChooserFragment.this;
                        Parcelable state = fragment.gridState;
                        if (state != null) {
                            fragment.gridView.onRestoreInstanceState(state);
                        }
                    }
                });
            }
        }
        this.gridAdapter.notifyDataSetChanged();
    }

    /**
     * Creates one PhotoItem per image of album n, with an empty name and count 0, pairing id,
     * orientation and path by their shared index; an album with no ids gives an empty list.
     */
    public final ArrayList buildAlbumItems(int n) {
        ArrayList<PhotoItem> arrayList = new ArrayList<PhotoItem>();
        AlbumBucket albumBucket = (AlbumBucket)this.albums.get(n);
        ArrayList arrayList2 = albumBucket.imageIds;
        ArrayList arrayList3 = albumBucket.paths;
        ArrayList arrayList4 = albumBucket.orientations;
        int n2 = 0;
        while (n2 < arrayList2.size()) {
            ArrayList<PhotoItem> arrayList5 = arrayList;
            PhotoItem photoItem = new PhotoItem(this.hostActivity, "", 0, false, (Long)arrayList2.get(n2), (Integer)arrayList4.get(n2), (String)arrayList3.get(n2));
            arrayList5.add(photoItem);
            ++n2;
        }
        return arrayList;
    }

    /**
     * Linear search for an image id across the real albums, skipping the summary bucket; it
     * returns the first hit as x = album index and y = position in that album's items, or null.
     * With the earlier example, id 98 gives (0, 1).
     */
    public final Point findPosition(long l) {
        int n = 0;
        while (n < -1 + this.albums.size()) {
            ArrayList arrayList = ((AlbumBucket)this.albums.get((int)n)).items;
            int n2 = 0;
            while (n2 < arrayList.size()) {
                if (((PhotoItem)arrayList.get((int)n2)).imageId == l) {
                    return new Point(n, n2);
                }
                ++n2;
            }
            ++n;
        }
        return null;
    }

    public final void finishSelection() {
        // With nothing selected, a long toast centered on screen (gravity 17) asks for at least
        // one image, formatted with 1, and the fragment stays.
        if (this.selectedIds.size() <= 0) {
            Toast toast = Toast.makeText((Context)this.contextActivity, (CharSequence)String.format(this.getString(R.string.gallery_message_select_one), new Object[]{1}), (int)1);
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            return;
        }
        // Unboxes the selected ids and orientations into arrays of the same length; both loops
        // rely on the two lists being aligned.
        long[] arrl = new long[this.selectedIds.size()];
        int n = 0;
        while (n < arrl.length) {
            arrl[n] = (Long)this.selectedIds.get(n);
            ++n;
        }
        int[] arrn = new int[this.selectedIds.size()];
        int n2 = 0;
        while (n2 < arrn.length) {
            arrn[n2] = (Integer)this.selectedOrientations.get(n2);
            ++n2;
        }
        try {
            // Removes this fragment; commitAllowingStateLoss lets the commit run even after the
            // activity has saved its state, and any exception is swallowed.
            this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        catch (Exception exception) {
            // empty catch block
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        // In album mode the position is an album index, because the grid shows the summary list;
        // the grid switches to that album's items in three columns and scrolls to the top.
        if (this.showingAlbums) {
            this.gridView.setNumColumns(3);
            this.gridAdapter.items = ((AlbumBucket)this.albums.get((int)n)).items;
            this.gridAdapter.notifyDataSetChanged();
            this.gridView.smoothScrollToPosition(0);
            this.showingAlbums = false;
            this.albumPosition = n;
            return;
        }
        // The limit counts footer thumbnails, so at 10 of 10 a further tap only shows a toast.
        if (this.selectedImagesLayout.getChildCount() >= this.maxCount) {
            Toast toast = Toast.makeText((Context)this.contextActivity, (CharSequence)String.format(this.getString(R.string.gallery_no_more), this.maxCount), (int)1);
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from((Context)this.contextActivity);
        // The footer item is inflated without a parent; its delete icon goes to the shared
        // listener, which relies on the icon's parent being this item.
        View view2 = layoutInflater.inflate(R.layout.qjlayout_footer_item, null);
        ((ImageView)view2.findViewById(R.id.imageView_delete)).setOnClickListener((View.OnClickListener)this.clickListener);
        ImageView imageView = (ImageView)view2.findViewById(R.id.imageView);
        // The bounds check guards the lookup into the open album's parallel lists; an out-of-range
        // position adds nothing.
        if (this.albumPosition >= 0 && this.albumPosition < this.albums.size() && n >= 0 && n < ((AlbumBucket)this.albums.get((int)this.albumPosition)).imageIds.size()) {
            long l2 = (Long)((AlbumBucket)this.albums.get((int)this.albumPosition)).imageIds.get(n);
            this.selectedIds.add(l2);
            String string = (String)((AlbumBucket)this.albums.get((int)this.albumPosition)).paths.get(n);
            this.selectedPaths.add(string);
            this.selectedOrientations.add((Integer)((AlbumBucket)this.albums.get((int)this.albumPosition)).orientations.get(n));
            Context context = this.contextActivity;
            int n2 = (Integer)((AlbumBucket)this.albums.get((int)this.albumPosition)).orientations.get(n);
            Bitmap bitmap = null;
            if (context != null) {
                Bitmap bitmap3 = null;
                try {
                    // Kind 1 is the mini thumbnail; a failed or null lookup leaves the footer
                    // image empty, but the item is still added.
                    bitmap3 = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), (long)l2, (int)1, null);
                }
                catch (Exception exception) {
                    // empty catch block
                }
                if (bitmap3 != null) {
                    Matrix matrix = new Matrix();
                    // Only 90, 180 and 270 rotate; any other non-zero value goes through
                    // createBitmap with an identity matrix, and 0 keeps the thumbnail as it is.
                    if (n2 != 0) {
                        if (n2 == 90) {
                            matrix.postRotate(90.0f);
                        } else if (n2 == 180) {
                            matrix.postRotate(180.0f);
                        } else if (n2 == 270) {
                            matrix.postRotate(270.0f);
                        }
                        bitmap = Bitmap.createBitmap((Bitmap)bitmap3, (int)0, (int)0, (int)bitmap3.getWidth(), (int)bitmap3.getHeight(), (Matrix)matrix, (boolean)true);
                    }
                    // If createBitmap made a new bitmap, the source thumbnail is recycled; if it
                    // returned the same object, that object is kept because it is the one
                    // displayed.
                    if (bitmap == null) {
                        bitmap = bitmap3;
                    } else if (bitmap != bitmap3) {
                        bitmap3.recycle();
                    }
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            this.selectedImagesLayout.addView(view2);
            this.footerCountButton.setText((CharSequence)new StringBuilder("").append(this.selectedImagesLayout.getChildCount()).toString());
            this.deleteAllText.setText((CharSequence)new StringBuilder("(").append(this.selectedImagesLayout.getChildCount()).append(")").toString());
            this.countText.setText((CharSequence)("ADD (" + this.selectedImagesLayout.getChildCount() + ")"));
            ((PhotoItem)this.gridAdapter.items.get(n)).flags = 1 + ((PhotoItem)this.gridAdapter.items.get(n)).flags;
            TextView textView = (TextView)view.findViewById(R.id.textViewSelectedItemCount);
            View view3 = view.findViewById(R.id.choose);
            textView.setText((CharSequence)new StringBuilder("").append(((PhotoItem)this.gridAdapter.items.get(n)).flags).toString());
            // The badge and check mark are shown on the first selection, while the badge is still
            // invisible.
            if (textView.getVisibility() == View.INVISIBLE) {
                textView.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
