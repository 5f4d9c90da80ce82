/*
 * Runs the photo editing screen: it decodes the image named by the launch intent, keeps the
 * working bitmap with undo and redo bitmap lists, and lists the editing tools in a horizontal main
 * menu and a four-column tools grid. Each tool opens either as a fragment added over the editor
 * through showFragment, or as a separate activity started for a result through a PreActionTask
 * given currentBitmap. Results come back through pushEditedBitmap, called by fragment callbacks
 * and by onActivityResult; it appends to both history lists and rebuilds the crop view that shows
 * currentBitmap. setupListeners must run first, since it creates the handler, loading dialog,
 * history lists and views that the other methods use, and it can open one tool at once from the
 * request extra. onBackPressed sends a back press to the discard prompt of the first visible tool
 * fragment, found by tag.
 */
package sweet.selfie.adapter.animation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdSize;
import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;
import com.bramerel.editor.features.picphoto.crop.OverlayView;
import com.bramerel.editor.features.picphoto.crop.UCropView;
import com.safedk.android.utils.Logger;
import com.sweet.camera.selfie.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.wysaid.nativePort.CGENativeLibrary;

import ads.AdDispatcher;
import adapters.EffectAdapter;
import app.background.BackgroundFragment;
import app.blender.BlenderCallback;
import app.blender.BlenderFragment;
import app.blur.editor.BlurEraserFragment;
import app.ads.ConfirmClickListener;
import decoration.GridDividerDecoration;
import app.gallery.DialogHelper;
import app.gallery.GalleryChooserFragment;
import imaging.BitmapUtils;
import requests.ActivityRequests;
import menu.MenuItem;
import app.selfie.motion.MotionFragment;
import spacing.MenuSpacingDecoration;
import app.sticker.DispersionFragment;
import tasks.PreActionTask;
import sweet.selfie.adapter.animation.helper.DrawImageFragment;
import sweet.selfie.cache.receivers.FitFragment;
import sweet.selfie.cache.stack.TiltShiftFragment;
import sweet.selfie.home.CalloutDetailsFragment;
import sweet.selfie.home.reflection.types.EnhanceFragment;
import sweet.selfie.leading.MaskFragment;
import sweet.selfie.loader.ads.BrushFragment;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
import sweet.selfie.popup.OverlayFragment;
import sweet.selfie.popup.delegate.CalloutFragment;
import sweet.selfie.popup.delegate.roles.EffectFragment;
import sweet.selfie.popup.delegate.roles.FreeCropFragment;
import sweet.selfie.program.advance.TextFragment;
import sweet.selfie.program.state.BorderBitmapFragment;
import sweet.selfie.transport.CropActivity;
import sweet.selfie.transport.animator.high.StretchActivity;
import sweet.selfie.transport.animator.settings.BorderFragment;
import sweet.selfie.transport.di.AddPhotoDetailsFragment;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;
import sweet.selfie.transport.mapping.services.CloneImageActivity;

/**
 * The listeners cast presenter.view to EditActivity; initViews builds the PresenterHolder with
 * this activity, and createView returns this.
 */
public class EditActivity extends BaseMvpActivity implements BlenderCallback {
    /**
     * The working image every tool is opened with. reloadCurrentBitmap sets it from the newest
     * undoHistory entry, and results for request codes 12, 21 and 999 overwrite it directly before
     * being pushed. Several open methods pass this same object to the fragment, while others pass
     * a Bitmap.createBitmap or copy of it.
     */
    public Bitmap currentBitmap;
    /**
     * Banner height in pixels, static so it is shared by every instance of the class; 0 means no
     * banner space is reserved. setupListeners sets it.
     */
    public static int adBannerHeight = 0;
    /**
     * True when the launch request opened a tool directly, as most request codes in setupListeners
     * do. While it is true, onResume skips reloadDelayed and a non-OK activity result finishes the
     * editor. The first pushEditedBitmap clears it and posts EditRunnable code 0 instead of making
     * the extra setupCropView call.
     */
    public boolean fromToolResult = false;
    public boolean hasPendingResult = false;
    /**
     * Edit history, oldest first; its last entry is the image reloadCurrentBitmap shows.
     * addToHistory appends the same bitmap object here and to redoHistory, so the two lists hold
     * shared references.
     */
    public ArrayList<Bitmap> undoHistory;
    /**
     * Grows with undoHistory on every addToHistory. When it is longer than undoHistory,
     * pushEditedBitmap first resets it to undoHistory's entries before recording a new edit. The
     * mask undo and redo buttons compare the sizes of the two lists.
     */
    public ArrayList<Bitmap> redoHistory;
    public View cancelButton;
    public View saveButton;
    public View undoButton;
    public View redoButton;
    public View maskView;
    public View maskUndoButton;
    public View maskRedoButton;
    /**
     * Created in setupListeners; reloadDelayed posts to it, so no open method may run before that
     * point.
     */
    public Handler handler;
    /**
     * Lottie view inside loadingDialog; showLoading restarts it each time the dialog is shown.
     */
    public LottieAnimationView loadingAnimation;
    /**
     * Built in setupListeners as a dialog the user cannot cancel; showLoading shows it.
     */
    public AlertDialog loadingDialog;

