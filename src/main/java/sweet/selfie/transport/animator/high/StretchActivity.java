/*
 * Loads the working photo from the app's private file, shows it in an ImageHandleGLSurfaceView,
 * and builds a CGEDeformFilterWrapper once the GL surface exists. Drags become forward deform
 * calls, and each finger lift pushes one deform step. The compare button brings up a plain
 * ImageView holding the bitmap as loaded. Filter work in this class is handed to imageView.b, and
 * touches are ignored until deformReady is set there.
 */
package sweet.selfie.transport.animator.high;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.features.picphoto.view.ImageHandleGLSurfaceView;
import com.sweet.camera.selfie.R;

import java.io.FileInputStream;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Stretch screen opened by the editor for request 999: the photo from the app file "temp" is
 * deformed by dragging on the GL view; the mesh, undo, redo, the slider and Save act through the
 * deform filter, and Save writes the result back to "temp".
 */
public class StretchActivity extends AppCompatActivity {
    public ImageHandleGLSurfaceView imageView;
    public ImageView overlayView;
    public View editPanel, progressView;
    public SeekBar seekBar;
    public Bitmap bitmap;
    public CGEDeformFilterWrapper deformWrapper;
    /**
     * deformReady turns true once the filter exists and is checked by HistoryListener before any
     * deform call.
     */
    public boolean deformReady, meshVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_stretch);
        // Any read or decode failure leaves bitmap null, which the check below handles.
        try {
            FileInputStream inputStream = openFileInput("temp");
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a photo the screen closes before any view is looked up, so imageView stays null;
        // onPause, onResume and onDestroy check for that.
        if (bitmap == null) {
            finishWithFade();
            return;
        }
        imageView = findViewById(R.id.stretchImage);
        overlayView = findViewById(R.id.stretchOverlay);
        editPanel = findViewById(R.id.stretchPanel);
        progressView = findViewById(R.id.stretchProgress);
        seekBar = findViewById(R.id.stretchSeekBar);
        // The overlay keeps the bitmap as loaded, which is what holding the compare button
        // reveals.
        overlayView.setImageBitmap(bitmap);

        imageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        imageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                // The photo goes to the GL view once its surface is created, and the filter below
                // is sized to the same bitmap's width and height.
                imageView.setImageBitmap(bitmap);
                // The deform filter is made on the GL queue; touches and the slider wait for it.
                imageView.b(new Runnable() {
                    @Override
                    public void run() {
                        deformWrapper = CGEDeformFilterWrapper.create(bitmap.getWidth(), bitmap.getHeight(), 10.0f);
                        deformWrapper.setUndoSteps(200);
                        // Set last, so HistoryListener never sees deformReady true while
                        // deformWrapper is still being set up.
                        deformReady = true;
                    }
                });
            }
        });
        imageView.setOnTouchListener(new HistoryListener(this));
        findViewById(R.id.stretchCompare).setOnTouchListener(new PreviewListener(this));
        // Mesh, redo, undo, save and back share one listener class, told apart by the index passed
        // along with the activity.
        findViewById(R.id.stretchMesh).setOnClickListener(new StretchClickListener(this, 0));
        findViewById(R.id.btnRedo).setOnClickListener(new StretchClickListener(this, 1));
        findViewById(R.id.btnUndo).setOnClickListener(new StretchClickListener(this, 2));
        findViewById(R.id.stretchSave).setOnClickListener(new StretchClickListener(this, 3));
        findViewById(R.id.stretchBack).setOnClickListener(new StretchClickListener(this, 4));
        seekBar.setOnSeekBarChangeListener(new StretchSeekBarListener(this));
    }

    // After a step, undo or redo: the panel is usable again and the slider starts from the new mesh.
    public static void refreshState(StretchActivity activity) {
        activity.progressView.setVisibility(View.GONE);
        activity.editPanel.setVisibility(View.VISIBLE);
        activity.seekBar.setProgress(0);
    }

    public void finishWithFade() {
        finish();
        // Called after finish() so the fade replaces the default closing animation.
        overridePendingTransition(R.anim.qjfade_in, R.anim.qjfade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // imageView is null when onCreate closed the screen for lack of a photo.
        if (imageView != null) {
            imageView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageView != null) {
            imageView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deformWrapper != null) {
            // Copied to a local final so the queued runnable releases this exact filter even
            // though the field is cleared inside it.
            final CGEDeformFilterWrapper wrapper = deformWrapper;
            imageView.b(new Runnable() {
                @Override
                public void run() {
                    wrapper.release();
                    deformWrapper = null;
                }
            });
        }
        if (imageView != null) {
            imageView.release();
        }
    }

    /** Dragging on the photo pulls it along the finger; each lift is one undo step. */
    public static final class HistoryListener implements View.OnTouchListener {
        public final StretchActivity activity;
        public float lastX, lastY;

        public HistoryListener(StretchActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // Until the filter exists the event is left unconsumed and lastX and lastY are not
            // updated.
            if (activity.deformWrapper == null || !activity.deformReady) {
                return false;
            }
            final float x = event.getX(), y = event.getY();
            // Copied into finals because the runnable runs later, after lastX and lastY below
            // already hold the new position; each move therefore deforms along the segment from
            // the previous event to this one.
            final float startX = lastX, startY = lastY;
            switch (event.getActionMasked()) {
                // DOWN only records the finger position at the end of the method, so the first
                // MOVE starts from where the finger landed.
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    activity.imageView.b(new Runnable() {
                        @Override
                        public void run() {
                            // Positions are in view pixels and go with the view's size; the
                            // next-to-last argument is an eighth of the width, e.g. 135 for a 1080
                            // px view.
                            activity.deformWrapper.forwardDeform(startX, startY, x, y, view.getWidth(), view.getHeight(), view.getWidth() / 8.0f, 0.2f);
                            activity.imageView.requestRender();
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.imageView.b(new Runnable() {
                        @Override
                        public void run() {
                            // Each lift or cancel closes the current drag as one history step,
                            // then hands a PostedAction back to the UI thread through
                            // imageView.post.
                            activity.deformWrapper.pushDeformStep();
                            activity.imageView.post(new com.applovin.adview.PostedAction(HistoryListener.this, 25));
                        }
                    });
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }

    /** Holding the compare button shows the photo as it came in, over the GL view. */
    public static final class PreviewListener implements View.OnTouchListener {
        public final StretchActivity activity;

        public PreviewListener(StretchActivity activity) {
            this.activity = activity;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                activity.imageView.b(new OverlayTask(this));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing moves the GL view back in front of the overlay.
                activity.imageView.bringToFront();
            }
            return true;
        }

        // Queued behind the pending GL work, so the overlay comes up once the view is current.
        public static final class OverlayTask implements Runnable {
            public final PreviewListener listener;

            public OverlayTask(PreviewListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.imageView.post(new com.applovin.adview.PostedAction(this, 24));
            }
        }
    }
}
