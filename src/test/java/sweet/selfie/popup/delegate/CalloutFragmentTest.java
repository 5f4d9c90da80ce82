/*
 * Tests the callout flow of the edit activity. The activity is started with request 205 on a saved
 * photo. The text and bubble picked on the callout fragment are carried to the callout details
 * fragment, which has its own colour tabs, drag handling, undo/redo history and a Done button that
 * writes back to the activity. Each screen is found through the fragment manager by its tag, and
 * the main looper is idled after every click so transactions and posted work complete before the
 * next assertion.
 */
package sweet.selfie.popup.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import sweet.selfie.AppTestRunner;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.home.CalloutDetailsFragment;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalloutFragmentTest {
    /**
     * The Robolectric application context, used for the cache directory and for building the
     * launch intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sends a full down, move, up gesture to the view at times 0, 10 and 20 ms, with coordinates
     * in the view's own space.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Starts the editor on a white photo with request 205, which shows the callout screen. */
    private CalloutFragment openCallout(Bitmap photo) throws Exception {
        // Registers Picasso's content provider so that Picasso has a context when the callout
        // screens load images through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each call overwrites the same cache file, so each test starts from the photo it passes
        // in.
        File file = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 0);
        intent.putExtra("request", 205);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if no fragment was added under "calloutFragment".
        return (CalloutFragment) activity.getSupportFragmentManager().findFragmentByTag("calloutFragment");
    }

    private static Bitmap whitePhoto() {
        // A plain white square; any change made by the callout shows up in the sameAs comparison
        // at the end.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        return photo;
    }

    /**
     * Clicks the view and then idles the main looper, so click handlers that post work or commit
     * fragments have finished.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Request 205 shows the callout screen on the photo; typed text and a picked bubble reach the details, whose Done puts the photo with the callout into the history. */
    @Test
    public void typedCalloutLandsInTheHistory() throws Exception {
        Bitmap photo = whitePhoto();
        CalloutFragment callout = openCallout(photo);
        EditActivity activity = (EditActivity) callout.getActivity();
        assertNotNull(callout);
        // Typed text is expected to be copied into the auto-resizing text view once the main
        // looper has run.
        callout.inputText.setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", callout.resizeTextView.getText().toString());
        // Picking list position 3 sets the fragment's background to the fourth entry of
        // calloutImages.
        callout.calloutList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(CalloutFragment.calloutImages[3], callout.resBackground);

        callout.rootView.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(callout.isAdded());
        // The tag spelling must match the one the details fragment is added under, or this lookup
        // returns null.
        CalloutDetailsFragment details = (CalloutDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
        assertNotNull(details);
        assertEquals("Hello", details.selectedCallout.getAutoResizeTextView().getText().toString());
        assertEquals(CalloutFragment.calloutImages[3], details.selectedCallout.getResDrawable());

        // The screen draws the callout, then a drag moves it from the corner onto the photo.
        Canvas screen = new Canvas(Bitmap.createBitmap(details.containerGrid.getWidth(), details.containerGrid.getHeight(), Bitmap.Config.ARGB_8888));
        details.containerGrid.draw(screen);
        drag(details.selectedCallout, 100, 90, 300, 600);
        details.containerGrid.draw(screen);
        // The top-bar button hides the bar with Done and, still on screen itself, brings it back.
        View topBar = details.rootView.findViewById(R.id.buttonDemo);
        View done = details.rootView.findViewById(R.id.buttonDone);
        click(topBar);
        // After the first click the top-bar button stays shown while the Done button is hidden; a
        // second click shows Done again.
        assertTrue(topBar.isShown() && !done.isShown());
        click(topBar);
        assertTrue(done.isShown());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(details.isAdded());
        // The history's new current bitmap must differ from the plain white photo, which shows the
        // callout was drawn onto it.
        assertFalse(activity.currentBitmap.sameAs(photo));
    }

    /** The colour list colours the bubble on the Fill tab and the text on the Text Color tab; "none" clears the fill. */
    @Test
    public void colourTabsColourFillOrText() throws Exception {
        CalloutFragment callout = openCallout(whitePhoto());
        callout.inputText.setText("Hi");
        click(callout.rootView.findViewById(R.id.btnDone));
        CalloutDetailsFragment details = (CalloutDetailsFragment) callout.getActivity().getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
        // Records the starting text colour to show that colouring the fill leaves the text
        // untouched.
        int textColor = details.selectedCallout.getAutoResizeTextView().getCurrentTextColor();

        // The Fill tab is active by default, so position 3 (0xFFF44336) sets the bubble fill and
        // not the text colour.
        click(((ColorListAdapter.ColorViewHolder) details.reColor.findViewHolderForAdapterPosition(3)).cardView);
        assertEquals(0xFFF44336, details.selectedCallout.getfillColor());
        assertEquals(textColor, details.selectedCallout.getAutoResizeTextView().getCurrentTextColor());

        // After switching to the Text Color tab, position 4 (0xFFE91E63) recolours only the text,
        // and the fill picked earlier stays in place.
        click(details.btnTextColor);
        click(((ColorListAdapter.ColorViewHolder) details.reColor.findViewHolderForAdapterPosition(4)).cardView);
        assertEquals(0xFFE91E63, details.selectedCallout.getAutoResizeTextView().getCurrentTextColor());
        assertEquals(0xFFF44336, details.selectedCallout.getfillColor());

        click(details.btnFill);
        // The none view at position 0 on the Fill tab sets the fill colour to -1.
        click(((ColorListAdapter.ColorViewHolder) details.reColor.findViewHolderForAdapterPosition(0)).noneView);
        assertEquals(-1, details.selectedCallout.getfillColor());
    }

    /** Bitmaps handed back to the details (text, stickers) form its history: undo stops at the first, redo brings the undone one back. */
    @Test
    public void detailsHistoryUndoesAndRedoes() throws Exception {
        CalloutFragment callout = openCallout(whitePhoto());
        click(callout.rootView.findViewById(R.id.btnDone));
        CalloutDetailsFragment details = (CalloutDetailsFragment) callout.getActivity().getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
        Bitmap first = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        Bitmap second = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        second.eraseColor(Color.BLUE);
        // With a single entry the undo button stays invisible; a second entry makes it visible and
        // becomes the displayed base bitmap.
        details.pushHistory(first);
        assertEquals(View.INVISIBLE, details.buttonUndo.getVisibility());
        details.pushHistory(second);
        assertEquals(View.VISIBLE, details.buttonUndo.getVisibility());
        assertEquals(Color.BLUE, details.baseBitmap.getPixel(10, 10));

        click(details.buttonUndo);
        assertEquals(Color.RED, details.baseBitmap.getPixel(10, 10));
        assertEquals(View.VISIBLE, details.buttonRedo.getVisibility());
        // A second undo while already at the first entry changes nothing: the base stays red.
        click(details.buttonUndo);
        assertEquals(Color.RED, details.baseBitmap.getPixel(10, 10));

        click(details.buttonRedo);
        // Redo restores the blue entry, and the redo button hides because nothing is left to redo.
        assertEquals(Color.BLUE, details.baseBitmap.getPixel(10, 10));
        assertEquals(View.INVISIBLE, details.buttonRedo.getVisibility());
    }
}
