// Stand-in for the ironSource SDK: builds the token object from the app's token data.
package com.ironsource.environment.c;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {

    public JSONObject a(String tokenData) throws JSONException {
        JSONObject token = new JSONObject();
        token.put("md", new JSONObject().put("appKey", tokenData == null ? "" : tokenData));
        return token;
    }
}
