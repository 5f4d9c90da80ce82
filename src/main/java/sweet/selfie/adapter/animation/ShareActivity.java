/*
 * Shows the photo whose Uri string arrives as the extra KEY_CHOOSE and offers it to other apps
 * through a share chooser. Without that extra the screen closes at once.
 */
package sweet.selfie.adapter.animation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sweet.camera.selfie.R;

/**
 * Shows a saved photo (KEY_CHOOSE: its MediaStore Uri) and shares it. fromAct is 1 when
 * the photo comes from a finished edit.
 */
public class ShareActivity extends AppCompatActivity {
    public Uri photoUri;
    public int fromAct;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qjactivity_share);
        Bundle extras = getIntent().getExtras();
        String chosen = extras == null ? null : extras.getString("KEY_CHOOSE");
        fromAct = extras == null ? 0 : extras.getInt("fromAct");
        // A missing bundle and a missing key both land here. The return stops setup from parsing a
        // null string.
        if (chosen == null) {
            finish();
            return;
        }
        photoUri = Uri.parse(chosen);
        ((ImageView) findViewById(R.id.share_image)).setImageURI(photoUri);
        findViewById(R.id.share_btn_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, photoUri);
            // Lets the receiving app read a content Uri that it holds no permission of its own
            // for.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(send, "Share:"));
        });
        findViewById(R.id.share_btn_back).setOnClickListener(v -> finish());
    }
}
