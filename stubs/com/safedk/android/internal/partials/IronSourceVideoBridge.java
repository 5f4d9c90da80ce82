// Stand-in for the SafeDK SDK: its ironSource bridge; the instance config starts empty.
package com.safedk.android.internal.partials;

import org.json.JSONObject;

public final class IronSourceVideoBridge {

    public static JSONObject jsonObjectInit() {
        return new JSONObject();
    }
}
