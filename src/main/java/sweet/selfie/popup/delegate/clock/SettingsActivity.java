/*
 * Binds the settings rows: share, policy and more each get a SettingsClickListener with index 0, 1
 * and 2, and the back row finishes the activity.
 */
package sweet.selfie.popup.delegate.clock;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sweet.camera.selfie.R;

import app.settings.SettingsClickListener;

/**
 * The settings screen: share the app, privacy policy, more apps.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_settings);
        findViewById(R.id.setting_share).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.setting_policy).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.setting_more).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.setting_back).setOnClickListener(v -> finish());
    }
}
