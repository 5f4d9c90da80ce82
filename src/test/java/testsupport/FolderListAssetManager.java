package testsupport;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric lists an asset folder with the files of its subfolders ("emoji/a.png"); a device
 * lists the direct entries only ("emoji"). This shadow gives the device's answer.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class FolderListAssetManager extends ShadowArscAssetManager14 {
    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        LinkedHashSet<String> direct = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            direct.add(slash < 0 ? name : name.substring(0, slash));
        }
        return direct.toArray(new String[0]);
    }
}
