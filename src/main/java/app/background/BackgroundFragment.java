/*
 * Lets the user choose a base image, either one bundled under the assets folder "bg" or one picked
 * from the device, shows it fitted in a ZoomView, and layers ImageEditor stickers over it.
 * onCreateView lists one folder per entry of "bg", fills a horizontal list with folder 0's files,
 * and loads the first one on a worker thread. BackgroundSelectListener and ButtonClickListener
 * hold this fragment and switch the list between folder covers and one folder's files, using the
 * shared pickingGallery flag and the assetPaths list. Picked files come back through
 * onActivityResult, and BitmapUpdater posts bitmap updates onto the views.
 */
package app.background;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.selfie.sticker.BackgroundAdapter;
import kotlin.reflect.AppHelpers;
import app.crop2.ImageEditor;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FrontLayerCallback;
import sweet.selfie.program.advance.PathUtils;
import zoom.ZoomView;

public final class BackgroundFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;
    public RecyclerView bgRecyclerView;
    public BackgroundAdapter adapter;
    /**
     * Paths "bg/<name>" for each entry directly under the assets folder "bg", filled once in
     * onCreateView; their order gives the folder index used by loadAssetPaths and by taps in cover
     * mode.
     */
    public ArrayList assetFolders;
    /**
     * The same ArrayList object is handed to the adapter and is cleared and refilled in place,
     * holding either the first file of each folder or every file of one folder.
     */
    public ArrayList assetPaths;
    public ImageButton cancelButton;
    public ImageButton galleryButton;
    public ImageView imageView;
    public ImageButton saveButton;
    public FrameLayout editLayout;
    public FrameLayout sponsoredLayout;
    public ZoomView zoomView;
    /**
     * True while the list shows one cover image per folder, false while it shows one folder's
     * files; onCreateView sets it to false before returning the view.
     */
    public boolean pickingGallery = true;
    /**
     * Base image shown by imageView and zoomView, replaced when a picked file is decoded; its
     * config is reused for the saved result.
     */
    public Bitmap srcBitmap;
    public Bitmap defaultStickerBitmap;
    public Bitmap secondStickerBitmap;
    public Bitmap stickerBitmap;
    /**
     * Cleared after BitmapUpdater's first refit, so stickerBitmap is added as a sticker only once.
     */
    public boolean pendingSticker = true;

    /**
     * Turns the returned Uri into a file path and decodes it. Document Uris are resolved by
     * provider authority, other content Uris by the photos-app last segment or
     * PathUtils.getDataColumn, and file Uris by their path; a branch that can't resolve leaves
     * path null.
     */
    @Override
    public final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        // Only request 999 with RESULT_OK is handled. The intent and its data must be
        // non-null here.
        if (i == 999 && i2 == Activity.RESULT_OK) {
            Context context = getContext();
            Uri data = intent.getData();
            int sdkInt = Build.VERSION.SDK_INT;
            // Stores the picked Uri in a static field of PathUtils, shared with any code that
            // reads it.
            PathUtils.selectedUri = data;
            boolean isDocumentUri = DocumentsContract.isDocumentUri(context, data);
            Uri contentUri = null;
            String path = null;
            if (isDocumentUri) {
                if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(data).split(":");
                    // An id like "primary:DCIM/a.jpg" gives <external storage>/DCIM/a.jpg; ids for
                    // any other volume leave path null.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                    if (sdkInt >= 28) {
                        String filePath = "";
                        // The check on an empty literal is always true, so filePath becomes the
                        // Uri's string form and is tried as a plain file.
                        if (TextUtils.isEmpty("")) {
                            filePath = data.toString();
                        }
                        File file;
                        String name;
                        if (filePath != null && (file = new File(filePath)).exists()) {
                            name = file.getName();
                        } else {
                            name = null;
                        }
                        // When no file exists there, the name comes from the provider's
                        // _display_name column; path briefly holds that name until it is copied
                        // into name.
                        if (TextUtils.isEmpty(name)) {
                            if (data.getScheme().equals("content")) {
                                Cursor cursor = context.getContentResolver().query(data, null, null, null, null);
                                if (cursor != null) {
                                    try {
                                        if (cursor.moveToFirst()) {
                                            path = cursor.getString(cursor.getColumnIndex("_display_name"));
                                        }
                                    } catch (Throwable e) {
                                        // Closes the cursor before rethrowing so a failed read
                                        // doesn't leave it open; the normal path closes it below.
                                        cursor.close();
                                        throw e;
                                    }
                                    cursor.close();
                                }
                            }
                            if (path == null) {
                                // fall back to the last segment of the uri path
                                name = data.getPath();
                                int lastIndexOf = name.lastIndexOf(47);
                                if (lastIndexOf != -1) {
                                    name = name.substring(lastIndexOf + 1);
                                }
                            } else {
                                name = path;
                            }
                        }
                        // A display name of cat.png yields <external storage>/Download/cat.png,
                        // whether or not that file exists.
                        path = Environment.getExternalStorageDirectory().toString() + "/Download/" + name;
                    } else {
                        // Below API 28 the document id is parsed as a long. A non-numeric id
                        // leaves path null.
                        String documentId = DocumentsContract.getDocumentId(data);
                        try {
                            path = PathUtils.getDataColumn(context,
                                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                            Long.valueOf(documentId)), null, null);
                        } catch (NumberFormatException e) {
                            path = null;
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                    // An id like "image:42" picks the MediaStore table from the part before the
                    // colon and matches 42 against _id; an unknown type leaves contentUri null.
                    String[] split = DocumentsContract.getDocumentId(data).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = PathUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(data.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(data.getAuthority())) {
                    path = data.getLastPathSegment();
                } else {
                    path = PathUtils.getDataColumn(context, data, null, null);
                }
            } else if ("file".equalsIgnoreCase(data.getScheme())) {
                path = data.getPath();
            }
            this.srcBitmap = BitmapFactory.decodeFile(path);
            // Posting defers setImageBitmap to the view's message queue, through BitmapUpdater
            // mode 0.
            this.imageView.post(new BitmapUpdater(this, 0));
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.qjbackground_fragment, viewGroup, false);
        this.sponsoredLayout = (FrameLayout) view.findViewById(R.id.fml_edit_sponsored);
        this.editLayout = (FrameLayout) view.findViewById(R.id.layout);
        this.bgRecyclerView = (RecyclerView) view.findViewById(R.id.reBg);
        this.galleryButton = (ImageButton) view.findViewById(R.id.btnGallery);
        this.imageView = (ImageView) view.findViewById(R.id.imvBitmap);
        this.imageView.setImageBitmap(this.srcBitmap);
        this.cancelButton = (ImageButton) view.findViewById(R.id.buttonCancel);
        this.saveButton = (ImageButton) view.findViewById(R.id.buttonSave);
        this.cancelButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.saveButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.assetFolders = new ArrayList();
        this.assetPaths = new ArrayList();
        // Builds the folder list and, for cover mode, the first entry of each folder; reading
        // list[0] expects every folder to hold at least one entry.
        try {
            for (String str : getContext().getAssets().list("bg")) {
                this.assetFolders.add("bg/" + str);
            }
            for (int i = 0; i < this.assetFolders.size(); i++) {
                String folder = (String) this.assetFolders.get(i);
                String[] list = getContext().getAssets().list(folder);
                this.assetPaths.add(folder + "/" + list[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter gets assetPaths itself, so later in-place edits of that list show after
        // notifyDataSetChanged.
        this.adapter = new BackgroundAdapter(this.assetPaths);
        this.adapter.selectionListener = new BackgroundSelectListener(this);
        getContext();
        // Orientation 0 is horizontal, not reversed.
        this.bgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.bgRecyclerView.setAdapter(this.adapter);
        this.galleryButton.setOnClickListener(new ButtonClickListener(this, 2));
        Bitmap bitmap = this.srcBitmap;
        // zoomView starts from srcBitmap as it is at view creation, with touch off and its root
        // matrix fitted to the screen width and the height less 96dp, the same area
        // fitBitmapToView uses.
        this.zoomView = new ZoomView(getContext(), bitmap);
        this.zoomView.setCanableTouch(false);
        this.zoomView.setMatrixRoot(AppHelpers.fitMatrix(bitmap, getResources().getDisplayMetrics().widthPixels, (int) (((float) getResources().getDisplayMetrics().heightPixels) - TypedValue.applyDimension(1, 96.0f, getResources().getDisplayMetrics()))));
        this.editLayout.addView(this.zoomView);
        if (this.assetFolders.size() > 1) {
            this.galleryButton.setImageResource(R.drawable.qjbtn_picture_top);
        }
        // Starts in folder 0's file list with item 0 selected and loads that file; an empty list
        // skips the load.
        this.pickingGallery = false;
        loadAssetPaths(0);
        this.adapter.setSelected(0);
        if (this.assetPaths.size() > 0) {
            loadImageAsync((String) this.assetPaths.get(0));
        }
        return view;
    }

    /**
     * Adds one sticker over the base image, built from a copy of the given bitmap; its duplicate
     * callback calls this method again, so each duplicate becomes another child of editLayout. The
     * two resource bitmaps are decoded on the first call and kept.
     */
    public void addSticker(Bitmap bitmap, Matrix matrix) {
        if (this.defaultStickerBitmap == null) {
            this.defaultStickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qjfilterwalterbc2);
        }
        if (this.secondStickerBitmap == null) {
            this.secondStickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qjsticker2);
        }
        ImageEditor imageEditor = new ImageEditor(getContext(), Bitmap.createBitmap(bitmap), "", null);
        FrameLayout editLayout = this.editLayout;
        imageEditor.setTextAndStickerSelectedListner(new FrontLayerCallback(editLayout));
        imageEditor.setStickerViewEditModeListener(new ImageEditor.StickerViewListener() {
            @Override
            public final void onDuplicate(Bitmap bitmap, Matrix matrix) {
                addSticker(bitmap, matrix);
            }

            @Override
            public final void onStickerDeselected() {
            }

            @Override
            public final void onStickerSelected(ImageEditor editor) {
            }
        });
        if (matrix != null) {
            // Shifts the caller's Matrix object 100 pixels right in place, so a duplicate appears
            // beside its source.
            matrix.postTranslate(100.0f, 0.0f);
            imageEditor.setMatix(matrix);
        }
        this.editLayout.addView(imageEditor);
        // Used only when no matrix is given: the sticker is fitted to zoomView's area, then shrunk
        // to 60% about its mapped center. For a 200x100 sticker, (100, 50) is mapped through the
        // fit matrix and the scale is applied around that point, keeping the sticker centered at
        // 0.6 of its fitted size.
        Matrix fitMatrix = AppHelpers.fitMatrix(imageEditor.getSavedStickerBitmap(), getResources().getDisplayMetrics().widthPixels, (int) (((float) getResources().getDisplayMetrics().heightPixels) - TypedValue.applyDimension(1, 96.0f, getResources().getDisplayMetrics())));
        float[] center = {((float) imageEditor.getSavedStickerBitmap().getWidth()) / 2.0f, ((float) imageEditor.getSavedStickerBitmap().getHeight()) / 2.0f};
        fitMatrix.mapPoints(center);
        fitMatrix.postScale(0.6f, 0.6f, center[0], center[1]);
        imageEditor.setMatix(matrix != null ? matrix : fitMatrix);
        imageEditor.editMode = false;
        imageEditor.invalidate();
    }

    /**
     * Replaces assetPaths with every entry of folder i, e.g. "bg/x" holding 1.jpg and 2.jpg gives
     * "bg/x/1.jpg" and "bg/x/2.jpg", then refreshes the adapter. i must be a valid index; with no
     * folders nothing changes.
     */
    public void loadAssetPaths(int i) {
        try {
            if (this.assetFolders.size() <= 0) {
                return;
            }
            // Listing happens before the clear, so an IOException leaves the previous entries in
            // place.
            String[] list = getContext().getAssets().list((String) this.assetFolders.get(i));
            this.assetPaths.clear();
            for (int i2 = 0; i2 < list.length; i2++) {
                this.assetPaths.add(((String) this.assetFolders.get(i)) + "/" + list[i2]);
            }
            this.adapter.items = this.assetPaths;
            this.adapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an EditActivity host; the fragment is removed first, and the activity is finished
     * only when its fromToolResult flag is set.
     */
    public void finishEditing() {
        ((EditActivity) getActivity()).removeFragment(this);
        EditActivity editActivity = (EditActivity) getActivity();
        if (editActivity.fromToolResult) {
            editActivity.finish();
        }
    }

    /**
     * Each call starts its own thread; loads are neither queued nor cancelled, so quick taps can
     * run several at once.
     */
    public void loadImageAsync(String str) {
        new Thread(new androidx.core.content.res.UiRunnable(this, 25, str)).start();
    }

    /**
     * Makes bitmap the zoomView's origin and sets a root matrix that fits the whole bitmap,
     * centered, in the screen width and the height above the 96dp bar. Every branch uses the
     * smaller of area width / bitmap width and area height / bitmap height as the scale.
     */
    public void fitBitmapToView(Bitmap bitmap) {
        this.zoomView.setBitmapOrigin(bitmap);
        ZoomView zoomView = this.zoomView;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int availableHeight = (int) (((float) getResources().getDisplayMetrics().heightPixels) - TypedValue.applyDimension(1, 96.0f, getResources().getDisplayMetrics()));
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float viewWidth = (float) screenWidth;
        float viewHeight = (float) availableHeight;
        float viewRatio = viewWidth / viewHeight;
        float bitmapRatio = ((float) width) / ((float) height);
        // scale the bitmap to fit the area above the 96dp bar and center it
        if (viewRatio < 1.0f) {
            // Example: a 1080x2052 area and a 4000x3000 bitmap give viewRatio about 0.53 and a
            // wide bitmap, so scale is 1080/4000 = 0.27, the image becomes 1080x810, and it moves
            // down (2052 - 810) / 2 = 621 pixels.
            if (width > height) {
                float scale = viewWidth / ((float) width);
                matrix.postScale(scale, scale);
                matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
            } else if (viewRatio > bitmapRatio) {
                float scale = viewHeight / ((float) height);
                matrix.postScale(scale, scale);
                matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
            } else {
                float scale = viewWidth / ((float) width);
                matrix.postScale(scale, scale);
                matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
            }
        } else if (width > height) {
            if (viewRatio > bitmapRatio) {
                float scale = viewHeight / ((float) height);
                matrix.postScale(scale, scale);
                matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
            } else {
                float scale = viewWidth / ((float) width);
                matrix.postScale(scale, scale);
                matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
            }
        } else {
            float scale = viewHeight / ((float) height);
            matrix.postScale(scale, scale);
            matrix.postTranslate((float) ((int) ((viewWidth - (((float) width) * scale)) / 2.0f)), (float) ((int) ((viewHeight - (((float) height) * scale)) / 2.0f)));
        }
        zoomView.setMatrixRoot(matrix);
    }
}