    static {
        // Loads the native library once, when the class is first initialized. If the library
        // cannot be found, class loading fails with UnsatisfiedLinkError and the editor cannot
        // start.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Returns false both when no fragment has the tag and when the fragment exists but is not
     * visible, so onBackPressed can test tags in turn and skip tools that are not currently shown.
     */
    public static boolean isFragmentVisible(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }
    /**
     * Replaced by a new UCropView on every setupCropView call; the old one is removed from
     * editorContainer.
     */
    public UCropView cropView;
    /**
     * Pixel size of currentBitmap, refreshed by setupCropView, setupListeners and
     * showResizeDialog.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Width divided by height, set in setupListeners and showResizeDialog; a 1200 by 1600 image
     * gives 0.75.
     */
    public float aspectRatio;
    /**
     * Held as a float although it is read from an int extra; setupListeners casts it back to int for the
     * request switch. Every code used there, up to 2045, is exact as a float.
     */
    public float requestCode;
    /**
     * Holds only the crop view; setupCropView clears it before adding the new one.
     */
    public RelativeLayout editorContainer;
    /**
     * The tools grid card. Tapping the Tools menu entry toggles it. Opening any other tool from
     * either list animates it out first, except tools position 0.
     */
    public CardView toolsPanel;
    public RecyclerView menuRecyclerView;
    public RecyclerView toolsRecyclerView;

    /**
     * Both listeners are created with the activity and attached to the two adapters in
     * setupListeners.
     */
    public EditActivity.MainMenuListener menuClickListener = new EditActivity.MainMenuListener();
    public EditActivity.ToolsPanelListener toolsClickListener = new EditActivity.ToolsPanelListener();
    public ArrayList<MenuItem> menuItems;
    public ArrayList<MenuItem> toolItems;
    public EffectAdapter menuAdapter;
    public EffectAdapter toolsAdapter;
    public AdjustFragment adjustFragment;
    public MaskFragment maskFragment;
    public OverlayFragment overlayListFragment;
    public BackgroundFragment backgroundFragment;
    public BlurEraserFragment blurFragment;
    public BlurEraserFragment colorSplashFragment;
    public EnhanceFragment enhanceFragment;
    public EffectFragment effectFragment;
    public BlenderFragment blendFragment;
    public FreeCropFragment freeCropFragment;
    public DrawTextFragment textDrawFragment;
    /**
     * Creates the presenter. createPresenter returns the presenter field, so that field stays null
     * until this has run.
     */
    @Override
    public final void initViews() {
        presenter = new PresenterHolder(this);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return presenter;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.qjedit_activity;
    }

    @Override
    public final MvpView createView() {
        return this;
    }

    public PresenterHolder presenter;
    public boolean isLoading = false;


    /**
     * Resolves a tapped main menu entry by comparing its label with string resources in order,
     * with one check on the icon resource. Only the first matching branch runs. A label that
     * matches nothing only shows the loading dialog.
     */
    public final class MainMenuListener implements EffectAdapter.ItemSelectCallback {
        @Override
        public void onItemSelected(int position) {
            // position comes from menuAdapter and must be a valid index into menuItems; otherwise
            // get throws IndexOutOfBoundsException.
            MenuItem item = (MenuItem) menuItems.get(position);
            String label = item.label;
            int iconRes = item.iconRes;
            // Any entry other than Tools first closes an open tools panel and clears the menu
            // selection, where -1 means nothing is selected. It then shows the loading dialog
            // before the tool opens.
            if (!label.equals(getResources().getString(R.string.tools))) {
                if (toolsPanel.getVisibility() == View.VISIBLE) {
                    CardAnimator.animateOut(toolsPanel);
                    menuAdapter.notifyItemChanged(menuAdapter.selectedPosition);
                    menuAdapter.selectedPosition = -1;
                }
                showLoading();  // Ensure loading state is displayed
            }
            // Tools is the only entry that neither shows the loading dialog nor closes the panel
            // first; instead it toggles the panel.
            if (label.equals(getString(R.string.tools))) {
                if (toolsPanel.getVisibility() == View.VISIBLE) {
                    CardAnimator.animateOut(toolsPanel);
                } else {
                    View panel = toolsPanel;
                    // Makes the panel visible with a 700 ms ZoomInLeft animation; hiding goes
                    // through CardAnimator.animateOut.
                    YoYo.with(Techniques.ZoomInLeft).duration(700L).playOn(panel);
                    panel.setVisibility(View.VISIBLE);
                }
            } else if (label.equals(getString(R.string.effect))) {
                EditActivity activity = (EditActivity) presenter.view;
                EffectFragment fragment = new EffectFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", null);
                bundle.putString("param2", null);
                fragment.setArguments(bundle);
                activity.effectFragment = fragment;
                // The fragment keeps currentBitmap itself as its source and gets a copy of it as
                // the mask that its result is cut to.
                fragment.maskBitmap = Bitmap.createBitmap(fragment.sourceBitmap = activity.currentBitmap);
                activity.showFragment(activity.effectFragment, "effectFragment");
            } else if (label.equals(getString(R.string.sticker))) {
                EditActivity activity = (EditActivity) presenter.view;
                // Opens the sticker tool on the current image with the from argument editActivity
                // and no title.
                activity.openSticker("editActivity", activity.currentBitmap, null);
            } else if (label.equals(getString(R.string.beauty))) {
                EditActivity activity = (EditActivity) presenter.view;
                // BeautyTask receives this activity twice and is started with currentBitmap as its
                // only argument.
                new BeautyTask(activity, activity).execute(new Bitmap[]{activity.currentBitmap});
            } else if (label.equals(getString(R.string.hair))) {
                ((EditActivity) presenter.view).openVelneVia();
            } else if (label.equals(getString(R.string.text))) {
                EditActivity activity = (EditActivity) presenter.view;
                Bitmap bitmap = activity.currentBitmap;
                TextFragment fragment = new TextFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", null);
                fragment.setArguments(bundle);
                // TextFragment gets a null from argument and receives currentBitmap as
                // backgroundBitmap.
                fragment.backgroundBitmap = bitmap;
                activity.showFragment(fragment, "textFragment");
            } else if (label.equals(getString(R.string.add_photo))) {
                EditActivity activity = (EditActivity) presenter.view;
                Fragment fragment = new AddPhotoDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "");
                fragment.setArguments(bundle);
                activity.showFragment(fragment, "photoFragment");
            } else if (label.equals(getString(R.string.fit))) {
                EditActivity activity = (EditActivity) presenter.view;
                Fragment fragment = new FitFragment();
                fragment.setArguments(new Bundle());
                activity.showFragment(fragment, "fitFragment");
            } else if (label.equals(getString(R.string.brush))) {
                ((EditActivity) presenter.view).openBrush();
            } else if (iconRes == 2131231260) {
                EditActivity activity = EditActivity.this;
                Fragment fragment = new BorderBitmapFragment();
                fragment.setArguments(new Bundle());
                activity.showFragment(fragment, "borderBitmapFragment");
            } else if (label.equals(getString(R.string.border))) {
                ((EditActivity) presenter.view).openBorder();
            } else if (label.equals(getString(R.string.mask))) {
                ((EditActivity) presenter.view).openMask();
            } else if (label.equals(getString(R.string.draw))) {
                ((EditActivity) presenter.view).openDraw();
            } else if (label.equals(getString(R.string.frame))) {
                ((EditActivity) presenter.view).openFrame();
            } else if (label.equals(getString(R.string.callout))) {
                EditActivity activity = (EditActivity) presenter.view;
                CalloutFragment fragment = new CalloutFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", null);
                bundle.putString("param2", null);
                fragment.setArguments(bundle);
                fragment.sourceBitmap = activity.currentBitmap;
                activity.showFragment(fragment, "calloutFragment");
            } else if (label.equals(getString(R.string.backgroud_lable))) {
               openBackground();
            } else if (label.equals(getString(R.string.adjust))) {
                openAdjust();
            } else if (label.equals(getString(R.string.crop))) {
                ((EditActivity) presenter.view).openCrop();
            } else if (label.equals(getString(R.string.color_splash_lable))) {
                EditActivity activity = EditActivity.this;
                BlurEraserFragment colorSplash = new BlurEraserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mode", "colorSplash");
                colorSplash.setArguments(bundle);
                activity.colorSplashFragment = colorSplash;
                // EditResultCallback receives the color splash result. onBackPressed checks the
                // colorSplash tag and shows a discard dialog for it.
                colorSplash.callback = new EditResultCallback(activity);
                colorSplash.sourceBitmap = activity.currentBitmap;
                activity.showFragment(colorSplash, "colorSplash");
            } else if (label.equals(getString(R.string.blend_lable))) {
                openBlend();
            } else if (label.equals(getResources().getString(R.string.overlay_list_lable))) {
                openOverlayList();
            } else if (label.equals(getResources().getString(R.string.crop))) {
                openCrop();
            } else if (label.equals(getResources().getString(R.string.free_crop))) {
                openFreeCrop();
            } else if (label.equals(getResources().getString(R.string.dispersion))) {
                openDispersion();
            } else if (label.equals(getResources().getString(R.string.clone))) {
                openClone();
            } else if (label.equals(getResources().getString(R.string.stretch))) {
                openStretch();
            } else if (label.equals(getResources().getString(R.string.motion))) {
                openMotion();
            }  else if (label.equals(getResources().getString(R.string.adjust))) {
                openAdjust();
            } else if (label.equals(getResources().getString(R.string.enhance))) {
                openEnhance();
            } else if (label.equals(getResources().getString(R.string.tilt_shift))) {
                openTiltShift();
            } else if (label.equals(getResources().getString(R.string.perspective))) {
                openPerspective();
            } else if (label.equals(getResources().getString(R.string.resize))) {
                showResizeDialog();
            } else if (label.equals(getResources().getString(R.string.rotate))) {
                openRotate();
            }
        }
    }

    /**
     * Gives AdjustFragment currentBitmap itself as originalBitmap and a Bitmap.createBitmap of it
     * as sourceBitmap, and keeps the fragment in adjustFragment. onBackPressed finds it by the
     * adjustFragment tag.
     */
    public final void openAdjust() {
        AdjustFragment adjustFragmentLocal = new AdjustFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        adjustFragmentLocal.setArguments(bundle);

        this.adjustFragment = adjustFragmentLocal;
        adjustFragmentLocal.originalBitmap = this.currentBitmap;
        adjustFragmentLocal.sourceBitmap = Bitmap.createBitmap(this.currentBitmap);
        showFragment(this.adjustFragment, "adjustFragment");
    }

    /**
     * Sets no arguments bundle, unlike most open methods. Each of the two bitmaps is a separate
     * Bitmap.createBitmap call on currentBitmap. For request 835, onActivityResult finds this
     * fragment by the backgroundFragment tag.
     */
    public final void openBackground() {
        BackgroundFragment backgroundFragmentLocal = new BackgroundFragment();
        this.backgroundFragment = backgroundFragmentLocal;

        backgroundFragment.srcBitmap = Bitmap.createBitmap(this.currentBitmap);
        backgroundFragment.stickerBitmap = Bitmap.createBitmap(this.currentBitmap);
        showFragment(this.backgroundFragment, "backgroundFragment");
    }

    /**
     * openBrush, openDraw, openPerspective and openTiltShift follow the same shape: null param1
     * and param2 arguments, currentBitmap as sourceBitmap, and a tag that onBackPressed checks to
     * reach the fragment's discard dialog.
     */
    public final void openBorder() {
        BorderFragment borderFragment = new BorderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        borderFragment.setArguments(bundle);
        borderFragment.sourceBitmap = this.currentBitmap;
        showFragment(borderFragment, "borderFragment");
    }

    public final void openBrush() {
        BrushFragment brushFragment = new BrushFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        brushFragment.setArguments(bundle);
        brushFragment.sourceBitmap = this.currentBitmap;
        showFragment(brushFragment, "brushFragment");
    }

