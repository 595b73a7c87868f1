/*
 * Reads the unique key from the private KeyPrefe preferences, or an empty string if none is
 * stored.
 */
package com.branonia.mark.helper

import android.content.Context

/** The user's stored unique key. */
class KeyPrefe(context: Context) {
    private val pref = context.getSharedPreferences("KeyPrefe", Context.MODE_PRIVATE)

    val key_UNIQ: String?
        get() = pref.getString("unique", "")
}
