/*
 * Holds one shared static list. The class initialiser creates it empty and logs which branch ran,
 * so packs is non-null as soon as the class loads.
 */
package app.border.listeners;

import android.util.Log;

import java.util.ArrayList;

public final class PackRegistry {

    public static ArrayList<Object> packs;

    static {
        if (packs == null) {
            Log.w("IS PACKS NULL?", "YES");
            packs = new ArrayList<>();
        } else {
            Log.w("IS PACKS NULL?", "NO");
        }
    }
}