    /**
     * Opens CloneImageActivity for request code 21 once PreActionTask calls onReady.
     */
    public final void openClone() {
        PreActionTask task = new PreActionTask(this) {
            @Override
            public final void onReady() {
                reloadDelayed();
                Bundle bundle = new Bundle();
                // This path names the same internal file that onActivityResult opens with
                // openFileInput("temp") for codes 12, 21 and 999.
                bundle.putString("path", EditActivity.this.getFilesDir() + "/" + "temp");
                Intent intent = new Intent(EditActivity.this, CloneImageActivity.class);
                intent.putExtras(bundle);
                startActivityForResultLogged(EditActivity.this, intent, 21);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // If the task is cancelled, only the loading dialog is shown and no activity starts.
            @Override
            public final void onCancelled() {
                showLoading();
            }

            // Logs the launch, then starts the activity unless the intent is missing
            public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                // A null intent is skipped without any message. The intents built in onReady come
                // from new Intent, so they are never null and the launch always goes ahead.
                if (intent == null) {
                    return;
                }
                activity.startActivityForResult(intent, requestCode);
            }
        };
        // Nothing is launched here. The launch happens in onReady or is skipped through
        // onCancelled, whichever PreActionTask calls after it is given currentBitmap.
        task.execute(new Bitmap[]{currentBitmap});
    }

    public final void openDraw() {
        DrawImageFragment drawImageFragment = new DrawImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        drawImageFragment.setArguments(bundle);
        drawImageFragment.sourceBitmap = this.currentBitmap;
        showFragment(drawImageFragment, "drawImageFragment");
    }

    /**
     * sourceBitmap is currentBitmap itself, and enhancedBitmap starts as a Bitmap.createBitmap of
     * that source.
     */
    public final void openEnhance() {
        EnhanceFragment enhanceFragmentLocal = new EnhanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        enhanceFragmentLocal.setArguments(bundle);

        this.enhanceFragment = enhanceFragmentLocal;
        enhanceFragmentLocal.sourceBitmap = this.currentBitmap;
        enhanceFragmentLocal.enhancedBitmap = Bitmap.createBitmap(enhanceFragmentLocal.sourceBitmap);
        showFragment(this.enhanceFragment, "enhanceFragment");
    }

    public final void openFrame() {
        FrameFragment frameFragment = new FrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        frameFragment.setArguments(bundle);
        // FrameFragment takes the image through its loadFrames field.
        frameFragment.loadFrames = this.currentBitmap;
        showFragment(frameFragment, "frameFragment");
    }

    public final void openMask() {
        MaskFragment maskFragmentLocal = new MaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        maskFragmentLocal.setArguments(bundle);

        this.maskFragment = maskFragmentLocal;
        maskFragmentLocal.sourceBitmap = this.currentBitmap;
        // viewHeight and viewWidth are the bitmap's own pixel size. sourceBitmap and currentBitmap
        // are the same object here, so reading one side from each gives matching values.
        maskFragmentLocal.viewHeight = this.currentBitmap.getHeight();
        maskFragmentLocal.viewWidth = maskFragmentLocal.sourceBitmap.getWidth();
        showFragment(this.maskFragment, "maskFragment");
    }

