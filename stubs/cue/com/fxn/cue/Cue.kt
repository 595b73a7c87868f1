/*
 * Stand-in for the Cue toast library, which no registry serves: only what the task screen
 * calls. show() shows the message as a toast for the set duration at the set gravity.
 */
package com.fxn.cue

import android.content.Context
import android.widget.Toast
import com.fxn.cue.enums.Duration
import com.fxn.cue.enums.Type

class Cue private constructor() {
    private var context: Context? = null
    private var message: String = ""
    private var duration = Duration.SHORT
    private var gravity = 0

    fun with(context: Context) = apply { this.context = context }

    fun setMessage(message: String) = apply { this.message = message }

    /** Every message shows as a plain toast, so the type changes nothing here. */
    fun setType(type: Type) = this

    fun setDuration(duration: Duration) = apply { this.duration = duration }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun show() {
        val toast = Toast.makeText(context, message, duration.length)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }

    companion object {
        fun init() = Cue()
    }
}
