/*
 * Maps an instance ID to a q_2 using the plumbus value found under that ID in a JSON config.
 */
package com.ironsource.mediationsdk.a

import com.ironsource.mediationsdk.demandOnly.q_2
import com.safedk.android.internal.partials.IronSourceVideoBridge

import org.json.JSONObject

interface a_2 {

    fun a(instanceId: String): q_2

    class a_3 (
        private val a: JSONObject? = IronSourceVideoBridge.jsonObjectInit()
    ) : a_2 {

        override fun a(instanceId: String): q_2 {
            // A null config or a missing ID entry leads to q_2.b(); optString never returns null,
            // so once the entry exists q_2.a_2 is always used.
            val instanceConfig = a?.optJSONObject(instanceId)
            val plumbus = instanceConfig?.optString("plumbus")
            return plumbus?.let { q_2.a_2(it) } ?: q_2.b()
        }
    }
}
