/*
 * Task POST body, where mUsr carries the user id and alter carries the key.
 */
package com.branonia.mark.model

class TaskRequest {
    private var mUsr: String? = null
    var alter: String? = null

    fun setmUsr(mUsr: String?) {
        this.mUsr = mUsr
    }
}
