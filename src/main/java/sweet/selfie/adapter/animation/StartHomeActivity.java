package sweet.selfie.adapter.animation;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ads.AdDispatcher;
import app.ui.listeners.HomeLayout;
import imaging.BitmapUtils;
import util.ActivityUtils;

/**
 * The launcher: the home screen with its menu buttons and slider, built once the start-up has
 * set up the ads.
 */
public class StartHomeActivity extends CameraBaseActivity {

    @Override
    public void initContent() {
        HomeLayout homeLayout = new HomeLayout(this);
        homeLayout.setupButtons();
        homeLayout.setupSlider();
    }

    /**
     * A camera capture (startCameraCapture's fixed temp file, code 509) or a picked photo (its
     * Uri) opens in the editor under the code that asked for it. A result that carries a saved
     * photo's "path" opens the share screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 509) {
            File file = new File(ActivityUtils.getTempDir(this, ""), "tmppic141218.jpg");
            startEditActivity(this, file.getAbsolutePath(), BitmapUtils.getExifOrientation(this, Uri.fromFile(file)), requestCode, true);
        } else if (data != null && data.getExtras() != null && data.getExtras().getString("path") != null) {
            AdDispatcher.showInterstitialChain(this, new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(this, 0, data));
        } else if (data != null && data.getData() != null) {
            startEditActivity(this, BitmapUtils.getPathFromIntent(data), BitmapUtils.getExifOrientation(this, data.getData()), requestCode, false);
        }
    }
}
