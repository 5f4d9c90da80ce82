/*
 * Passes the app key to the c_2 instance and returns its JSON, replacing the md entry with d_2's
 * result for it when that result is non-null.
 */
package app.ads

import com.ironsource.environment.c.c_2
import com.ironsource.environment.c.d_2

import org.json.JSONException
import org.json.JSONObject

class b {
    @JvmField
    val a = IronSourceAppKey.a()

    @JvmField
    val b = c_2()

    @Throws(JSONException::class)
    fun a(): JSONObject {
        val tokenData = this.b.a(this.a)
        return a(tokenData)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun a(data: JSONObject): JSONObject {
            val jsonMdObject = d_2.a(data.optJSONObject("md"))
            if (jsonMdObject != null) {
                data.put("md", jsonMdObject)
            }
            return data
        }
    }
}
