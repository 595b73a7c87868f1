/*
 * Reads the stored user id and mobile from the private LoginPrefe preferences, each empty when
 * absent; clearSession wipes both.
 */
package com.branonia.mark.helper

import android.content.Context

/** The stored login: user id and mobile number. */
class LoginPrefe(context: Context) {
    private val pref = context.getSharedPreferences("LoginPrefe", Context.MODE_PRIVATE)

    val KEY_UId: String?
        get() = pref.getString("uid", "")

    val key_MOb: String?
        get() = pref.getString("mobile", "")

    fun clearSession() {
        pref.edit().clear().apply()
    }
}
