/*
 * Sets up the gallery screen: it sets the layout, starts the banner chain in the sponsored frame,
 * adds an album fragment to the container, and makes the cancel button act as Back.
 */
package sweet.selfie.adapter.animation;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ads.AdDispatcher;

import com.sweet.camera.selfie.R;

public class GalleryActivity extends AppCompatActivity {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qjactivity_gallery);
        // Must follow setContentView so that the sponsored FrameLayout can be found.
        AdDispatcher.loadBannerChain(this, (FrameLayout) findViewById(R.id.fml_list_photo_sponsored), 1);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.gallery_fragment_container, new GalleryAlbumFragment(), null);
        transaction.commit();

        // Cancel calls onBackPressed, so it closes the screen the same way the system Back key
        // does.
        findViewById(R.id.btnCancel).setOnClickListener(v -> GalleryActivity.this.onBackPressed());
    }
}
