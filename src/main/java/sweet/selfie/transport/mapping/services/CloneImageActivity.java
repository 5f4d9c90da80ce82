package sweet.selfie.transport.mapping.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.view.CircleSizePaint;
import com.sweet.camera.selfie.R;


import app.blur.EraserView;
import app.editor.ui.CloneImageClickListener;
import app.editor.ui.HardnessSeekBarListener;
import app.editor.ui.SizeSeekBarListener;
import kotlin.reflect.AppHelpers;
import sweet.selfie.adapter.animation.MultiTargetTouchListener;

/**
 * Clone screen opened by the editor for request 21: the photo from the "path" extra goes into an
 * EraserView; a tap picks the source point, strokes copy from it, and Save writes "temp".
 */
public class CloneImageActivity extends AppCompatActivity implements View.OnClickListener {
    public EraserView eraserView;
    public View saveButton, loadingView;
    public FrameLayout container;
    public TextView sizeText, hardnessText;
    public SeekBar sizeSeekBar, hardnessSeekBar;
    public CircleSizePaint brushPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_clone_image);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("path"));
        if (bitmap == null) {
            finish();
            return;
        }
        container = findViewById(R.id.cloneContainer);
        saveButton = findViewById(R.id.cloneSave);
        loadingView = findViewById(R.id.cloneLoading);
        sizeText = findViewById(R.id.tvSizeCount);
        hardnessText = findViewById(R.id.tvHardnessCount);
        sizeSeekBar = findViewById(R.id.seekBarSize);
        hardnessSeekBar = findViewById(R.id.seekBarHardness);
        brushPreview = findViewById(R.id.circleSizePaint);
        brushPreview.setShow(false);

        eraserView = new EraserView(this, bitmap);
        eraserView.setMask(findViewById(R.id.cloneHint));
        eraserView.setMode(-1);
        container.addView(eraserView, new FrameLayout.LayoutParams(-1, -1));
        // The photo is fitted to the container once it has its size.
        container.post(new Runnable() {
            @Override
            public void run() {
                eraserView.setMatrixSetUp(AppHelpers.fitMatrix(eraserView.sourceBitmap, container.getWidth(), container.getHeight()));
            }
        });

        // Progress 38 gives the view's starting width of 50 px (38 * 1.27 + 1), hardness starts at 50.
        sizeSeekBar.setProgress(38);
        hardnessSeekBar.setProgress(50);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
        hardnessSeekBar.setOnSeekBarChangeListener(new HardnessSeekBarListener(this));

        findViewById(R.id.cloneClose).setOnClickListener(new CloneImageClickListener(this, 0));
        findViewById(R.id.cloneUndo).setOnClickListener(new CloneImageClickListener(this, 1));
        saveButton.setOnClickListener(new CloneImageClickListener(this, 2));
        findViewById(R.id.cloneSource).setOnClickListener(this);
        findViewById(R.id.cloneBrush).setOnClickListener(this);
        findViewById(R.id.cloneErase).setOnClickListener(this);
        // Holding the compare view shows the photo as it came in.
        findViewById(R.id.cloneCompare).setOnTouchListener(new MultiTargetTouchListener(this, 5));
    }

    // Source point (-1), clone stroke (-2) or erase a cloned part (-3).
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cloneSource) {
            eraserView.setMode(-1);
        } else if (id == R.id.cloneBrush) {
            eraserView.setMode(-2);
        } else if (id == R.id.cloneErase) {
            eraserView.setMode(-3);
        }
    }
}
