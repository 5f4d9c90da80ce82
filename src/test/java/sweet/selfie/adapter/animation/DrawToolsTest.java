/*
 * Opens each editing tool on a real solid-colour photo and checks the pixels of the result. open()
 * writes the photo as a PNG, launches EditActivity on it and runs the main looper. Each test then
 * opens a tool through an EditActivity method or showFragment, finds the tool's fragment by tag,
 * and drives it through its views, listeners or public methods before pressing done. drag() maps
 * photo coordinates to screen with the tool view's own matrix and sends a down, moves and an up,
 * drawing a frame after each event because nothing else draws. Each test ends by reading pixels of
 * activity.currentBitmap where the tool acted and where the photo must stay unchanged.
 */
package sweet.selfie.adapter.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.background.BackgroundFragment;
import app.blender.BlenderFragment;
import app.border.listeners.OuterColorListener;
import app.border.listeners.OuterSeekBarListener;
import com.squareup.picasso.PicassoProvider;
import com.sweet.camera.selfie.R;
import sweet.selfie.AppTestRunner;
import sweet.selfie.adapter.animation.helper.DrawImageFragment;
import sweet.selfie.leading.MaskFragment;
import sweet.selfie.loader.ads.BrushFragment;
import sweet.selfie.transport.animator.settings.BorderFragment;
import sweet.selfie.transport.di.AddPhotoDetailsFragment;

