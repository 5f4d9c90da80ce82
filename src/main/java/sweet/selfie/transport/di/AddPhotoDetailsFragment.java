/*
 * Shows the editor's current photo fitted and fixed in place, and lays each photo picked from the
 * gallery over it as an ImageEditor child of the same layout. Picking goes through an
 * ACTION_GET_CONTENT request, and its result is decoded and passed to addPhoto. On Done,
 * getResultBitmap maps every sticker from screen space back into the photo's own pixels and draws
 * it there, and the result goes to EditActivity.
 */
package sweet.selfie.transport.di;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import app.base.BasePresenterFragment;
import app.crop2.ImageEditor;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import imaging.BitmapUtils;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import zoom.ZoomView;

/**
 * Add photo: photos picked from the gallery are laid over the editor's photo as movable stickers;
 * Done hands the combined picture to EditActivity.
 */
public class AddPhotoDetailsFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    /**
     * Request code that onActivityResult matches.
     */
    public static final int PICK_PHOTO = 1;
    @BindView(R.id.layout)
    public FrameLayout photoLayout;
    public Bitmap sourceBitmap;
    public ZoomView photoView;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_add_photo;
    }

    @Override
    public final void setupViews() {
        sourceBitmap = ((EditActivity) requireActivity()).currentBitmap;
        photoView = new ZoomView(getContext(), sourceBitmap);
        // Touch is turned off so the background photo stays where it was fitted.
        photoView.setCanableTouch(false);
        photoView.setMatrixRoot(kotlin.reflect.AppHelpers.fitMatrix(sourceBitmap, getResources().getDisplayMetrics().widthPixels, availableHeight()));
        photoLayout.addView(photoView);
    }

    @Override
    public final void onViewReady() {
    }

    public final int availableHeight() {
        // Height left above the 96 dp panel, e.g. a 2400 px screen at density 3 gives 2400 - 288 =
        // 2112 px.
        return (int) (getResources().getDisplayMetrics().heightPixels
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics()));
    }

    /** Lays the photo over the editor's photo, fitted and shrunk to 60 % about its centre. */
    public final void addPhoto(Bitmap bitmap) {
        ImageEditor imageEditor = new ImageEditor(getContext(), bitmap, "", null);
        Matrix fitMatrix = kotlin.reflect.AppHelpers.fitMatrix(bitmap, getResources().getDisplayMetrics().widthPixels, availableHeight());
        float[] center = {bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f};
        // The centre is mapped to screen space first so the 0.6 scale shrinks the fitted picture
        // about its own centre; a centre fitted to (540, 1056) stays there.
        fitMatrix.mapPoints(center);
        fitMatrix.postScale(0.6f, 0.6f, center[0], center[1]);
        imageEditor.setMatix(fitMatrix);
        photoLayout.addView(imageEditor);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results add nothing.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The EXIF orientation of the picked uri is passed to loadScaledBitmap together with
            // the uri resolved from the intent.
            int orientation = BitmapUtils.getExifOrientation(getContext(), data.getData());
            Uri uri = Uri.parse(BitmapUtils.getPathFromIntent(data));
            addPhoto(BitmapUtils.loadScaledBitmap(getContext(), uri, orientation, 1400));
        }
    }

    /** The editor's photo with every added photo drawn where it stands, at the photo's size. */
    public final Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        Matrix toPhoto = new Matrix();
        // The inverse of the background view's matrix takes screen coordinates back into photo
        // pixels, so a sticker covering the whole view lands over the whole photo.
        photoView.getCanvasMatrix().invert(toPhoto);
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            View child = photoLayout.getChildAt(i);
            // Only ImageEditor children are drawn, in layout order, so later stickers cover
            // earlier ones.
            if (child instanceof ImageEditor) {
                ImageEditor imageEditor = (ImageEditor) child;
                // Copied so postConcat leaves the sticker's own matrix unchanged; afterwards the
                // matrix maps sticker to screen, then screen to photo.
                Matrix matrix = new Matrix(imageEditor.getCanvasMatrix());
                matrix.postConcat(toPhoto);
                canvas.drawBitmap(imageEditor.getSavedStickerBitmap(), matrix, null);
            }
        }
        return result;
    }

    @OnClick({R.id.btnBack, R.id.btnDone, R.id.btnGallery})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnGallery) {
            // The picked image comes back through onActivityResult with PICK_PHOTO.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        } else if (id == R.id.btnDone) {
            ((EditActivity) requireActivity()).pushEditedBitmap(getResultBitmap());
            ((EditActivity) requireActivity()).removePhotoFragment(this);
        } else {
            exitEditMode();
        }
    }
}
