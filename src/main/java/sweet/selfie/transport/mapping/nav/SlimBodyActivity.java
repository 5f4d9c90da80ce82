package sweet.selfie.transport.mapping.nav;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bramerel.editor.velnevia.ScaleImage;
import com.sweet.camera.selfie.R;

import java.io.FileOutputStream;

import app.editor.ui.VelneViaBrushEditor;
import app.velnevia.ui.VelneViaEditor;
import sweet.selfie.adapter.animation.BodySlimController;
import welrevia.VelneViaTool;

/**
 * Body screen opened by the editor for request 88: it loads the photo from the "path" extra, runs
 * one tool at a time over it, and on Save hands the result back as the file named in
 * Result_Image_URI.
 */
public class SlimBodyActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    public static int REQUEST_CODE = 88;

    /** The open tool: Save commits its pending step, close ends it (true after Done). */
    public interface ActivityCallback {
        void onSave();

        void onClose(boolean save);
    }

    public interface LoadCallback {
    }

    public ScaleImage imageView;
    public View firstHistoryButton, secondHistoryButton, previewView, toolMenu, saveButton, backButton;
    public Bitmap originalBitmap, resultBitmap;
    public ActivityCallback currentTool;
    public boolean toolFlag = true, hasChanges, hairColorMode;
    public ContentLoadingProgressBar progressView;
    public View opacityLayout;
    // isProcessing: a brush refresh runs; invertMask: the colour goes outside the strokes;
    // compactLayout: the colour panel keeps a fixed height.
    public boolean isProcessing, invertMask, compactLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_slim_body);
        imageView = findViewById(R.id.slimImage);
        firstHistoryButton = findViewById(R.id.mUndoButton);
        secondHistoryButton = findViewById(R.id.mRedoButton);
        previewView = findViewById(R.id.mCompareButton);
        toolMenu = findViewById(R.id.mToolMenu);
        saveButton = findViewById(R.id.mSaveButton);
        backButton = findViewById(R.id.mBackButton);
        progressView = findViewById(R.id.mProgress);
        opacityLayout = findViewById(R.id.llOpacity);
        hairColorMode = getIntent().getBooleanExtra("HairColor", false);

        originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        if (originalBitmap == null) {
            finish();
            return;
        }
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageView.setImageBitmap(resultBitmap);

        firstHistoryButton.setOnClickListener(this);
        secondHistoryButton.setOnClickListener(this);
        previewView.setOnTouchListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        findViewById(R.id.mHipsButton).setOnClickListener(this);
        findViewById(R.id.mHairButton).setOnClickListener(this);
        findViewById(R.id.mHeightButton).setOnClickListener(this);
        findViewById(R.id.mRefineButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mHipsButton) {
            currentTool = new BodySlimController(resultBitmap, this, imageView);
        } else if (id == R.id.mHairButton) {
            toolMenu.setVisibility(View.GONE);
            currentTool = new VelneViaBrushEditor(resultBitmap, this, imageView);
        } else if (id == R.id.mHeightButton) {
            currentTool = new VelneViaTool(resultBitmap, this, imageView);
        } else if (id == R.id.mRefineButton) {
            currentTool = new VelneViaEditor(resultBitmap, this, imageView);
        } else if (id == R.id.mSaveButton) {
            if (currentTool != null) {
                currentTool.onSave();
            }
            saveResult();
        } else if (id == R.id.mBackButton) {
            onBackPressed();
        }
    }

    // Without a tool, holding the compare view shows the photo as it came in.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            imageView.setImageBitmap(originalBitmap);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            imageView.setImageBitmap(resultBitmap);
        }
        return true;
    }

    /** Done in a tool: its bitmap becomes the photo, then the tool closes. */
    public void applyResult(Bitmap bitmap) {
        resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        hasChanges = true;
        currentTool.onClose(true);
    }

    /** Done in the colour brush: its strokes are already on the photo. */
    public void onEditorDone() {
        hasChanges = true;
        currentTool.onClose(true);
    }

    public void updatePreview() {
        imageView.setImageBitmap(resultBitmap);
    }

    /** Called by a tool once it has handed its views back. */
    public void onToolClosed() {
        currentTool = null;
        toolFlag = true;
        imageView.setImageBitmap(resultBitmap);
    }

    // Writes the photo to the files dir and returns its name to the editor.
    public void saveResult() {
        try {
            FileOutputStream outputStream = openFileOutput("bitmap_beauty.png", 0);
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            Intent intent = new Intent();
            intent.putExtra("Result_Image_URI", "bitmap_beauty.png");
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentTool != null) {
            currentTool.onClose(false);
            return;
        }
        super.onBackPressed();
    }
}
