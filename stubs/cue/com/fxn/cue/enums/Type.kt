/* Stand-in for the Cue library's message types: only the one the task screen uses. */
package com.fxn.cue.enums

enum class Type {
    INFO
}