    public final void openMotion() {
        MotionFragment motionFragmentLocal = new MotionFragment();
        motionFragmentLocal.setArguments(new Bundle());
        motionFragmentLocal.sourceBitmap = this.currentBitmap;
        // The fragment reports through motionListener. An applied bitmap is pushed into history,
        // and either outcome pops the newest back stack entry.
        motionFragmentLocal.editCallback = this.motionListener;
        showFragment(motionFragmentLocal, "motionFragment");
    }
    /**
     * BlenderFragment shares the overlayFragment tag with OverlayFragment, and onBackPressed tells
     * them apart by type. A fragment already under that tag is reused; only a newly built one gets
     * the brushPreview callback.
     */
    public final void openBlend() {
        this.blendFragment = (BlenderFragment) getSupportFragmentManager().findFragmentByTag("overlayFragment");
        if (this.blendFragment == null) {
            this.blendFragment = new BlenderFragment();
            // When the bitmap is ready, it is pushed into history and the fragment is removed;
            // onStateChanged only removes the fragment.
            this.blendFragment.brushPreview = new BlurEraserFragment.BrushCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    pushEditedBitmap(bitmap);
                    getSupportFragmentManager().beginTransaction().remove(blendFragment).commitAllowingStateLoss();
                }

                @Override
                public void onStateChanged() {
                    getSupportFragmentManager().beginTransaction().remove(blendFragment).commitAllowingStateLoss();
                }
            };
        }
        BlenderFragment blender = this.blendFragment;
        // The blender gets a mutable copy made with copy(config, true), not currentBitmap itself.
        blender.sourceBitmap = this.currentBitmap.copy(this.currentBitmap.getConfig(), true);
        showFragment(this.blendFragment, "overlayFragment");
    }

    /**
     * Reuses a fragment already under the overlayFragment tag, or makes a new one. Either way its
     * sourceBitmap is set to currentBitmap itself.
     */
    public final void openOverlayList() {
        this.overlayListFragment = (OverlayFragment) getSupportFragmentManager().findFragmentByTag("overlayFragment");
        if (this.overlayListFragment == null) {
            this.overlayListFragment = new OverlayFragment();
        }
        OverlayFragment overlayFragment = this.overlayListFragment;
        overlayFragment.sourceBitmap = this.currentBitmap;
        showFragment(overlayFragment, "overlayFragment");
    }

    public final void openPerspective() {
        PerspectiveFragment perspectiveFragment = new PerspectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        perspectiveFragment.setArguments(bundle);
        perspectiveFragment.sourceBitmap = this.currentBitmap;
        showFragment(perspectiveFragment, "perspectiveFragment");
    }
    /**
     * Builds the resize dialog from qjdialog_resize with both fields prefilled from currentBitmap.
     * WidthWatcher and HeightWatcher each get the activity and the other field, and
     * ResizeConfirmListener gets both fields and the dialog.
     */
    public final void showResizeDialog() {
        String title = getString(R.string.custom_crop_ratio);
        String buttonText = getString(R.string.resize);
        View view = LayoutInflater.from(this).inflate(R.layout.qjdialog_resize, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty("")) {
            dialog.setMessage("");
        }
        dialog.setCancelable(true);
        EditText edtWidth = (EditText) view.findViewById(R.id.edtWidth);
        EditText edtHeight = (EditText) view.findViewById(R.id.edtHeight);
        imageWidth = currentBitmap.getWidth();
        imageHeight = currentBitmap.getHeight();
        // Refreshed here for the text watchers; a 1200 by 1600 image gives 1200 / 1600 = 0.75.
        // Both operands are cast, because integer division would give 0.
        aspectRatio = (float) imageWidth / (float) imageHeight;
        edtWidth.setText(String.valueOf(imageWidth));
        edtHeight.setText(String.valueOf(imageHeight));
        edtWidth.addTextChangedListener(new WidthWatcher(this, edtWidth, this, edtHeight));
        edtHeight.addTextChangedListener(new HeightWatcher(this, edtHeight, this, edtWidth));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new ResizeConfirmListener(this, edtWidth, edtHeight, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ResizeCancelListener(dialog));
        dialog.setView(view);
        // The dialog must be shown before the title lookup below, since the title view exists only
        // after the dialog has built its content.
        dialog.show();
        // Colors the platform title view blue. If the lookup yields no view, the
        // NullPointerException is caught and logged, and the title keeps its default color.
        try {
            int resId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
            ((TextView) dialog.findViewById(resId)).setTextColor(getResources().getColor(R.color.blue));
        } catch (Exception e) {
            Log.d("DialogUtils", "showDialogResize: " + e);
        }
        reloadDelayed();
    }

    public final void openRotate() {
        RotateFragment rotateFragment = new RotateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", "");
        rotateFragment.setArguments(bundle);
        rotateFragment.sourceBitmap = this.currentBitmap;
        showFragment(rotateFragment, "rotateFragment");
    }
    /**
     * Shows the loading dialog, then adds StickerFragment with the given from and title and a null
     * defaultTitle. A call posts two delayed EditRunnable refreshes: one from showFragment and one
     * here.
     */
    public final void openSticker(String from, Bitmap sourceBitmap, String title) {
        showLoading();
        StickerFragment stickerFragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("title", title);
        bundle.putString("defaultTitle", null);
        stickerFragment.setArguments(bundle);
        stickerFragment.sourceBitmap = sourceBitmap;
        showFragment(stickerFragment, "stickerFragment");
        reloadDelayed();
    }
    /**
     * Shows the loading dialog at once; onReady then starts StretchActivity for request code 999.
     * No path extra is sent, yet onActivityResult reads this result from the internal temp file,
     * as it does for crop and clone.
     */
    public final void openStretch() {
        showLoading();
        PreActionTask task = new PreActionTask(this) {
            @Override
            public final void onReady() {
                Intent intent = new Intent(EditActivity.this, StretchActivity.class);
                startActivityForResultLogged(EditActivity.this, intent, 999);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                reloadDelayed();
            }

            // Logs the launch, then starts the activity unless the intent is missing
            public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public final void onCancelled() {
            }
        };
        task.execute(new Bitmap[]{currentBitmap});
    }
    public final void openTiltShift() {
        TiltShiftFragment tiltShiftFragment = new TiltShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        tiltShiftFragment.setArguments(bundle);
        tiltShiftFragment.sourceBitmap = this.currentBitmap;
        showFragment(tiltShiftFragment, "tiltShiftFragment");
    }
    /**
     * Opens CropActivity for request code 12 with the path of the internal temp file;
     * onActivityResult decodes that file when the crop returns RESULT_OK.
     */
    public final void openCrop() {
        PreActionTask task = new PreActionTask(this) {
            @Override
            public final void onReady() {
                reloadDelayed();
                // Navigate to the CropActivity
                Intent intent = new Intent(EditActivity.this, CropActivity.class);
                intent.putExtra("path", EditActivity.this.getFilesDir() + "/" + "temp");
                startActivityForResultLogged(EditActivity.this, intent, 12);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public final void onCancelled() {
                showLoading();
            }

            // Logs the launch, then starts the activity unless the intent is missing
            public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                activity.startActivityForResult(intent, requestCode);
            }
        };
        task.execute(new Bitmap[]{currentBitmap});
    }
    /**
     * Reuses any fragment under the freeCropFragment tag, a tag openFreeCrop also uses. Only a
     * newly created fragment gets dispersion set to true; an existing one keeps the arguments it
     * was built with.
     */
    public final void openDispersion() {
        freeCropFragment = (FreeCropFragment) getSupportFragmentManager().findFragmentByTag("freeCropFragment");
        if (freeCropFragment == null) {
            FreeCropFragment fragment = new FreeCropFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", "");
            bundle.putBoolean("dispersion", true);
            fragment.setArguments(bundle);
            freeCropFragment = fragment;
        }
        FreeCropFragment fragment = freeCropFragment;
        fragment.sourceBitmap = currentBitmap;
        showFragment(fragment, "freeCropFragment");
    }

    /**
     * Always builds a new fragment with dispersion false and stores it in freeCropFragment before
     * showing it.
     */
    public final void openFreeCrop() {
        FreeCropFragment fragment = new FreeCropFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", "");
        bundle.putBoolean("dispersion", false);
        fragment.setArguments(bundle);
        freeCropFragment = fragment;
        fragment.sourceBitmap = currentBitmap;
        showFragment(fragment, "freeCropFragment");
    }
    /**
     * Starts SlimBodyActivity for request code 88 with the temp path and with the showAd and
     * HairColor flags set to true. Its result comes back as a file name in Result_Image_URI, not
     * in the temp file.
     */
    public final void openVelneVia() {
        PreActionTask task = new PreActionTask(this) {
            @Override
            public final void onReady() {
                reloadDelayed();
                Intent intent1 = new Intent(EditActivity.this, SlimBodyActivity.class);
                intent1.putExtra("path", EditActivity.this.getFilesDir() + "/" + "temp");
                intent1.putExtra("showAd", true);
                intent1.putExtra("HairColor", true);
                startActivityForResultLogged(EditActivity.this, intent1, 88);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public final void onCancelled() {
                showLoading();
            }

            // Logs the launch, then starts the activity unless the intent is missing
            public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
                if (intent == null) {
                    return;
                }
                activity.startActivityForResult(intent, requestCode);
            }
        };
        task.execute(new Bitmap[]{currentBitmap});
    }
    /**
     * position indexes toolItems as built in setupListeners, so the case order must match that list: 0
     * is crop through 11 rotate.
     */
    public final class ToolsPanelListener implements EffectAdapter.ItemSelectCallback {
        @Override
        public void onItemSelected(int position) {
            // Position 0 (crop) leaves the panel open and the menu selection unchanged. Any other
            // position closes a visible panel and resets the selection to -1 before the tool
            // opens.
            if (position != 0 && toolsPanel.getVisibility() == View.VISIBLE) {
                CardAnimator.animateOut(toolsPanel);
                menuAdapter.notifyItemChanged(menuAdapter.selectedPosition);
                menuAdapter.selectedPosition = -1;
            }
            switch (position) {
                case 0: // Crop
                    ((EditActivity) presenter.view).openCrop();
                    break;

                case 1: // Free Crop
                    ((EditActivity) presenter.view).openFreeCrop();
                    break;

                case 2: // Dispersion
                    ((EditActivity) presenter.view).openDispersion();
                    break;

                case 3: // Clone
                    ((EditActivity) presenter.view).openClone();
                    break;

                case 4: // Stretch
                    ((EditActivity) presenter.view).openStretch();
                    break;

                case 5: // Motion
                    ((EditActivity) presenter.view).openMotion();
                    break;

                case 6: // Adjust
                    ((EditActivity) presenter.view).openAdjust();
                    break;

                case 7: // Enhance
                    ((EditActivity) presenter.view).openEnhance();
                    break;

                case 8: // Tilt Shift
                    ((EditActivity) presenter.view).openTiltShift();
                    break;

                case 9: // Perspective
                    ((EditActivity) presenter.view).openPerspective();
                    break;

                case 10: // Resize
                    ((EditActivity) presenter.view).showResizeDialog();
                    break;

                case 11: // Rotate
                    ((EditActivity) presenter.view).openRotate();
                    break;
                case 12: {
                    EditActivity activity = (EditActivity) presenter.view;
                    Fragment fragment = new BorderBitmapFragment();
                    fragment.setArguments(new Bundle());
                    activity.showFragment(fragment, "borderBitmapFragment");
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Adds the fragment to llFragmentContainer under the given tag, then schedules reloadDelayed.
     * onBackPressed and the open methods find fragments by these tags, so the strings must match.
     * addToBackStack throws IllegalStateException when the transaction may not be added to the
     * back stack; nothing is committed then.
     */
    public final void showFragment(Fragment fragment, String  tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.llFragmentContainer, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved; the change is then not part of that saved state.
        fragmentTransaction.commitAllowingStateLoss();
        reloadDelayed();
    }

    /**
     * Removes the given fragment, then shows a toast when no photoFragment is found. The remove is
     * committed asynchronously, so the lookup still finds photoFragment if that is the fragment
     * being removed.
     */
    public final void removePhotoFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        AddPhotoDetailsFragment photoFragment = (AddPhotoDetailsFragment) getSupportFragmentManager().findFragmentByTag("photoFragment");
        if (photoFragment == null) {
            Toast.makeText(this, "Bitmap is error", Toast.LENGTH_SHORT).show();
        }
    }
    public final void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Passes a bitmap from a helper fragment back to the sticker tool. The helper is removed; if
     * stickerFragment is present, UiRunnable code 22 runs with the bitmap on the UI thread.
     * Otherwise a toast is shown and the bitmap is not used.
     */
    public final void applyBitmapToSticker(Bitmap bitmap, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        StickerFragment stickerFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("stickerFragment");
        if (stickerFragment == null) {
            Toast.makeText(this, "Bitmap is error", Toast.LENGTH_SHORT).show();
            return;
        }
        runOnUiThread(new androidx.core.content.res.UiRunnable(stickerFragment, 22, bitmap));
    }

    /**
     * Records a bitmap returned by a tool. Example: with 3 undo and 5 redo entries, redo is reset
     * to the 3 undo entries; addToHistory then makes both lists 4 long, sets currentBitmap from
     * the new bitmap and rebuilds the crop view.
     */
    public final void pushEditedBitmap(Bitmap bitmap) {
        if (this.redoHistory.size() > this.undoHistory.size()) {
            this.redoHistory.clear();
            Iterator<Bitmap> it = this.undoHistory.iterator();
            while (it.hasNext()) {
                this.redoHistory.add(it.next());
            }
        }
        // Runs before the new bitmap is added, so it sees the sizes after the redo reset; equal
        // sizes make the mask redo button visible.
        updateMaskRedoVisibility();
        addToHistory(bitmap);
        // The first result after a direct tool launch shows the mask and posts EditRunnable code 0
        // after 200 ms. It skips the second crop view rebuild that other results get below.
        if (fromToolResult) {
            this.maskView.setVisibility(View.VISIBLE);
            this.fromToolResult = false;
            new Handler().postDelayed(new EditRunnable(this, 0), 200L);
            return;
        }
        // addToHistory has already rebuilt the crop view once through reloadCurrentBitmap; this
        // call builds it again.
        setupCropView();
    }

    public final void updateMaskRedoVisibility() {
        // Does nothing until both mask buttons are bound.
        if (this.maskRedoButton != null && this.maskUndoButton != null) {
            // Hidden while redoHistory holds more entries than undoHistory; shown otherwise,
            // including when both lists are empty.
            if (this.undoHistory.size() < this.redoHistory.size()) {
                this.maskRedoButton.setVisibility(View.INVISIBLE);
            } else {
                this.maskRedoButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void updateMaskUndoVisibility() {
        if (this.maskRedoButton != null && this.maskUndoButton != null) {
            // Hidden once undoHistory holds two or more entries; shown with zero or one.
            if (this.undoHistory.size() > 1) {
                this.maskUndoButton.setVisibility(View.INVISIBLE);
            } else {
                this.maskUndoButton.setVisibility(View.VISIBLE);
            }
        }
    }
    public final void reloadDelayed() {
        // handler is created in setupListeners, so this must not run before that point. Every tool open
        // and every showFragment call reaches it.
        this.handler.postDelayed(new EditRunnable(this, 2), 200L);
    }
    /**
     * Appends to both lists, then posts EditRunnable code 1 through runOnUiThread, which runs it
     * at once when already on the UI thread. Finally it shows the newest entry.
     */
    public final void addToHistory(Bitmap bitmap) {
        this.undoHistory.add(bitmap);
        this.redoHistory.add(bitmap);
        runOnUiThread(new EditRunnable(this, 1));

        reloadCurrentBitmap();
    }
    public final void reloadCurrentBitmap() {
        ArrayList<Bitmap> arrayList = this.undoHistory;
        // Takes the newest undo entry. An empty undoHistory makes the index -1, and get throws
        // IndexOutOfBoundsException, so at least one entry must exist.
        Bitmap bitmap = arrayList.get(arrayList.size() - 1);
        this.currentBitmap = Bitmap.createBitmap(bitmap);
        setupCropView();
    }
    /**
     * Rebuilds the editor view from currentBitmap: a new UCropView with the image's aspect ratio
     * on both the image view and its hidden overlay, rotation gestures off, made the only child of
     * editorContainer. For a 1200 by 1600 bitmap, both targets are 0.75.
     */
    public final void setupCropView() {
        this.imageWidth = this.currentBitmap.getWidth();
        this.imageHeight = this.currentBitmap.getHeight();
        this.cropView = new UCropView(this);
        GestureCropImageView cropImageView = this.cropView.getCropImageView();
        cropImageView.setTargetAspectRatio((float) this.imageWidth / this.imageHeight);
        OverlayView overlayView = this.cropView.getOverlayView();
        overlayView.setVisibility(View.INVISIBLE);
        overlayView.setTargetAspectRatio((float) this.imageWidth / this.imageHeight);
        cropImageView.setImageBitmap(this.currentBitmap);
        cropImageView.setRotateEnabled(false);
        this.editorContainer.removeAllViews();
        this.editorContainer.addView(this.cropView);
    }   public final void showLoading() {
        this.loadingDialog.show();
        this.loadingAnimation.playAnimation();
        this.loadingDialog.getWindow().setBackgroundDrawable(null);
    }
    /**
     * Saves currentBitmap under a .png file name in the save folder. onPreExecute shows the
     * loading dialog and picks the name, doInBackground writes through
     * ActivityRequests.saveBitmap, and onPostExecute passes the outcome to the interstitial ad
     * chain.
     */
    public final class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        public static final int DEFAULT_STATE = 0;
        public String savedPath;
        public String fileName;
        public boolean flag;
        public final EditActivity activity = EditActivity.this;
        public SaveImageTask(boolean flag) {
            this.flag = flag;
        }
        @Override
        public void onPreExecute() {
            showLoading();
            // The name is the current time in milliseconds plus .png. It is chosen on the UI
            // thread before the background step reads it.
            fileName = System.currentTimeMillis() + ".png";
        }

        @Override
        public Boolean doInBackground(Void[] voidArr) {
            // The folder name from resources gets a leading slash before it is passed to
            // saveBitmap.
            String str = "/" + getString(R.string.save_folder);
            Uri saveImage = ActivityRequests.saveBitmap(EditActivity.this, currentBitmap, fileName, str);
            // A null Uri means saving failed; the task then reports false and savedPath stays
            // null.
            if (saveImage == null) {
                return false;
            }
            savedPath = saveImage.toString();
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            // Posts the delayed refresh, then runs the interstitial chain with a MergedListener
            // holding this task, code 3 and the success flag.
            reloadDelayed();
            AdDispatcher.showInterstitialChain(EditActivity.this,
                    new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(this, 3, bool));
        }
    }

    public MotionFragment.EditCallback motionListener = new EditActivityListener();

    /**
     * The editor's motion callback; MotionFragment and ConfirmClickListener reach the editor
     * through its activity field.
     */
    public final class EditActivityListener implements MotionFragment.EditCallback {
        public final EditActivity activity = EditActivity.this;

        /**
         * Discarding pops the newest back stack entry and leaves history as it was.
         */
        @Override
        public void onCancel() {
            getSupportFragmentManager().popBackStack();
        }

        /**
         * Applying records the result first, then pops the newest back stack entry.
         */
        @Override
        public void onApply(Bitmap bitmap) {
            pushEditedBitmap(bitmap);
            getSupportFragmentManager().popBackStack();
        }
    }

    public DispersionFragment.EditCallback saveCallback = new DispersionFragment.EditCallback() {
        @Override
        public void onCancel() {
            getSupportFragmentManager().popBackStack();
        }

        @Override
        public void onApply(Bitmap bitmap) {
            pushEditedBitmap(bitmap);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // popBackStack is asynchronous, so getBackStackEntryCount does not fall during the
            // loop. One pop is queued for each entry, which clears the whole back stack.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }

    };

    /**
     * Builds the editor in this order: loading dialog, history lists and handler, the decoded
     * image as the first history entry, both menus and the bottom buttons, then the tool named by
     * the request extra. If the image cannot be decoded, it shows a toast and finishes before the
     * rest is set up.
     */
    @Override
    public final void setupListeners() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        Bitmap bitmap = null;
        View view = layoutInflater.inflate(R.layout.qjlayout_dialog_loading, null);
        builder.setView(view);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("9329-loading_chuLoading.json");
        loadingAnimation.playAnimation();
        // The user cannot dismiss the loading dialog.
        builder.setCancelable(false);
        loadingDialog = builder.create();
        editorContainer = (RelativeLayout) findViewById(R.id.mainEditorView);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
        // The history lists and the handler are created here; addToHistory and reloadDelayed rely
        // on them.
        undoHistory = new ArrayList<>();
        redoHistory = new ArrayList<>();
        handler = new Handler();
        menuItems = new ArrayList<>();
        // All extras are read from getExtras(), so the intent must carry a bundle. Missing keys
        // fall back to defaults: orientation 0, fromFile false and request 0, which opens no tool.
        String path = getIntent().getExtras().getString("path");
        int orientation = getIntent().getExtras().getInt("orientation");
        boolean fromFile = getIntent().getExtras().getBoolean("fromFile");
        getIntent().getExtras().getInt("openScreen", -1);
        requestCode = getIntent().getExtras().getInt("request");
        if (fromFile) {
            // Read the bounds first so the image can be sampled down to about 1400 px
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, boundsOptions);
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            int outHeight = boundsOptions.outHeight;
            float outWidth = boundsOptions.outWidth;
            float maxSize = 1400;
            // The sample size is the larger of the two rounded side-to-1400 ratios. A 4000 by 3000
            // image gives round(2.86) = 3 and round(2.14) = 2, so 3; a 600 by 400 image gives 0
            // and 0.
            int sampleSize = Math.round(outWidth / maxSize);
            int heightRatio = Math.round(outHeight / maxSize);
            if (sampleSize <= heightRatio) {
                sampleSize = heightRatio;
            }
            // inSampleSize must be at least 1. A value of 0 or below becomes 1; that includes a
            // failed bounds decode, which reports -1 sizes and rounds to 0.
            sampledOptions.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(path, sampledOptions);
            if (decoded != null) {
                // EXIF orientation codes 3, 6 and 8 map to rotations of 180, 90 and 270 degrees;
                // any other value keeps the decoded bitmap unchanged.
                if (orientation == 3) {
                    bitmap = BitmapUtils.rotateBitmap(decoded, 180.0F);
                } else if (orientation == 6) {
                    bitmap = BitmapUtils.rotateBitmap(decoded, 90.0F);
                } else if (orientation == 8) {
                    bitmap = BitmapUtils.rotateBitmap(decoded, 270.0F);
                } else {
                    bitmap = decoded;
                }
            }
        } else {
            // Without fromFile, the path is parsed as a Uri, and BitmapUtils.loadScaledBitmap
            // applies the orientation and the same 1400 limit.
            bitmap = BitmapUtils.loadScaledBitmap(this, Uri.parse(path), orientation, 1400);
        }
        // When decoding fails, bitmap is still null here and the editor closes.
        if (bitmap == null) {
            Toast.makeText(this, "Bitmap is error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The decoded image becomes the first history entry and currentBitmap; the dimension reads
        // below depend on it.
        addToHistory(bitmap);
        // These ids set the menu order. Each id with a case below adds one entry, so these nine
        // give crop, beauty, sticker, brush, effect, stretch, text, rotate and resize. Having more
        // than five entries selects the scrolling layout.
        ArrayList<Integer> menuIds = new ArrayList<>();
        menuIds.add(201);
        menuIds.add(217);
        menuIds.add(218);
        menuIds.add(222);
        menuIds.add(2041);
        menuIds.add(207);
        menuIds.add(219);
        menuIds.add(214);
        menuIds.add(213);
        for (int i = 0; i < menuIds.size(); i++) {
            int menuId = menuIds.get(i);
            // Ids without a case fall to default and add nothing.
            switch (menuId) {
                case 232:
                    menuItems.add(new MenuItem(2131231333, 2131231333, getString(R.string.hair)));
                    break;
                case 2041:
                    menuItems.add(new MenuItem(2131231317, 2131231317, getString(R.string.effect)));
                    break;
                case 201:
                    menuItems.add(new MenuItem(2131231282, 2131231282, getString(R.string.crop)));
                    break;
                case 202:
                    menuItems.add(new MenuItem(2131231393, 2131231393, getString(R.string.free_crop)));
                    break;
                case 203:
                    menuItems.add(new MenuItem(2131231305, 2131231305, getString(R.string.dispersion)));
                    break;
                case 205:
                    menuItems.add(new MenuItem(2131231267, 2131231267, getString(R.string.callout)));
                    break;
                case 206:
                    menuItems.add(new MenuItem(2131231273, 2131231273, getString(R.string.clone)));
                    break;
                case 207:
                    menuItems.add(new MenuItem(2131231453, 2131231453, getString(R.string.stretch)));
                    break;
                case 208:
                    menuItems.add(new MenuItem(2131231396, 2131231396, getString(R.string.motion)));
                    break;
                case 209:
                    menuItems.add(new MenuItem(2131231236, 2131231236, getString(R.string.adjust)));
                    break;
                case 210:
                    menuItems.add(new MenuItem(2131231389, 2131231389, getString(R.string.enhance)));
                    break;
                case 211:
                    menuItems.add(new MenuItem(2131231259, 2131231259, getString(R.string.tilt_shift)));
                    break;
                case 212:
                    menuItems.add(new MenuItem(2131231391, 2131231391, getString(R.string.perspective)));
                    break;
                case 213:
                    menuItems.add(new MenuItem(2131231399, 2131231399, getString(R.string.resize)));
                    break;
                case 214:
                    menuItems.add(new MenuItem(2131231401, 2131231401, getString(R.string.rotate)));
                    break;
                case 215:
                    menuItems.add(new MenuItem(2131231281, 2131231281,
                            getResources().getString(R.string.color_splash_lable)));
                    break;
                case 216:
                    menuItems.add(new MenuItem(2131231414, 2131231414,
                            getResources().getString(R.string.blend_lable)));
                    break;
                case 217:
                    menuItems.add(new MenuItem(2131231248, 2131231248, getString(R.string.beauty)));
                    break;
                case 218:
                    menuItems.add(new MenuItem(2131231403, 2131231403, getString(R.string.sticker)));
                    break;
                case 219:
                    menuItems.add(new MenuItem(2131231405, 2131231405, getString(R.string.text)));
                    break;
                case 220:
                    menuItems.add(new MenuItem(2131231418, 2131231418, getString(R.string.add_photo)));
                    break;
                case 221:
                    menuItems.add(new MenuItem(R.drawable.qjic_clone_newpic, R.drawable.qjic_clone_newpic,
                            getString(R.string.fit)));
                    break;
                case 222:
                    menuItems.add(new MenuItem(2131231263, 2131231263, getString(R.string.brush)));
                    break;
                case 223:
                    menuItems.add(new MenuItem(R.drawable.qjic_border_newpic, R.drawable.qjic_border_newpic,
                            getString(R.string.border)));
                    break;
                case 224:
                    menuItems.add(new MenuItem(2131231395, 2131231395, getString(R.string.mask)));
                    break;
                case 225:
                    menuItems.add(new MenuItem(2131231310, 2131231310, getString(R.string.draw)));
                    break;
                case 226:
                    menuItems.add(new MenuItem(2131231392, 2131231392, getString(R.string.frame)));
                    break;
                case 227:
                    menuItems.add(new MenuItem(2131231247, 2131231247,
                            getResources().getString(R.string.backgroud_lable)));
                    break;
                case 228:
                    menuItems.add(new MenuItem(R.drawable.qjic_tools_tool, R.drawable.qjic_tools_tool,
                            getString(R.string.tools)));
                    break;
                case 229:
                    menuItems.add(new MenuItem(2131231414, 2131231414,
                            getResources().getString(R.string.overlay_list_lable)));
                    break;
                case 230:
                    menuItems.add(new MenuItem(2131231260, 2131231260, getString(R.string.border_bitmap)));
                    break;
                default:
                    break;
            }
        }
        cancelButton = findViewById(R.id.buttonCancel);
        saveButton = findViewById(R.id.buttonSave);
        // Registers LoadImageCallback with the native image library, passing null as the second
        // argument.
        CGENativeLibrary.setLoadImageCallback(new LoadImageCallback(this), null);
        imageWidth = this.currentBitmap.getWidth();
        imageHeight = this.currentBitmap.getHeight();
        // Float division; integer division would cut the ratio to a whole number.
        aspectRatio = (float) imageWidth / imageHeight;
        getResources().getDisplayMetrics();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // adBannerHeight is static and reset to 0 on every setupListeners. It takes the banner height in
        // pixels only when the check passes.
        adBannerHeight = 0;
        if (kotlin.reflect.AppHelpers.adsShown()) {
            adBannerHeight = AdSize.BANNER.getHeightInPixels(this);
            AdDispatcher.loadBannerChain(this, (ViewGroup) findViewById(R.id.fml_edit_sponsored), 1);
            // The banner container gets a fixed height only when the check passes; otherwise its
            // inflated height is kept.
            findViewById(R.id.fml_edit_sponsored).getLayoutParams().height = adBannerHeight;
        }
        // addToHistory has already built the crop view once; this call rebuilds it.
        setupCropView();
        menuAdapter = new EffectAdapter(this, menuItems);
        for (int i = 0; i < menuItems.size(); i++) {
            Log.e("menuInfoItem", menuItems.get(i).label);
        }
        menuAdapter.screenName = "editMain";
        menuAdapter.itemSelectCallback = menuClickListener;
        menuRecyclerView = (RecyclerView) findViewById(R.id.rcvMenu);
        // Up to five entries use a horizontal grid whose span count equals the entry count, with
        // match_parent-width item params. More entries use a horizontal scrolling list with
        // MenuSpacingDecoration.
        if (menuItems.size() <= 5) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            menuAdapter.itemLayoutParams = params;
            GridLayoutManager layoutManager = new GridLayoutManager(this, menuItems.size(), 0, false);
            menuRecyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
            menuRecyclerView.setLayoutManager(layoutManager);
            menuRecyclerView.addItemDecoration(new MenuSpacingDecoration());
        }
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setAdapter(menuAdapter);
        toolsPanel = (CardView) findViewById(R.id.viewTools);
        toolsRecyclerView = (RecyclerView) findViewById(R.id.rcvTools);
        // Four columns, so the twelve tool entries fill three rows. Both directions use the same
        // divider drawable.
        GridLayoutManager toolsLayoutManager = new GridLayoutManager(this, 4);
        Drawable horizontalDivider = ContextCompat.getDrawable(this, R.drawable.qjline_divider_tool);
        Drawable verticalDivider = ContextCompat.getDrawable(this, R.drawable.qjline_divider_tool);
        toolsRecyclerView.addItemDecoration(new GridDividerDecoration(horizontalDivider, verticalDivider));
        toolsRecyclerView.setLayoutManager(toolsLayoutManager);
        toolsRecyclerView.setHasFixedSize(true);
        // ToolsPanelListener relies on this list order: its switch maps positions 0 to 11 to the
        // same tools.
        toolItems = new ArrayList<>();
        toolItems.add(new MenuItem(2131231282, 2131231388, getString(R.string.crop)));
        toolItems.add(new MenuItem(2131231393, 2131231394, getString(R.string.free_crop)));
        toolItems.add(new MenuItem(R.drawable.qjic_img_dispersion, R.drawable.qjic_img_dispersion,
                getString(R.string.dispersion)));
        toolItems.add(new MenuItem(2131231273, 2131231387, getString(R.string.clone)));
        toolItems.add(new MenuItem(2131231453, 2131231404, getString(R.string.stretch)));
        toolItems.add(new MenuItem(2131231396, 2131231397, getString(R.string.motion)));
        toolItems.add(new MenuItem(2131231233, 2131231386, getString(R.string.adjust)));
        toolItems.add(new MenuItem(2131231389, 2131231390, getString(R.string.enhance)));
        toolItems.add(new MenuItem(2131231259, 2131231259, getString(R.string.tilt_shift)));
        toolItems.add(new MenuItem(2131231391, 2131231398, getString(R.string.perspective)));
        toolItems.add(new MenuItem(2131231399, 2131231400, getString(R.string.resize)));
        toolItems.add(new MenuItem(2131231401, 2131231402, getString(R.string.rotate)));
        toolsAdapter = new EffectAdapter(this, toolItems);
        toolsAdapter.itemLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        EffectAdapter adapter = toolsAdapter;
        adapter.itemSelectCallback = toolsClickListener;
        adapter.useToolLayout = true;
        // The tools adapter uses its tool layout and keeps the selected entry highlighted, in the
        // sub_menu_main color set just after the adapter is attached.
        adapter.keepSelection = true;
        toolsRecyclerView.setAdapter(adapter);
        toolsAdapter.selectedColorRes = R.color.sub_menu_main;
        undoButton = findViewById(R.id.btnUndo);
        redoButton = findViewById(R.id.btnRedo);
        maskUndoButton = findViewById(R.id.maskUndo);
        maskRedoButton = findViewById(R.id.maskRedo);
        maskView = findViewById(R.id.mask);
        // EditClickListener codes: 0 cancel, 1 save, 2 undo, 3 redo.
        undoButton.setOnClickListener(new EditClickListener(this, 2));
        redoButton.setOnClickListener(new EditClickListener(this, 3));
        cancelButton.setOnClickListener(new EditClickListener(this, 0));
        saveButton.setOnClickListener(new EditClickListener(this, 1));
        // Open the tool that was requested by the launching screen
        int request = (int) requestCode;
        // Most codes open their tool with fromToolResult set, so the first result is pushed and a
        // non-OK activity result closes the editor. Codes 102 to 106 open a tool without the flag;
        // unknown codes open nothing.
        switch (request) {
            case 229:
                fromToolResult = true;
                openOverlayList();
                break;
            case 232:
                fromToolResult = true;
                openVelneVia();
                break;
            case 102:
                openSticker("editActivity", this.currentBitmap, null);
                break;
            case 103:
                openFrame();
                break;
            case 104:
                openBackground();
                break;
            case 105:
                openFreeCrop();
                break;
            case 106:
                openVelneVia();
                break;
            case 201:
                fromToolResult = true;
                openCrop();
                break;
            case 202:
                fromToolResult = true;
                openFreeCrop();
                break;
            case 203:
                fromToolResult = true;
                openDispersion();
                break;
            case 205: {
                fromToolResult = true;
                CalloutFragment fragment = new CalloutFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", null);
                bundle.putString("param2", null);
                fragment.setArguments(bundle);
                fragment.sourceBitmap = this.currentBitmap;
                showFragment(fragment, "calloutFragment");
                break;
            }
            case 206:
                fromToolResult = true;
                openClone();
                break;
            case 207:
                fromToolResult = true;
                openStretch();
                break;
            case 208:
                fromToolResult = true;
                openMotion();
                break;
            case 209:
                fromToolResult = true;
                openAdjust();
                break;
            case 210:
                fromToolResult = true;
                openEnhance();
                break;
            case 211:
                fromToolResult = true;
                openTiltShift();
                break;
            case 212:
                fromToolResult = true;
                openPerspective();
                break;
            case 213:
                fromToolResult = true;
                showResizeDialog();
                break;
            case 214:
                fromToolResult = true;
                openRotate();
                break;
            case 215: {
                fromToolResult = true;
                BlurEraserFragment colorSplash = new BlurEraserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mode", "colorSplash");
                colorSplash.setArguments(bundle);
                colorSplashFragment = colorSplash;
                colorSplash.callback = new EditResultCallback(this);
                colorSplash.sourceBitmap = this.currentBitmap;
                showFragment(colorSplash, "colorSplash");
                break;
            }
            case 216:
                fromToolResult = true;
                openBlend();
                break;
            case 217:
                fromToolResult = true;
                new BeautyTask(this, this).execute(new Bitmap[]{this.currentBitmap});
                break;
            case 218:
                fromToolResult = true;
                openSticker("editActivity", this.currentBitmap, null);
                break;
            case 219: {
                fromToolResult = true;
                Bitmap source = this.currentBitmap;
                TextFragment fragment = new TextFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", null);
                fragment.setArguments(bundle);
                fragment.backgroundBitmap = source;
                showFragment(fragment, "textFragment");
                break;
            }
            case 220: {
                fromToolResult = true;
                Fragment fragment = new AddPhotoDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "");
                fragment.setArguments(bundle);
                showFragment(fragment, "photoFragment");
                break;
            }
            case 221: {
                fromToolResult = true;
                Fragment fragment = new FitFragment();
                fragment.setArguments(new Bundle());
                showFragment(fragment, "fitFragment");
                break;
            }
            case 222:
                fromToolResult = true;
                openBrush();
                break;
            case 223:
                fromToolResult = true;
                openBorder();
                break;
            case 224:
                fromToolResult = true;
                openMask();
                break;
            case 225:
                fromToolResult = true;
                openDraw();
                break;
            case 226:
                fromToolResult = true;
                openFrame();
                break;
            case 227:
                fromToolResult = true;
                openBackground();
                break;
            // All five effect codes open the same EffectFragment with identical arguments.
            case 2041:
            case 2042:
            case 2043:
            case 2044:
            case 2045: {
                fromToolResult = true;
                EffectFragment fragment = new EffectFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", null);
                bundle.putString("param2", null);
                fragment.setArguments(bundle);
                effectFragment = fragment;
                fragment.maskBitmap = Bitmap.createBitmap(fragment.sourceBitmap = this.currentBitmap);
                showFragment(effectFragment, "effectFragment");
                break;
            }
            default:
                break;
        }
        // maskView is shown whenever a tool was opened here with the flag set.
        if (fromToolResult) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips the delayed refresh while fromToolResult is set; reloadDelayed needs the handler that
     * setupListeners creates.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!fromToolResult) {
            reloadDelayed();
        }
    }

    /**
     * Handles back presses without calling super.onBackPressed, so the key itself never pops the
     * fragment back stack. Tags are tested in the order below, and only the first visible one is
     * handled; a tag whose fragment has an unexpected type does nothing. With no tool visible, it
     * shows a discard dialog with a FinishClickListener on the activity.
     */
    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        // The blur fragment gets no dialog here; its callback's onStateChanged runs when the
        // callback is set.
        if (isFragmentVisible(fragmentManager, "blurFragment")) {
            fragment = fragmentManager.findFragmentByTag("blurFragment");
            if (fragment instanceof BlurEraserFragment) {
                BlurEraserFragment.BrushCallback callback = ((BlurEraserFragment) fragment).callback;
                if (callback != null) {
                    callback.onStateChanged();
                }
            }
        } else if (isFragmentVisible(fragmentManager, "effectFragment")) {
            fragment = fragmentManager.findFragmentByTag("effectFragment");
            if (fragment instanceof EffectFragment) {
                ((EffectFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "adjustFragment")) {
            fragment = fragmentManager.findFragmentByTag("adjustFragment");
            if (fragment instanceof AdjustFragment) {
                ((AdjustFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "stickerFragment")) {
            fragment = fragmentManager.findFragmentByTag("stickerFragment");
            if (fragment instanceof StickerFragment) {
                ((StickerFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "textFragment")) {
            fragment = fragmentManager.findFragmentByTag("textFragment");
            if (fragment instanceof TextFragment) {
                ((TextFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "galleryFragment")) {
            // A visible gallery chooser is found but nothing is called on it, so back has no
            // effect while it shows.
            fragment = fragmentManager.findFragmentByTag("galleryFragment");
            if (fragment instanceof GalleryChooserFragment) {
                ((GalleryChooserFragment) fragment).getClass();
            }
        } else if (isFragmentVisible(fragmentManager, "perspectiveFragment")) {
            fragment = fragmentManager.findFragmentByTag("perspectiveFragment");
            if (fragment instanceof PerspectiveFragment) {
                ((PerspectiveFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "tiltShiftFragment")) {
            fragment = fragmentManager.findFragmentByTag("tiltShiftFragment");
            if (fragment instanceof TiltShiftFragment) {
                ((TiltShiftFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "enhanceFragment")) {
            fragment = fragmentManager.findFragmentByTag("enhanceFragment");
            if (fragment instanceof EnhanceFragment) {
                ((EnhanceFragment) fragment).showDiscardDialog();
            }
        }
        else if (isFragmentVisible(fragmentManager, "motionFragment")) {
            // Motion, color splash and blender get their discard dialogs here through
            // DialogHelper; ConfirmClickListener codes 1, 3 and 4 tell the three apart.
            fragment = fragmentManager.findFragmentByTag("motionFragment");
            if (fragment instanceof MotionFragment) {
                MotionFragment motionFragment = (MotionFragment) fragment;
                DialogHelper.show(motionFragment.getActivity(),motionFragment.getString(R.string.discard_unsave_change),motionFragment.getString(R.string.discard), new ConfirmClickListener(motionFragment, 1));
            }


        }  else if (isFragmentVisible(fragmentManager, "freeCropFragment")) {
            fragment = fragmentManager.findFragmentByTag("freeCropFragment");
            if (fragment instanceof FreeCropFragment) {
                ((FreeCropFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "borderBitmapFragment")) {
            fragment = fragmentManager.findFragmentByTag("borderBitmapFragment");
            if (fragment instanceof BorderBitmapFragment) {
                ((BorderBitmapFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "frameFragment")) {
            fragment = fragmentManager.findFragmentByTag("frameFragment");
            if (fragment instanceof FrameFragment) {
                ((FrameFragment) fragment).showDiscardDialog();
            }
        }else if (isFragmentVisible(fragmentManager, "drawImageFragment")) {
            fragment = fragmentManager.findFragmentByTag("drawImageFragment");
            if (fragment instanceof DrawImageFragment) {
                ((DrawImageFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "maskFragment")) {
            fragment = fragmentManager.findFragmentByTag("maskFragment");
            if (fragment instanceof MaskFragment) {
                ((MaskFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "borderFragment")) {
            fragment = fragmentManager.findFragmentByTag("borderFragment");
            if (fragment instanceof BorderFragment) {
                ((BorderFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "brushFragment")) {
            fragment = fragmentManager.findFragmentByTag("brushFragment");
            if (fragment instanceof BrushFragment) {
                ((BrushFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "fitFragment")) {
            fragment = fragmentManager.findFragmentByTag("fitFragment");
            if (fragment instanceof FitFragment) {
                ((FitFragment) fragment).showDiscardDialog();
            }
        }
        else if (isFragmentVisible(fragmentManager, "rotateFragment")) {
            fragment = fragmentManager.findFragmentByTag("rotateFragment");
            if (fragment instanceof RotateFragment) {
                ((RotateFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "calloutFragment")) {
            fragment = fragmentManager.findFragmentByTag("calloutFragment");
            if (fragment instanceof CalloutFragment) {
                ((CalloutFragment) fragment).showDiscardDialog();
            }
        }
        else if (isFragmentVisible(fragmentManager, "calloutDetailsFrament")) {
            fragment = fragmentManager.findFragmentByTag("calloutDetailsFrament");
            if (fragment instanceof CalloutDetailsFragment) {
                ((CalloutDetailsFragment) fragment).showDiscardDialog();
            }
        }
        else if (isFragmentVisible(fragmentManager, "photoFragment")) {
            fragment = fragmentManager.findFragmentByTag("photoFragment");
            if (fragment instanceof AddPhotoDetailsFragment) {
                ((AddPhotoDetailsFragment) fragment).showDiscardDialog();
            }
        } else if (isFragmentVisible(fragmentManager, "textDrawFragment")) {
            fragment = fragmentManager.findFragmentByTag("textDrawFragment");
            if (fragment instanceof DrawTextFragment) {
                ((DrawTextFragment) fragment).dismissKeyboardAndClose();
            }
        } else if (isFragmentVisible(fragmentManager, "backgroundFragment")) {
            fragment = fragmentManager.findFragmentByTag("backgroundFragment");
            if (fragment instanceof BackgroundFragment) {
                ((BackgroundFragment) fragment).finishEditing();
            }
        } else if (isFragmentVisible(fragmentManager, "colorSplash")) {
            BlurEraserFragment blurEraserFragment = (BlurEraserFragment) fragmentManager.findFragmentByTag("colorSplash");
            DialogHelper.show(blurEraserFragment.getActivity(),blurEraserFragment.getString(R.string.discard_unsave_change),blurEraserFragment.getString(R.string.discard), new ConfirmClickListener(blurEraserFragment, 3));

        }else if (isFragmentVisible(fragmentManager, "overlayFragment")
                && fragmentManager.findFragmentByTag("overlayFragment") instanceof OverlayFragment) {
            ((OverlayFragment) fragmentManager.findFragmentByTag("overlayFragment")).showDiscardDialog();

        }else if (isFragmentVisible(fragmentManager, "overlayFragment")) {
            // Reached only when the overlayFragment tag holds something other than an
            // OverlayFragment; openBlend puts a BlenderFragment there.
            BlenderFragment blenderFragment = (BlenderFragment) fragmentManager.findFragmentByTag("overlayFragment");
            DialogHelper.show(blenderFragment.getActivity(),blenderFragment.getString(R.string.discard_unsave_change),blenderFragment.getString(R.string.discard), new ConfirmClickListener(blenderFragment, 4));

        } else {
            DialogHelper.show(this, getString(R.string.discard_unsave_change),getString(R.string.discard), new FinishClickListener(this));
        }
    }


    /**
     * Handles results from the activities started here and from the image pickers for codes 8228
     * and 835. The requestCode parameter hides the field of the same name. A result other than
     * RESULT_OK finishes the editor when fromToolResult is set and is ignored otherwise.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For 8228, the picked image, scaled to 1400 with its EXIF orientation, is added to
            // the blender as a sticker when blendFragment is set; otherwise it is not used.
            if (requestCode == 8228) {
                if (data != null) {
                    int exifOrientation = BitmapUtils.getExifOrientation(this, data.getData());
                    Uri parse = Uri.parse(BitmapUtils.getPathFromIntent(data));
                    if (this.blendFragment != null) {
                        this.blendFragment.addStickerFromBitmap(BitmapUtils.loadScaledBitmap(this, parse, exifOrientation, 1400));
                        return;
                    }
                    return;
                }
                return;
            }

            // For 835, the picked image, prepared the same way, goes to the background fragment
            // found by its tag.
            if (requestCode == 835) {
                if (data != null) {
                    int exifOrientation = BitmapUtils.getExifOrientation(this, data.getData());
                    Uri parse = Uri.parse(BitmapUtils.getPathFromIntent(data));
                    BackgroundFragment backgroundFragment = (BackgroundFragment) getSupportFragmentManager().findFragmentByTag("backgroundFragment");
                    if (backgroundFragment != null) {
                        backgroundFragment.fitBitmapToView(BitmapUtils.loadScaledBitmap(this, parse, exifOrientation, 1400));
                        return;
                    }
                    return;
                }
                return;
            }
            else if (requestCode == 88) {
                // For 88, Result_Image_URI holds the name of an internal file; the file is
                // decoded, pushed into history and then deleted. An exception is printed, and if
                // it comes before the push, history is unchanged.
                String stringExtra = data.getStringExtra("Result_Image_URI");
                try {
                    FileInputStream fileInputStream = openFileInput(stringExtra);
                    this.pushEditedBitmap(BitmapFactory.decodeStream(fileInputStream));
                    fileInputStream.close();
                    deleteFile(stringExtra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 12 ||requestCode == 21 || requestCode == 999) {
                InputStream inputStream;
                try {
                    // Results for crop, clone and stretch are read from the internal file temp. If
                    // it cannot be opened, currentBitmap keeps its old value, and that bitmap is
                    // pushed again as a new history entry.
                    inputStream = openFileInput("temp");
                    this.currentBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                pushEditedBitmap(this.currentBitmap);

            }

        } else if (this.fromToolResult) {
            finish();
        }
    }
}
