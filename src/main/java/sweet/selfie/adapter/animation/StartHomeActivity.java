package sweet.selfie.adapter.animation;

import app.ui.listeners.HomeLayout;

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
}
