/*
 * Lets the user apply quarter turns and mirror flips to one bitmap, showing each step. setupViews
 * starts the result at sourceBitmap. Each button press builds a fresh Matrix for a single step,
 * and transform bakes that step into a new result bitmap, so steps add up: two right turns give a
 * half turn. Done pushes the result to EditActivity only when at least one step ran, then pops the
 * back stack; cancel calls exitEditMode and pushes nothing.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;

/**
 * Turns the editor's photo by quarter turns and flips it. Done hands the result to the editor's
 * history; cancel leaves the photo as it was.
 */
public class RotateFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements View.OnClickListener {
    /**
     * Must be set before setupViews runs, because the result starts from it there. It is never
     * replaced here, which lets Done spot an untouched photo by reference.
     */
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public ImageView imageView;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return this;
    }

    @Override
    public final void findViews() {
        imageView = rootView.findViewById(R.id.imageView);
        rootView.findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        rootView.findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        rootView.findViewById(R.id.buttonHorizontal).setOnClickListener(this);
        rootView.findViewById(R.id.buttonVertical).setOnClickListener(this);
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(this);
        rootView.findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_rotate;
    }

    @Override
    public final void setupViews() {
        resultBitmap = sourceBitmap;
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public final void onViewReady() {
    }

    public final void transform(Matrix matrix) {
        // Redraws the whole current result through the matrix with filtering. On a quarter turn
        // the new bitmap's width and height swap, so 800×600 becomes 600×800.
        resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View view) {
        Matrix matrix = new Matrix();
        int id = view.getId();
        if (id == R.id.buttonRotateLeft) {
            matrix.postRotate(-90.0f);
            transform(matrix);
        } else if (id == R.id.buttonRotateRight) {
            matrix.postRotate(90.0f);
            transform(matrix);
        } else if (id == R.id.buttonHorizontal) {
            matrix.postScale(-1.0f, 1.0f);
            transform(matrix);
        } else if (id == R.id.buttonVertical) {
            matrix.postScale(1.0f, -1.0f);
            transform(matrix);
        } else if (id == R.id.buttonDone) {
            // Every step replaces resultBitmap with a new bitmap, so even a left turn followed by
            // a right turn counts as an edit here.
            if (resultBitmap != sourceBitmap) {
                ((EditActivity) getActivity()).pushEditedBitmap(resultBitmap);
            }
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == R.id.buttonCancel) {
            exitEditMode();
        }
    }
}