/** Each tool opened the way EditActivity opens it, used on a real photo, its result in the history. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawToolsTest {
    /**
     * The application context provides the cache directory for the photo file and the assets for
     * the frame test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private EditActivity open(int width, int height, int color) throws Exception {
        // Registers Picasso's provider by hand before the activity is built, since Picasso takes
        // its context from that provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Bitmap bitmap = filled(width, height, color);
        // Every test reuses the same file name, so each open() overwrites the previous photo.
        File file = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditActivity.class);
        // The photo is passed by path with fromFile set. The fixed orientation and request extras
        // are the values this test launches the activity with.
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", 600);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Idling after setup lets work that the activity posted while loading the photo run before
        // a tool is opened.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the tools' worker threads finish and their posts run. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 20 ms sleep, about 400 ms in all, each followed by an idle, so
        // results that worker threads post back to the main thread get run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Fragment shown(EditActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A drag along the given photo points, sent in the view's screen coordinates. */
    private static void drag(View view, Matrix toScreen, float[] photoPoints) throws InterruptedException {
        // The points are x,y pairs. Cloning keeps mapPoints from overwriting the caller's array.
        float[] points = photoPoints.clone();
        toScreen.mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            // The first pair becomes ACTION_DOWN and every later pair an ACTION_MOVE. For example,
            // 4 pairs give 1 down and 3 moves, followed by an up at the last pair.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            // Settling and drawing after each event lets background work and the redraw happen
            // between touches, as they would on a device.
            settle();
            frame(view);
        }
        long now = SystemClock.uptimeMillis();
        // The up reuses the last x,y pair, at indices length - 2 and length - 1.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        frame(view);
    }

    /** The frame a device draws after each invalidate; Robolectric draws none by itself. */
    private static void frame(View view) {
        // Adding 1 to each size keeps the bitmap valid when the view is 0 wide or high, because
        // createBitmap rejects a zero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth() + 1, view.getHeight() + 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aDrawnStrokeComesBackInTheHistory() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        activity.openDraw();
        idle();
        DrawImageFragment draw = (DrawImageFragment) shown(activity, "drawImageFragment");

        // A horizontal stroke at photo y 40 from x 10 to 110, turned into screen points with the
        // draw view's canvasMatrix.
        drag(draw.drawView, draw.drawView.canvasMatrix, new float[]{10, 40, 40, 40, 70, 40, 110, 40});
        draw.getView().findViewById(R.id.btnDone).performClick();
        idle();

        // (60, 40) lies on the stroke, while (60, 5) is far above it and must stay white.
        assertNotEquals(Color.WHITE, activity.currentBitmap.getPixel(60, 40));
        assertEquals(Color.WHITE, activity.currentBitmap.getPixel(60, 5));
    }

    @Test
    public void theChosenTextSizeSurvivesAnEraserChange() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        activity.openDraw();
        idle();
        DrawImageFragment draw = (DrawImageFragment) shown(activity, "drawImageFragment");
        draw.llText.performClick();
        // Running tasks delayed by up to 300 ms lets the text fragment appear before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        DrawTextFragment text = (DrawTextFragment) shown(activity, "textDrawFragment");
        text.drawTextView.setText("Hi");
        text.sizeSeekBar.setProgress(80);
        text.doneButton.performClick();
        idle();
        // The text size is recorded after the text has been confirmed and before the eraser is
        // touched.
        float size = draw.drawView.getSizeText();

        draw.llEraser.performClick();
        idle();
        draw.sbSize.setProgress(60);
        // Changing the size bar while the eraser is active must leave the text size unchanged.
        assertEquals(size, draw.drawView.getSizeText(), 0.01f);
    }

    @Test
    public void aSolidBrushStrokeComesBackInTheHistory() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        activity.openBrush();
        idle();
        BrushFragment brush = (BrushFragment) shown(activity, "brushFragment");
        brush.getView().findViewById(R.id.btnSolid).performClick();
        // The first frame sets the view's screen-to-photo mapping.
        brush.brushView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        // The stroke runs from photo x 5 to 115 at y 40 and is mapped with viewMatrix, which the
        // frame drawn just before sets up.
        drag(brush.brushView, brush.brushView.viewMatrix, new float[]{5, 40, 40, 40, 80, 40, 115, 40});
        brush.getView().findViewById(R.id.btnDone).performClick();
        idle();

        // An exact match with the brush colour means the solid stroke fully covers the pixel at
        // (60, 40).
        assertEquals(brush.brushView.color, activity.currentBitmap.getPixel(60, 40));
        assertEquals(Color.WHITE, activity.currentBitmap.getPixel(60, 2));
    }

    @Test
    public void aLightMaskCutsIntoThePhoto() throws Exception {
        // A black photo makes any non-black pixel after the screen blend come from the overlay.
        EditActivity activity = open(120, 80, Color.BLACK);
        activity.openMask();
        idle();
        MaskFragment mask = (MaskFragment) shown(activity, "maskFragment");

        // Selects overlay 1 through the adapter's callback, as a tap would. settle() then waits
        // for the overlay to be applied.
        mask.overlayAdapter.callback.onItemSelected(1);
        settle();
        mask.buttonDone.performClick();
        idle();

        // Screen blending leaves black where the light is clear and takes the light's colour
        // where it is opaque.
        Bitmap result = activity.currentBitmap;
        int lit = 0;
        for (int x = 0; x < result.getWidth(); x++) {
            for (int y = 0; y < result.getHeight(); y++) {
                if (result.getPixel(x, y) != Color.BLACK) {
                    lit++;
                }
            }
        }
        assertTrue(lit > 0);
        // For 120x80 there are 9,600 pixels, so lit must be between 1 and 9,599: partly covered,
        // not untouched and not fully covered.
        assertTrue(lit < result.getWidth() * result.getHeight());
    }

    @Test
    public void aBlendedSecondPhotoShowsAtTheSetOpacity() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        activity.openBlend();
        idle();
        BlenderFragment blend = (BlenderFragment) shown(activity, "overlayFragment");
        // The source is copied before blending so the expected values below do not change if
        // sourceBitmap changes.
        Bitmap background = blend.sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // What request 8228 hands over: a second photo as the current sticker.
        blend.addStickerFromBitmap(filled(background.getWidth(), background.getHeight(), Color.BLUE));
        // Matching the sticker's matrix to the canvas places the full-size blue photo over the
        // pixel at (2, 2).
        blend.currentSticker.setMatix(blend.canvasView.canvasMatrix);
        blend.opacitySeekBar.setProgress(50);
        blend.saveButton.performClick();
        idle();

        int under = background.getPixel(2, 2);
        int shown = activity.currentBitmap.getPixel(2, 2);
        // With a white photo underneath and alpha 127, expected blue is (255*128 + 255*127)/255 =
        // 255 and red is 255*128/255 = 128. A tolerance of 3 allows for rounding.
        int alpha = 127;
        assertEquals((Color.blue(under) * (255 - alpha) + 255 * alpha) / 255f, Color.blue(shown), 3);
        assertEquals(Color.red(under) * (255 - alpha) / 255f, Color.red(shown), 3);
    }

    @Test
    public void aBlurredSecondPhotoMixesItsColoursAcrossAnEdge() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        activity.openBlend();
        idle();
        BlenderFragment blend = (BlenderFragment) shown(activity, "overlayFragment");
        // A 60x40 photo, red in columns 0 to 29 and blue in columns 30 to 59, so column 30 is the
        // first blue column at the edge.
        Bitmap halves = filled(60, 40, Color.RED);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        blend.addStickerFromBitmap(halves);
        blend.blurSeekBar.setProgress(10);

        int edge = blend.currentSticker.blurredBitmap.getPixel(30, 20);
        assertEquals(255, Color.alpha(edge));
        // An edge pixel that stays opaque but has both red and blue above 60 shows the blur mixing
        // the two halves.
        assertTrue(Color.red(edge) > 60 && Color.blue(edge) > 60);
    }

    @Test
    public void aPickedBackgroundPhotoShowsBehindThePhoto() throws Exception {
        EditActivity activity = open(120, 80, Color.RED);
        activity.openBackground();
        settle();
        BackgroundFragment background = (BackgroundFragment) shown(activity, "backgroundFragment");

        // What request 835 hands over.
        background.fitBitmapToView(filled(90, 160, Color.GREEN));
        background.saveButton.performClick();
        idle();

        // The result takes the background's width of 90, with green in the corner and the red
        // photo at the centre (45, 80).
        assertEquals(90, activity.currentBitmap.getWidth());
        assertEquals(Color.GREEN, activity.currentBitmap.getPixel(2, 2));
        assertEquals(Color.RED, activity.currentBitmap.getPixel(45, 80));
    }

    @Test
    public void aChosenFrameDrawsTheBorderOfTheResult() throws Exception {
        EditActivity activity = open(120, 160, Color.WHITE);
        activity.openFrame();
        idle();
        FrameFragment frame = (FrameFragment) shown(activity, "frameFragment");
        Bitmap art;
        // The same frame asset is decoded here so its corner colour can be compared with the
        // result.
        try (InputStream in = context.getAssets().open("frames/classic/classic_1.png")) {
            art = BitmapFactory.decodeStream(in);
        }

        // Goes through FrameLoader's item-click path, as a tap on the first list entry would.
        new FrameLoader(frame).onItemClicked(new FrameItem("frames/classic/classic_1.png"), 0);
        frame.onFrameOk();
        idle();

        Bitmap result = activity.currentBitmap;
        // The result near its corner takes the art's corner colour, while its centre keeps the
        // white photo.
        assertEquals(art.getPixel(0, 0), result.getPixel(2, 2));
        assertEquals(Color.WHITE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void aFrameOkWithoutFrameKeepsThePhoto() throws Exception {
        EditActivity activity = open(120, 160, Color.WHITE);
        activity.openFrame();
        idle();

        ((FrameFragment) shown(activity, "frameFragment")).onFrameOk();
        idle();

        // With no frame chosen, OK leaves the corner of the photo white.
        assertEquals(Color.WHITE, activity.currentBitmap.getPixel(2, 2));
    }

    @Test
    public void theBorderWidthAndColourShowInTheResult() throws Exception {
        EditActivity activity = open(100, 100, Color.BLUE);
        activity.openBorder();
        idle();
        BorderFragment border = (BorderFragment) shown(activity, "borderFragment");

        // Calls the listeners directly with progress 20 and fromUser set to true, as touches on
        // the seek bar and colour picker would.
        new OuterSeekBarListener(border).onProgressChanged(border.sbOuter, 20, true);
        new OuterColorListener(border).onColorSelected(Color.RED);
        border.getView().findViewById(R.id.btnDone).performClick();
        idle();

        // (1, 50) on the left edge falls inside the red border, while the centre (50, 50) keeps
        // the blue photo.
        assertEquals(Color.RED, activity.currentBitmap.getPixel(1, 50));
        assertEquals(Color.BLUE, activity.currentBitmap.getPixel(50, 50));
    }

    @Test
    public void anAddedPhotoIsLaidOverThePhoto() throws Exception {
        EditActivity activity = open(120, 80, Color.WHITE);
        // This tool is created and shown through showFragment instead of an open method.
        AddPhotoDetailsFragment addPhoto = new AddPhotoDetailsFragment();
        activity.showFragment(addPhoto, "photoFragment");
        idle();

        addPhoto.addPhoto(filled(60, 40, Color.BLUE));
        addPhoto.getView().findViewById(R.id.btnDone).performClick();
        idle();

        // The centre (60, 40) of the 120x80 photo is covered by the 60x40 blue photo, while the
        // corner (2, 2) is not.
        assertEquals(Color.BLUE, activity.currentBitmap.getPixel(60, 40));
        assertEquals(Color.WHITE, activity.currentBitmap.getPixel(2, 2));
    }
}
