/*
 * Hosts the task screen by placing a BlackPaperFragment as the whole content view when the
 * activity is first created.
 */
package com.branonia.mark.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.branonia.mark.Fragment.BlackPaperFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the existing fragment and
        // adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BlackPaperFragment())
                .commit()
        }
    }
}
