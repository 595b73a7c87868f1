package com.branonia.mark.helper

import android.content.Context

/** The stored token preferences; the task screen only opens them. */
class TokenPrefe(context: Context) {
    init {
        context.getSharedPreferences("TokenPrefe", Context.MODE_PRIVATE)
    }
}
