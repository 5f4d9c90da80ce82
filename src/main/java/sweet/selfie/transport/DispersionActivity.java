/*
 * Turns the "pathCrop" points into an open polyline Path and decodes the image. It fits the image
 * into the screen minus a 156 dp strip, then gives a mutable copy, the path, the matrix and the
 * result callback to a new DispersionFragment. The fragment replaces the root container on the
 * back stack. The fragment reports back only through resultListener.
 */
package sweet.selfie.transport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sweet.camera.selfie.R;

import app.sticker.DispersionFragment;

import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

/**
 * Hosts a DispersionFragment for the image at "pathImage", cut along the "pathCrop" points (image
 * pixels). Cancel finishes the activity; apply writes the result to the files-dir "temp" and
 * returns RESULT_OK.
 */
public class DispersionActivity extends AppCompatActivity {
    /**
     * The fragment's two outcomes both end the activity; only a successful save sets a result.
     */
    public DispersionFragment.EditCallback resultListener = new DispersionFragment.EditCallback() {
        @Override
        public final void onCancel() {
            finish();
        }

        @Override
        public final void onApply(Bitmap bitmap) {
            // Try-with-resources closes the stream on both paths. PNG is lossless, so the quality
            // of 100 has no effect.
            try (java.io.FileOutputStream out = openFileOutput("temp", MODE_PRIVATE)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // RESULT_OK is set only after compress returns. On an IOException no result is
                // set, so the caller gets the default canceled result.
                setResult(RESULT_OK, new android.content.Intent());
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            finish();
        }
    };

    @Override
    public final void onBackPressed() {
        // With the fragment on the back stack, the default behavior pops that transaction first
        // instead of finishing at once.
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String imagePath = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_dispersion);
        Path path = new Path();
        Matrix m = new Matrix();
        if (getIntent() != null) {
            ArrayList<Point> pathCrop = getIntent().getExtras().getParcelableArrayList("pathCrop");
            // The first point starts the path and each later one adds a straight segment. The path
            // is not closed, and an empty list gives an empty path.
            for (int i = 0; i < pathCrop.size(); i++) {
                if (i == 0) {
                    path.moveTo((float) pathCrop.get(i).x, (float) pathCrop.get(i).y);
                } else {
                    path.lineTo((float) pathCrop.get(i).x, (float) pathCrop.get(i).y);
                }
            }
            getIntent().getExtras().getInt("widthCropView");
            getIntent().getExtras().getInt("heightCropView");
            imagePath = getIntent().getExtras().getString("pathImage");
        } else {
            finish();
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Unit 1 is density-independent pixels, so 156 dp is taken off the height. At density 3 on
        // a 2400 px tall screen that leaves 2400 - 468 = 1932 px for the fit.
        m = AppHelpers.fitMatrix(bitmap, widthPixels, (int) (heightPixels - TypedValue.applyDimension(1, 156.0f, getResources().getDisplayMetrics())));
        DispersionFragment dispersionFragment = new DispersionFragment();
        // The fragment receives a mutable ARGB_8888 copy, so it can draw on its own bitmap instead
        // of the decoded one.
        dispersionFragment.sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        dispersionFragment.clipPath = path;
        dispersionFragment.matrix = m;
        dispersionFragment.callback = this.resultListener;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment replaces anything in the root container, and the "fragmentDispersion" tag
        // lets it be found by tag later.
        transaction.replace(R.id.rootView, dispersionFragment, "fragmentDispersion");
        // Add to the back stack without a name, then commit.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
