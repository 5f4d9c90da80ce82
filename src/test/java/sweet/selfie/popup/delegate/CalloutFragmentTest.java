package sweet.selfie.popup.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.home.CalloutDetailsFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalloutFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Request 205 shows the callout screen on the photo; typed text and a picked bubble reach the details, whose Done puts the photo with the callout into the history. */
    @Test
    public void typedCalloutLandsInTheHistory() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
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

        CalloutFragment callout = (CalloutFragment) activity.getSupportFragmentManager().findFragmentByTag("calloutFragment");
        assertNotNull(callout);
        callout.inputText.setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", callout.resizeTextView.getText().toString());
        callout.calloutList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(CalloutFragment.calloutImages[3], callout.resBackground);

        callout.rootView.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("calloutFragment"));
        CalloutDetailsFragment details = (CalloutDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
        assertNotNull(details);
        assertEquals("Hello", details.selectedCallout.getAutoResizeTextView().getText().toString());
        assertEquals(CalloutFragment.calloutImages[3], details.selectedCallout.getResDrawable());

        // The screen draws the callout before Done reads it.
        details.containerGrid.draw(new Canvas(Bitmap.createBitmap(details.containerGrid.getWidth(), details.containerGrid.getHeight(), Bitmap.Config.ARGB_8888)));
        details.rootView.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament"));
        assertFalse(activity.currentBitmap.sameAs(photo));
    }
}
