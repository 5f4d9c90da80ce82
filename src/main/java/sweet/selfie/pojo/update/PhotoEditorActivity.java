/*
 * Runs a photo editing screen. It loads the source image into the preview, adds a rotation step to
 * the preview's operations, and keeps a stack of tool editors whose top entry sets the cancel
 * button and the title. Picking a tool pushes its editor. Back closes the top editor, or, when no
 * editor is open, asks whether to discard and then finishes with a canceled result. The
 * orientation sensor runs only between onResume and onPause.
 */
package sweet.selfie.pojo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.camera.selfie.R;

import config.ConfigItem;

import app.editor.controls.EditorActionClickListener;
import app.editor.controls.ExportClickListener;
import app.gallery2.RotateOperation;

import defaults.ToolDefaults;

import intents.PhotoEditorIntent;

import sweet.selfie.adapter.animation.DismissClickListener;
import panels.PanelConfigArgs;

import permission.PermissionHelper;

import widgets.ToolPanel;

import java.util.ArrayList;

import sweet.selfie.adapter.animation.ImgEditorTitleBar;
import sweet.selfie.adapter.animation.LoadingDialog;
import sweet.selfie.adapter.animation.helper.FontListAdapter;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.home.data.process.ImgEditorIntent;
import sweet.selfie.leading.decoration.HorizontalListView;
import sweet.selfie.popup.delegate.AbstractConfig;

public class PhotoEditorActivity extends Activity implements FontListAdapter.FontSelectionListener, EditorPreview.PreviewCallback, EditorPreview.PreviewListener {
    public Button acceptButton;
    public Button cancelButton;
    public EditorPreview editorPreview;
    public PhotoEditorIntent editorIntent;
    /**
     * Stack of open tool editors, with the last element as the active one (see peekEditor);
     * pushEditor appends and popEditor removes from the end.
     */
    public final ArrayList<EditorEntry> editStack = new ArrayList<>();
    public RelativeLayout toolPanelContainer;
    public HorizontalListView toolList;
    public LoadingDialog toolController;
    public ImgEditorTitleBar titleBar;

    @Override
    public final void onItemSelected(@NonNull ConfigItem tool) {
        pushEditor((AbstractConfig.ToolEditor) tool, false);
    }

    /**
     * Choosing the editor that is already on top only resumes it, so the stack never holds it
     * twice in a row. Otherwise the new panel is attached first; with replaceCurrent the old top
     * is then removed and detached with false before the new entry is appended.
     */
    public final void pushEditor(@NonNull AbstractConfig.ToolEditor selectedConfig, boolean replaceCurrent) {
        EditorEntry currentEntry = peekEditor();
        if (currentEntry != null && selectedConfig.equals(currentEntry.editor)) {
            currentEntry.editor.resume();
            return;
        }
        // The editor must also be a PanelConfigArgs, because the panel attach and the title and
        // cancel settings come from that type.
        PanelConfigArgs editorArgs = (PanelConfigArgs) selectedConfig;
        ToolPanel.ToolPanelParams panelParams = editorArgs.attach(this.toolPanelContainer, this.editorPreview);
        if (replaceCurrent) {
            EditorEntry lastEntry = peekEditor();
            if (lastEntry != null) {
                editStack.remove(lastEntry);
                lastEntry.editor.detach(false);
            }
            editStack.add(editStack.size(), new EditorEntry(editorArgs, panelParams));
        } else {
            editStack.add(new EditorEntry(editorArgs, panelParams));
        }
        // The cancel button and title follow the editor just pushed; popEditor later sets the
        // cancel button visible again.
        cancelButton.setVisibility(editorArgs.isCancelVisible() ? View.VISIBLE : View.GONE);
        titleBar.setTitle(editorArgs.getTitle(), false);
    }

    /**
     * Returns the active editor, or null when the stack is empty.
     */
    @Nullable
    public final EditorEntry peekEditor() {
        if (editStack.size() > 0)
            return editStack.get(editStack.size() - 1);
        return null;
    }

