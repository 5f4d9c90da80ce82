/*
 * Checks that the share screen shows a photo passed to it by file path, and that its share button
 * starts a chooser wrapping a send intent that carries that path. Robolectric runs the activity
 * and records the activities it starts.
 */
package com.sweet.camera.selfie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sweet.selfie.adapter.animation.ShareActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsTheSavedPhotoAndSharesIt() throws Exception {
        // The photo goes in the app's cache directory and is fully written before the activity is
        // built, because the image is already showing once setup returns.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The width of 40 is the value checked against the shown drawable further down.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("KEY_CHOOSE", photo.getAbsolutePath());
        intent.putExtra("fromAct", 1);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        ImageView image = activity.findViewById(R.id.share_image);
        assertNotNull(image.getDrawable());
        // A width of 40 ties the drawable to the file written above.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.share_btn_share).performClick();
        // Robolectric records started activities instead of launching them; this returns the first
        // one not yet read, here the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected stream is the bare absolute path parsed as a Uri, with no scheme.
        assertEquals(Uri.parse(photo.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
