/*
 * Routes callbacks from native ad loading, coroutine-to-future bridging, the save-and-share flow
 * and the drawing and text editors through one class, casting its two constructor objects
 * differently in each callback. onClick uses b to choose between the saved-image result and the
 * home-screen result. Both of those paths open ShareActivity with a KEY_CHOOSE bundle through the
 * logging startActivity helper in the companion. The brush callbacks clear the preview layer,
 * rebuild its brush list and invalidate it, so colour and brush changes show on the next draw.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Toast

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.gms.ads.nativead.NativeAd
import com.safedk.android.utils.Logger

import listener.ActionListener

import ads.ClickCallback
import app.ads.CheckTask
import ads.NativeAdCallback

import brush.BrushColorCallback

import kotlinx.coroutines.e0_2

import app.blur.AutoResizeTextView2
import sweet.selfie.adapter.animation.ColorListAdapter
import sweet.selfie.adapter.animation.EditActivity
import sweet.selfie.adapter.animation.ImageListAdapter
import sweet.selfie.adapter.animation.ShareActivity
import sweet.selfie.adapter.animation.StartHomeActivity
import sweet.selfie.adapter.animation.helper.DrawImageFragment
import sweet.selfie.popup.delegate.CalloutFragment
import sweet.selfie.program.advance.TextFragment

/**
 * One listener object serves many unrelated callbacks. Each callback casts c and d to the types it
 * expects, so a mismatched pair throws ClassCastException. b is read only by onClick and
 * onColorPicked.
 */
class MergedListener(
    @JvmField val c: Any?,
    @JvmField val b: Int,
    @JvmField val d: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>,
    ActionListener,
    NativeAd.OnNativeAdLoadedListener,
    ClickCallback,
    CheckTask,
    BrushColorCallback,
    DrawImageFragment.OnColorPickedListener,
    AutoResizeTextView2.OnTextResizeListener,
    ColorListAdapter.OnColorSelectedListener {

    override fun onAction() {
        // No action needed for this callback.
    }

    override fun execute() {
        // After the update check that follows a config download, nothing more is needed.
    }

    /**
     * Nothing changes unless a sticker with text data is selected, and the adapter highlight moves
     * only after the colour is applied. color must be a string Color.parseColor accepts, such as
     * "#FF0000", or it throws IllegalArgumentException before anything is updated.
     */
    override fun onColorSelected(position: Int, color: String) {
        val textFragment = c as TextFragment
        val colorListAdapter = d as ColorListAdapter
        if (textFragment.selectedSticker?.textData != null) {
            val stickerView = textFragment.selectedSticker!!
            stickerView.textData.setTextColor(Color.parseColor(color))
            stickerView.invalidate()
            colorListAdapter.setSelectedPosition(position)
        }
    }

    /**
     * d is the text captured when this listener was built, so every resize re-applies that same
     * string rather than reading the view's current text.
     */
    override fun onTextResized() {
        val calloutFragment = c as CalloutFragment
        val text = d as String
        calloutFragment.updateText(text)
    }

    /**
     * Also reached from onColorPicked when b is 7; updates the button swatch, then rebuilds the
     * brush list so every brush in it uses the new colour at the current size.
     */
    override fun onBrushColorChanged(color: Int) {
        val fragment = c as DrawImageFragment
        val colorButton = d as ImageButton
        colorButton.setBackgroundColor(color)
        fragment.previewView.setColorBrush(color)
        fragment.previewView.clearLayer()
        // The color is applied again after clearLayer, so the brush keeps it whatever the reset
        // clears.
        fragment.previewView.setColorBrush(color)
        val brushView = fragment.previewView
        brushView.setListBrush(fragment.createColoredBrushes(brushView.getSizeBrush(), color))
        fragment.previewView.invalidate()
    }

    override fun onColorPicked(position: Int) {
        // The colour picker (b = 7, d the colour button) hands a colour; the brush list (b = 6)
        // hands a position.
        if (b == 7) {
            onBrushColorChanged(position)
            return
        }
        // On the brush list path the adapter highlight and the fragment's brush set switch to the
        // chosen position. The list is then rebuilt with the preview's current colour, so picking
        // another brush keeps the colour already chosen.
        val fragment = c as DrawImageFragment
        val imageListAdapter = d as ImageListAdapter
        imageListAdapter.setSelectedPosition(position)
        fragment.io_initializeBrushes(position)
        fragment.previewView.clearLayer()
        val brushView = fragment.previewView
        brushView.setListBrush(fragment.createColoredBrushes(brushView.getSizeBrush(), fragment.previewView.getColorBrush()))
        fragment.previewView.invalidate()
    }

    /**
     * Hands source.P a callback built from the completer and the source; the returned d serves as
     * the adapter's debug tag for the future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val source = c as e0_2
        source.P(`CoroutineAdapterKt$asListenableFuture$1$1`(completer, source))
        return d
    }

    /**
     * An ad arriving after the activity is finishing or destroyed is destroyed at once rather than
     * shown; when d is null a live activity's ad is neither destroyed nor passed on.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        val activity = c as Activity
        val nativeAdCallback = d as NativeAdCallback?

        if (activity.isDestroyed || activity.isFinishing) {
            ad.destroy()
        } else {
            nativeAdCallback?.onAdReady(ad)
        }
    }

    /**
     * When b is 3, c must be a save task and d its Boolean result; any other value expects c to be
     * StartHomeActivity and d an Intent whose extras carry a path.
     */
    override fun onClick() {
        when (b) {
            3 -> {
                val saveImageTask = c as EditActivity.SaveImageTask
                val success = d as Boolean

                if (success) {
                    val shareIntent = Intent(saveImageTask.activity, ShareActivity::class.java)
                    if (saveImageTask.savedPath != null) {
                        val data = Bundle()
                        data.putString("KEY_CHOOSE", saveImageTask.savedPath)
                        // fromAct 1 is added only when flag is set, the same case in which the
                        // editor is finished below.
                        if (saveImageTask.flag) {
                            data.putInt("fromAct", 1)
                        }
                        shareIntent.putExtras(data)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(saveImageTask.activity, shareIntent)
                        saveImageTask.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                    // This runs even when savedPath was null and no share screen was started.
                    if (saveImageTask.flag) {
                        saveImageTask.activity.finish()
                    }
                } else {
                    Toast.makeText(saveImageTask.activity, "Cannot save this photo", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val startHomeActivity = c as StartHomeActivity
                val data = d as Intent

                // extras must be non-null here or the !! throws; a missing path key only skips the
                // share screen.
                val path = data.extras!!.getString("path")
                if (path != null) {
                    val shareIntent = Intent(startHomeActivity, ShareActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("KEY_CHOOSE", path)
                    // On this path fromAct is always 1, unlike the save path where it depends on
                    // flag.
                    bundle.putInt("fromAct", 1)
                    shareIntent.putExtras(bundle)
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(startHomeActivity, shareIntent)
                    startHomeActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
