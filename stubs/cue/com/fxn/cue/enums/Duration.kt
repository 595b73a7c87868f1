/* Stand-in for the Cue library's durations: only the one the task screen uses. */
package com.fxn.cue.enums

import android.widget.Toast

enum class Duration(val length: Int) {
    SHORT(Toast.LENGTH_SHORT)
}