    /**
     * The tool list is shown again when the stack holds at most one entry, which means this pop
     * leaves it empty. With close set, the editor is released before it is removed and detached.
     */
    public final void popEditor(boolean close) {
        if (editStack.size() <= 1)
            toolList.setVisibility(View.VISIBLE);
        EditorEntry editor = peekEditor();
        if (editor != null) {
            if (close)
                editor.editor.release();
            editStack.remove(editor);
            editor.editor.detach(close);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // The title falls back to the editor's default title once no tool is open; otherwise it
        // shows the title of the editor now on top.
        if (peekEditor() == null)
            titleBar.setTitle(titleBar.getResources().getString(R.string.im_photo_editor_title), true);
        else
            titleBar.setTitle(peekEditor().editor.getTitle(), true);
    }

    /**
     * Back first closes one open editor at a time. The discard dialog appears only when the stack
     * is empty, and only its positive button ends the activity, with RESULT_CANCELED.
     */
    public final void confirmExit() {
        if (peekEditor() != null)
            popEditor(true);
        else {
            String message = getString(R.string.discard_unsave_change);
            String button = getString(R.string.discard);
            DialogInterface.OnClickListener discardListener = (dialog, which) -> {
                setResult(RESULT_CANCELED);
                finish();
            };
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = null;
            if (!TextUtils.isEmpty(title))
                builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(button, discardListener);
            builder.setNegativeButton(R.string.negative_dialog_button, new DismissClickListener());
            builder.show();
        }
    }

    @Override
    public final void onBackPressed() {
        confirmExit();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Views are bound before any use: the title bar, the buttons and the preview must all exist
     * before listeners and the image load are set up.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qjim_activity_photo_editor);
        Handler handler = new Handler();
        editorPreview = findViewById(R.id.editorImageView);
        toolPanelContainer = findViewById(R.id.toolPanelContainer);
        toolList = findViewById(R.id.toolList);
        cancelButton = findViewById(R.id.cancelButton);
        acceptButton = findViewById(R.id.acceptButton);
        titleBar = findViewById(R.id.imActionBar);
        titleBar.setTitle(titleBar.getResources().getString(R.string.im_photo_editor_title), false);
        titleBar.bringToFront();
        acceptButton.setOnClickListener(new ExportClickListener(this));
        cancelButton.setOnClickListener(new EditorActionClickListener(this));
        toolController = new LoadingDialog(this);
        editorIntent = new PhotoEditorIntent(this, getIntent());
        // Extras are read by the enum constant names. A missing orientation reads as 0.
        String sourceFile = editorIntent.getStringExtra(ImgEditorIntent.Extra.SOURCE_FILE.name());
        boolean dataUrl = editorIntent.getBooleanExtra(ImgEditorIntent.Extra.IS_FILE.name(), false);
        int orientation = editorIntent.getIntExtra(ImgEditorIntent.Extra.ORIENTATION.name(), 0);
        int defaultOrientation = ToolDefaults.defaultOrientation;
        // The listener is set before loadImage, so callbacks from the load can reach this
        // activity.
        editorPreview.listener = this;
        editorPreview.loadImage(sourceFile, dataUrl);
        // The photo is turned upright by the orientation step, in the preview and in the export.
        RotateOperation orientationOperation = new RotateOperation();
        orientationOperation.preview = editorPreview;
        // A rotation of 0 falls back to ToolDefaults.defaultOrientation, so an extra of 90 gives
        // 90, while a missing or 0 extra gives the default.
        orientationOperation.rotation = orientation != 0 ? orientation : defaultOrientation;
        editorPreview.operationHandler.addOperation(orientationOperation);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stopping the sensor here and starting it in onResume keeps it running only while the
        // screen is in the foreground.
        OrientationSensor.getInstance().stop();
    }

    @Override
    public final void onRequestPermissionsResult(int request, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(request, permissions, results);
        // Permission results are passed on with their request code, so PermissionHelper can match
        // them to its requests.
        PermissionHelper.onPermissionsResult(request, results);
    }

    @Override
    public final void onResume() {
        super.onResume();
        OrientationSensor.getInstance().start(this);
    }

    /**
     * Pairs an editor with the panel view that attach returned for it.
     */
    public final class EditorEntry {
        public final AbstractConfig.ToolEditor editor;
        public final View view;

        public EditorEntry(AbstractConfig.ToolEditor editor, View view) {
            this.editor = editor;
            this.view = view;
        }
    }
}
