/*
 * Shows the app's saved photos in a three-column grid. Each onResume checks the media read
 * permission for the running Android version, asks MediaStore for images whose path contains the
 * save folder name, and groups them by bucket into CalloutInfo entries. It then rebuilds the
 * adapter from the first entry's item list and restores the earlier scroll position. Tapping an
 * item opens ShareActivity for it.
 */
package sweet.selfie.adapter.animation;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import app.gallery2.CollectionAdapter;
import photo.model.PhotoItem;
import app.selfie.motion.CalloutInfo;
import util.ActivityUtils;

import java.util.ArrayList;

public final class GalleryAlbumFragment extends Fragment {
    public CollectionAdapter albumAdapter;
    public ArrayList albums;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    public FragmentActivity activity;
    public View emptyView;
    /**
     * Scroll state captured at the start of onResume and applied again after the new adapter is
     * set.
     */
    public LinearLayoutManager.SavedState scrollState;

    @Override
    public final void onStart() {
        super.onStart();
        // activity is set here and used in onResume, which the fragment lifecycle runs after
        // onStart.
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.qjfragment_collection, container, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.rcv_collection);
        emptyView = inflate.findViewById(R.id.imv_album_nodata);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recyclerView2 = recyclerView;
        // Spacing of 5 dp for the three columns, converted to pixels (unit 1 is dip), e.g. 15 px
        // at density 3.
        recyclerView2.addItemDecoration(new ActivityUtils.GridSpacingDecoration(3, Math.round(TypedValue.applyDimension(1, 5, getResources().getDisplayMetrics())), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        return inflate;
    }

    @Override
    public final void onResume() {
        // The list is rebuilt on every resume, so the grid reflects images saved since the last
        // visit.
        super.onResume();
        GridLayoutManager layoutManager = gridLayoutManager;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (gridLayoutManager != null) {
            try {
                // Captured before the adapter is replaced so it can be applied again afterwards.
                scrollState = (LinearLayoutManager.SavedState) gridLayoutManager.onSaveInstanceState();
            } catch (Exception e) {
            }
        }
        boolean granted;
        // API 33 and above check READ_MEDIA_IMAGES, earlier versions READ_EXTERNAL_STORAGE; 0 is
        // PERMISSION_GRANTED. Without it albumList stays empty, the adapter gets an empty list and
        // the empty view shows.
        if (Build.VERSION.SDK_INT >= 33) {
            granted = activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES") == 0;
        } else {
            granted = activity.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        ArrayList albumList = new ArrayList();
        if (granted) {
            // Holds each albumList entry's bucket id at the same index, so indexOf finds the entry
            // a row belongs to.
            ArrayList arrayList = new ArrayList();
            // Rows are sorted newest modified first, so the first row of each bucket supplies its
            // name, its time value (that row's _id) and the orientation later passed to PhotoItem.
            Cursor query = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_display_name", "bucket_id", "_id", "orientation", "_data"}, "_data like ? ", new String[]{android.support.v4.media.b.d("%").append(activity.getString(R.string.save_folder)).append("%").toString()}, "date_modified DESC");
            // Group the saved images by bucket; the extra last entry holds one summary item per bucket
            if (query != null && query.moveToFirst()) {
                int columnIndex = query.getColumnIndex("bucket_display_name");
                int columnIndex2 = query.getColumnIndex("bucket_id");
                int columnIndex3 = query.getColumnIndex("_id");
                int columnIndex4 = query.getColumnIndex("orientation");
                query.getColumnIndex("_data");
                do {
                    CalloutInfo calloutInfo = new CalloutInfo();
                    // count holds the bucket id here, boxed to Integer for the list lookups.
                    calloutInfo.count = query.getInt(columnIndex2);
                    if (arrayList.contains(calloutInfo.count)) {
                        // Rows of a bucket already seen add their id, orientation and content URI
                        // to that bucket's lists.
                        CalloutInfo calloutInfo2 = (CalloutInfo) albumList.get(arrayList.indexOf(calloutInfo.count));
                        calloutInfo2.fontList.add(Long.valueOf(query.getLong(columnIndex3)));
                        calloutInfo2.colorList.add(Integer.valueOf(query.getInt(columnIndex4)));
                        calloutInfo2.stickerList.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getInt(columnIndex3)).toString());
                    } else {
                        String string = query.getString(columnIndex);
                        arrayList.add(Integer.valueOf(calloutInfo.count));
                        calloutInfo.name = string;
                        long j = query.getLong(columnIndex3);
                        calloutInfo.time = j;
                        calloutInfo.fontList.add(Long.valueOf(j));
                        albumList.add(calloutInfo);
                        calloutInfo.colorList.add(Integer.valueOf(query.getInt(columnIndex4)));
                        calloutInfo.stickerList.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getInt(columnIndex3)).toString());
                    }
                } while (query.moveToNext());
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < albumList.size(); i++) {
                    arrayList2.add(new PhotoItem(activity, ((CalloutInfo) albumList.get(i)).name, ((CalloutInfo) albumList.get(i)).fontList.size(), ((CalloutInfo) albumList.get(i)).time, ((Integer) ((CalloutInfo) albumList.get(i)).colorList.get(0)).intValue()));
                }
                albumList.add(new CalloutInfo());
                ((CalloutInfo) albumList.get(albumList.size() - 1)).points = arrayList2;
                // Each bucket's points are then replaced by ItemListBuilder's list for it; the
                // summary entry at the end is skipped.
                for (int i2 = 0; i2 < albumList.size() - 1; i2++) {
                    ((CalloutInfo) albumList.get(i2)).points = ItemListBuilder.buildItems(activity, albumList, i2);
                }
            } else {
                // Reached with albumList still empty, so only the summary entry with an empty list
                // is appended; albums then has one entry with no points and the empty view shows.
                ArrayList arrayList3 = new ArrayList();
                for (int i3 = 0; i3 < albumList.size(); i3++) {
                    arrayList3.add(new PhotoItem(activity, ((CalloutInfo) albumList.get(i3)).name, ((CalloutInfo) albumList.get(i3)).fontList.size(), ((CalloutInfo) albumList.get(i3)).time, ((Integer) ((CalloutInfo) albumList.get(i3)).colorList.get(0)).intValue()));
                }
                albumList.add(new CalloutInfo());
                ((CalloutInfo) albumList.get(albumList.size() - 1)).points = arrayList3;
                for (int i4 = 0; i4 < albumList.size() - 1; i4++) {
                    ((CalloutInfo) albumList.get(i4)).points = ItemListBuilder.buildItems(activity, albumList, i4);
                }
            }
            // The cursor is closed whichever branch ran.
            if (query != null) {
                query.close();
            }
        }
        albums = albumList;
        if (albumList.size() <= 0) {
            albumAdapter = new CollectionAdapter(getActivity(), new ArrayList());
        } else {
            // The grid shows only the first entry's points, which when any image matched is the
            // first bucket's list.
            albumAdapter = new CollectionAdapter(getActivity(), ((CalloutInfo) albums.get(0)).points);
        }
        CollectionAdapter collectionAdapter = albumAdapter;
        collectionAdapter.listener = new AlbumClickListener();
        recyclerView.setAdapter(collectionAdapter);
        // The saved scroll is applied only when the grid had been scrolled past its first item,
        // and is posted to the view's queue rather than applied at once.
        if (albums != null && firstVisiblePosition > 0) {
            View view = recyclerView;
            if (view != null) {
                view.post(new ScrollRestoreRunnable());
            }
        }
        if (albums == null || albums.size() <= 0 || ((CalloutInfo) albums.get(0)).points == null || ((CalloutInfo) albums.get(0)).points.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        albumAdapter.notifyDataSetChanged();
    }

    public final class ScrollRestoreRunnable implements Runnable {
        @Override
        public final void run() {
            // Does nothing when onResume could not capture a state.
            LinearLayoutManager.SavedState savedState = scrollState;
            if (savedState != null) {
                gridLayoutManager.onRestoreInstanceState(savedState);
            }
        }
    }

    /**
     * A thumbnail opens the share screen for that saved photo.
     */
    public final class AlbumClickListener implements CollectionAdapter.CollectionListener {
        @Override
        public final void onItemClick(PhotoItem item) {
            android.content.Intent intent = new android.content.Intent(activity, ShareActivity.class);
            // The item's tag goes under KEY_CHOOSE for ShareActivity to read.
            intent.putExtra("KEY_CHOOSE", item.tag);
            startActivity(intent);
        }
    }
}
