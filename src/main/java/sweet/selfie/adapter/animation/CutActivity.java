/*
 * Reads the cut from the private file "temp" as a mutable ARGB copy and wraps it in EraseView.
 * Done writes that same bitmap back over "temp" as PNG and returns RESULT_OK; Cancel or a failed
 * read just finish. EraseView keeps a matrix that fits the bitmap centred in the view, plus its
 * inverse. It maps each touch into bitmap coordinates and draws the growing path with a CLEAR
 * paint straight into the bitmap, so the erasing lives in cutBitmap itself.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sweet.camera.selfie.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Lets the motion cut-out be touched up: the cut read from the files-dir "temp" is shown fitted to
 * the screen and a finger erases from it. Done writes it back to "temp" and returns RESULT_OK; the
 * extras (crop_path, points, boundLeft, boundTop) say where the cut sits in the photo.
 */
public class CutActivity extends AppCompatActivity implements View.OnClickListener {
    public Bitmap cutBitmap;
    public EraseView eraseView;
    public int boundLeft;
    public int boundTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_cut);
        boundLeft = getIntent().getIntExtra("boundLeft", 0);
        boundTop = getIntent().getIntExtra("boundTop", 0);
        try (FileInputStream in = openFileInput("temp")) {
            // Decoded bitmaps are immutable, and EraseView's Canvas needs a mutable one, hence the
            // copy. A null decode throws here and is caught like a read failure.
            cutBitmap = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            e.printStackTrace();
            // The return after finish keeps EraseView from being built with no bitmap.
            finish();
            return;
        }
        eraseView = new EraseView(this, cutBitmap);
        ((FrameLayout) findViewById(R.id.rootView)).addView(eraseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonDone) {
            try (FileOutputStream out = openFileOutput("temp", MODE_PRIVATE)) {
                // PNG keeps the alpha channel, so erased pixels stay transparent; the quality
                // argument does not affect PNG.
                cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                // If writing fails, the screen stays open and no result is set.
                return;
            }
            setResult(RESULT_OK, new Intent());
        }
        // Cancel finishes without setResult, so the caller sees RESULT_CANCELED.
        finish();
    }

    /** Shows the cut fitted in the view; strokes clear the bitmap's pixels under the finger. */
    public static final class EraseView extends View {
        public final Bitmap bitmap;
        public final Canvas bitmapCanvas;
        public final Matrix matrix = new Matrix();
        public final Matrix inverse = new Matrix();
        public final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Path path;

        public EraseView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            // The canvas draws into the bitmap, so each stroke changes the shared pixels rather
            // than an overlay.
            this.bitmapCanvas = new Canvas(bitmap);
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setStrokeCap(Paint.Cap.ROUND);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            // The brush is a tenth of the longer side, in bitmap pixels, because paths are in
            // bitmap coordinates. For example, a 1000x600 cut gets a 100 px brush.
            erasePaint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 10f);
            // CLEAR sets the covered pixels to fully transparent.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setBackgroundColor(Color.DKGRAY);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // This is a fit-inside scale. For example, a 1000x500 bitmap in a 1080x1920 view gives
            // min(1.08, 3.84)=1.08, so it draws 1080x540 and is shifted down (1920-540)/2=690.
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            // The inverse is what onTouchEvent uses to turn screen points into bitmap points.
            matrix.invert(inverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, matrix, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            // The touch point is converted in place from view coordinates to bitmap coordinates.
            inverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path = new Path();
                    path.moveTo(point[0], point[1]);
                    // A zero-length segment with the round cap lets a single tap erase a dot.
                    path.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Moves or ups with no preceding down are not handled.
                    if (path == null) {
                        return false;
                    }
                    path.lineTo(point[0], point[1]);
                    break;
                default:
                    return false;
            }
            // The whole path is redrawn each event; clearing the same pixels again changes
            // nothing.
            bitmapCanvas.drawPath(path, erasePaint);
            invalidate();
            return true;
        }
    }
}
