/*
 * Each instance pairs a target object with an integer code, and run() casts the target to the type
 * that code expects and does the matching work. Codes 0 to 10 pass the target to static methods of
 * ad library classes, 13 starts the Mobile Ads SDK, 11 and 14 to 27 update editor views, dialogs,
 * fragments and activities, and every other code saves the body editor's result and finishes it.
 * The caller must pair each code with a target of the right type, or the cast throws
 * ClassCastException inside run().
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.ui.FinishListener;
import app.editor.ui.VelneViaBrushEditor;

import app.selfie.motion.AnimationEndListener;

import app.velnevia.ui.VelneViaEditor;

import app.warp.BrushSeekListener;
import app.warp.MeshDeformer;

import ads.AdsInitListener;

import effects.BitmapRefreshTask;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.exoplayer2.ui.b;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.testSuite.e.b$b;
import com.bramerel.editor.features.covermaker.CalloutView;
import com.bramerel.editor.velnevia.StartPointSeekBar;
import com.sweet.camera.selfie.R;

import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.LoadingDialog;
import sweet.selfie.adapter.animation.MultiTargetTouchListener;
import sweet.selfie.adapter.animation.TextInputFragment;
import sweet.selfie.home.CalloutDetailsFragment;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
import sweet.selfie.program.advance.TextFragment;
import sweet.selfie.transport.CropActivity;
import sweet.selfie.transport.animator.high.MeshRedoTask;
import sweet.selfie.transport.animator.high.MeshUndoTask;
import sweet.selfie.transport.animator.high.StretchActivity;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

// Runs one of several posted actions, chosen by the task type.
public final class PostedAction implements Runnable {
	/**
	 * The object run() acts on; its required type depends on taskType, so it is held as Object.
	 */
	public final Object target;
	/**
	 * Selects the branch in run(); both fields are final, so each instance always does the same
	 * work.
	 */
	public final int taskType;
	
	public PostedAction(final Object target, final int taskType) {
        this.taskType = taskType;
        this.target = target;
    }
	
	@Override
	public final void run() {
		switch (taskType) {
		// Codes 0 to 10 each cast the target and hand it to one static method of the matching
		// class, with nothing else done here.
		case 0:
			AppLovinFullscreenActivity.b((AppLovinFullscreenActivity) target);
			break;
		case 1:
			b.b((b) target);
			break;
		case 2:
			MessagingServiceImpl.b((AppLovinCommunicatorMessage) target);
			break;
		case 3:
			MaxNativeAdView.c((MaxNativeAdView) target);
			break;
		case 4:
			MaxAdPlacer.b((MaxAdPlacer) target);
			break;
		case 5:	
			IronSourceThreadManager.c((CountDownLatch) target);
			break;
		case 6:
			LevelPlayNativeAd.d((LevelPlayNativeAd) target);
			break;
		case 7:
			com.ironsource.mediationsdk.testSuite.a_2.b((com.ironsource.mediationsdk.testSuite.a_2) target);
			break;
		case 8:
			com.ironsource.mediationsdk.testSuite.e.b.b((com.ironsource.mediationsdk.testSuite.e.b) target);
			break;
		case 9:
			com.ironsource.mediationsdk.testSuite.e.b.c((com.ironsource.mediationsdk.testSuite.c.a_2) target);
			break;
		case 10:
			b$b.b((b$b) target);
			break;
		case 11:
			CalloutView.redrawView((CalloutView) target);
			break;
		case 12:
			final BitmapRefreshTask bitmapRefreshTask = (BitmapRefreshTask) target;
			final BitmapRefreshTask.Callback callback = bitmapRefreshTask.callback;
			// A null callback makes this a no-op; a non-null one must be a FinishListener, or the
			// cast below throws.
			if (callback != null) {
				final Bitmap refreshedBitmap = bitmapRefreshTask.textureBitmap;
				final VelneViaBrushEditor brushEditor = ((FinishListener) callback).host;
				// Hides the progress view and clears isProcessing, then draws the refreshed
				// texture at the origin with srcInPaint onto the brush editor's canvas.
				brushEditor.activity.progressView.hide();
				brushEditor.activity.isProcessing = false;
				brushEditor.canvas.drawBitmap(refreshedBitmap, 0.0f, 0.0f, brushEditor.srcInPaint);
				// Invalidating layer 1 makes that drawable redraw with the new canvas content.
				brushEditor.layerDrawables[1].invalidateSelf();
			}
			break;
		case 13:
			// The target must be a Context; a new AdsInitListener receives the completion.
			MobileAds.initialize((Context) target, new AdsInitListener());
			break;
		case 14:
			final ViewGroup viewGroup = (ViewGroup) target;
			// This branch tolerates a null target; GONE also removes the group from layout.
			if (viewGroup != null) {
				viewGroup.setVisibility(View.GONE);
			}
			break;
		case 15:
			final LoadingDialog loadingDialog = (LoadingDialog) target;
			// Cancels the dialog first, then stops its animation.
			loadingDialog.dialog.cancel();
			loadingDialog.animationView.cancelAnimation();
			break;
		case 16:
			final TextInputFragment textInputFragment = (TextInputFragment) target;
			textInputFragment.rootLayout.bringToFront();
			// The toolbar is raised second, so if both share a parent it ends up above the root
			// layout.
			textInputFragment.toolbar.bringToFront();
			break;
		case 17:
			final VelneViaEditor velneViaEditor = (VelneViaEditor) target;
			// Clears the busy state, then looks up the bottom panels and seek bar and hides the
			// two SWTI icons.
			velneViaEditor.activity.progressView.hide();
			final SlimBodyActivity activity = velneViaEditor.activity;
			activity.isProcessing = false;
			velneViaEditor.toolsLayout = (ConstraintLayout) activity.findViewById(R.id.mBottomUtils);
			velneViaEditor.cancelPanel = (FrameLayout) velneViaEditor.activity.findViewById(R.id.mCancelButton);
			velneViaEditor.donePanel = (FrameLayout) velneViaEditor.activity.findViewById(R.id.mDoneButton);
			velneViaEditor.seekBar = (StartPointSeekBar) velneViaEditor.activity.findViewById(R.id.SWTI_seekbar);
			velneViaEditor.activity.findViewById(R.id.SWTI_1).setVisibility(View.GONE);
			velneViaEditor.activity.findViewById(R.id.SWTI_2).setVisibility(View.GONE);
			// Both paints are anti-aliased white strokes (-1 is 0xFFFFFFFF, opaque white): 8 px
			// solid for the circle, 6 px dashed for the line, with 15 px drawn and 10 px skipped.
			velneViaEditor.circlePaint = new Paint();
			velneViaEditor.circlePaint.setStrokeWidth(8.0f);
			velneViaEditor.circlePaint.setStyle(Paint.Style.STROKE);
			velneViaEditor.circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			velneViaEditor.circlePaint.setColor(-1);
			velneViaEditor.linePaint = new Paint();
			velneViaEditor.linePaint.setStrokeWidth(6.0f);
			velneViaEditor.linePaint.setStyle(Paint.Style.STROKE);
			velneViaEditor.linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			velneViaEditor.linePaint.setColor(-1);
			velneViaEditor.linePaint.setPathEffect(new DashPathEffect(new float[] {
				15.0f,
				10.0f
			}, 0.0f));
			final MeshDeformer meshDeformer = velneViaEditor.warpEngine;
			final Paint linePaint = velneViaEditor.circlePaint;
			final Paint dashPaint = velneViaEditor.linePaint;
			// The warp engine gets the solid circle paint as brushPaint and the dashed paint as
			// outlinePaint, as the local names stand.
			meshDeformer.brushPaint = linePaint;
			meshDeformer.outlinePaint = dashPaint;
			((TextView) velneViaEditor.activity.findViewById(R.id.nameOfTool)).setText(velneViaEditor.activity.getResources().getString(R.string.refine));
			// The editor itself becomes the listener for image touches, both history buttons and
			// the cancel and done panels.
			velneViaEditor.imageView.setOnTouchInterface(velneViaEditor);
			velneViaEditor.activity.firstHistoryButton.setOnClickListener(velneViaEditor);
			velneViaEditor.activity.secondHistoryButton.setOnClickListener(velneViaEditor);
			velneViaEditor.cancelPanel.setOnClickListener(velneViaEditor);
			velneViaEditor.donePanel.setOnClickListener(velneViaEditor);
			velneViaEditor.activity.previewView.setOnTouchListener(new MultiTargetTouchListener(velneViaEditor, 2));
			final StartPointSeekBar seekBar = velneViaEditor.seekBar;
			// The range is set to 0 to 100 first and the progress to 50, its midpoint; later
			// changes reach the warp engine through BrushSeekListener.
			seekBar.minValue = 0.0;
			seekBar.maxValue = 100.0;
			seekBar.setProgress(50.0);
			velneViaEditor.seekBar.setOnSeekBarChangeListener(new BrushSeekListener(velneViaEditor.warpEngine));
			velneViaEditor.imageView.setImageBitmap(velneViaEditor.workBitmap);
			// Hides the tool menu and shows the seek bar row in its place.
			velneViaEditor.activity.toolMenu.setVisibility(View.GONE);
			velneViaEditor.activity.findViewById(R.id.seekbarWithTwoIcon).setVisibility(View.VISIBLE);
			break;
		case 18:
			final CalloutDetailsFragment calloutDetailsFragment = (CalloutDetailsFragment) target;
			// Setting the width to its own current width fixes it at the measured size; the text
			// is re-set and sized to 30 in unit 2, which is TypedValue.COMPLEX_UNIT_SP, then the
			// text view and the callout are invalidated.
			calloutDetailsFragment.selectedCallout.getAutoResizeTextView().setWidth(calloutDetailsFragment.selectedCallout.getAutoResizeTextView().getWidth());
			calloutDetailsFragment.selectedCallout.getAutoResizeTextView().setText(calloutDetailsFragment.selectedCallout.getAutoResizeTextView().getText());
			calloutDetailsFragment.selectedCallout.getAutoResizeTextView().setTextSize(2, 30.0f);
			calloutDetailsFragment.selectedCallout.getAutoResizeTextView().invalidate();
			calloutDetailsFragment.selectedCallout.invalidate();
			break;
		case 19:
			final AnimationEndListener animationEndListener = (AnimationEndListener) target;
			animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().setWidth(animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().getWidth());
			// Copies the callout's text into its text view; empty text is replaced with "..." so
			// the box is never blank, then it is sized and redrawn as in code 18.
			animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().setText(animationEndListener.animationOwner.selectedCallout.getText());
			if (animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().getText().equals("")) {
				animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().setText("...");
			}
			animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().setTextSize(2, 30.0f);
			animationEndListener.animationOwner.selectedCallout.getAutoResizeTextView().invalidate();
			animationEndListener.animationOwner.selectedCallout.invalidate();
			break;
		case 20:
			final StickerFragment stickerFragment = (StickerFragment) target;
			final int selectedPosition = StickerFragment.initialIndex;
			// Rebuilds the sticker display from the fragment's current sticker matrix.
			stickerFragment.refreshStickers(stickerFragment.getStickerMatrix());
			break;
		case 21:
			((StickerFragment.ImageEditView) target).minScale = AppHelpers.matrixScale(((StickerFragment.ImageEditView) target).getOuterFragment().baseMatrix) * 3.0f / 4.0f;
			break;
		case 22:
			final TextFragment textFragment = (TextFragment) target;
			// INVISIBLE keeps the three views' layout space while hiding them; the container is
			// then raised above its siblings.
			textFragment.textMenu.setVisibility(View.INVISIBLE);
			textFragment.textSupportContainer.setVisibility(View.INVISIBLE);
			textFragment.layoutHeaderSupport.setVisibility(View.INVISIBLE);
			textFragment.textFragmentContainer.bringToFront();
			break;
		case 23:
			final CropActivity cropActivity = (CropActivity) target;
			final String[] permissions = CropActivity.PERMISSIONS;
			// Sets up the crop view on the crop activity.
			cropActivity.setupCropView();
			break;
		case 24:
			((StretchActivity.PreviewListener.OverlayTask) target).listener.activity.overlayView.bringToFront();
			break;
		case 25:
			// Codes 25, 26 and 27 all refresh the same StretchActivity state, taking the activity
			// from the history listener or the undo or redo task.
			StretchActivity.refreshState(((StretchActivity.HistoryListener) target).activity);
			break;
		case 26:
			StretchActivity.refreshState(((MeshUndoTask) target).activity);
			break;
		case 27:
			StretchActivity.refreshState(((MeshRedoTask) target).activity);
			break;
		default:
			final SlimBodyActivity velneViaActivity = (SlimBodyActivity) target;
			// When there are changes and the current tool is the brush editor, its strokes are
			// merged: maskPaint takes the editor's alpha, strokeBitmap is drawn onto
			// originalBitmap and the preview is updated.
			if (velneViaActivity.hasChanges) {
				final SlimBodyActivity.ActivityCallback currentTool = velneViaActivity.currentTool;
				if (currentTool instanceof VelneViaBrushEditor) {
					final VelneViaBrushEditor velneViaBrushEditor = (VelneViaBrushEditor) currentTool;
					velneViaBrushEditor.maskPaint.setAlpha(velneViaBrushEditor.alpha);
					new Canvas(velneViaBrushEditor.originalBitmap).drawBitmap(velneViaBrushEditor.strokeBitmap, 0.0f, 0.0f, velneViaBrushEditor.maskPaint);
					velneViaBrushEditor.activity.updatePreview();
				}
			}
			try {
				// The save runs whether or not there were changes; mode 0 is Context.MODE_PRIVATE,
				// so an existing file of that name is overwritten.
				final FileOutputStream openFileOutput = velneViaActivity.openFileOutput("bitmap_beauty.png", 0);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				velneViaActivity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);
				openFileOutput.close();
				final Intent intent = new Intent();
				// The extra holds the private file name, not a full URI, under the key
				// Result_Image_URI.
				intent.putExtra("Result_Image_URI", "bitmap_beauty.png");
				// RESULT_OK is set and the activity finished only after the write and close have
				// both succeeded.
				velneViaActivity.setResult(Activity.RESULT_OK, intent);
				velneViaActivity.finish();
			}
			catch (Exception ex2) {
				// On any failure the activity stays open and shows a short toast instead of
				// returning a result.
				ex2.printStackTrace();
				Toast.makeText(velneViaActivity, "Could not save the image", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
