// Stand-in for the ironSource SDK: cleans the "md" part of a token (a copy, or null without one).
package com.ironsource.environment.c;

import org.json.JSONException;
import org.json.JSONObject;

public final class d_2 {

    public static JSONObject a(JSONObject md) throws JSONException {
        return md == null ? null : new JSONObject(md.toString());
    }
}
