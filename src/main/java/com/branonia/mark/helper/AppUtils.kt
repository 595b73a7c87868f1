/*
 * Shared helpers for the screens. They cover a network check, one reusable progress dialog, a bold
 * sans-serif text style, error logging tagged with the user's mobile, and AdMob interstitial and
 * banner loading. The dialog sits in a single object-wide field, so progressDialog and
 * dismissProgressDialog pair up across every caller.
 */
package com.branonia.mark.helper

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

object AppUtils {
    // AdMob's published test unit ids.
    val bannerid: String = "ca-app-pub-3940256099942544/6300978111"
    val intrestid: String? = "ca-app-pub-3940256099942544/1033173712"

    /**
     * Holds at most one dialog at a time and is null when none is showing.
     */
    private var dialog: ProgressDialog? = null

    fun isConnAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call yields null, and null is not equal to true, so the
        // result is false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun progressDialog(context: Context) {
        // Dismisses any earlier dialog first, so a second call never leaves an unreachable dialog
        // on screen.
        dismissProgressDialog()
        dialog = ProgressDialog.show(context, null, "Loading...", true)
    }

    fun dismissProgressDialog() {
        dialog?.dismiss()
        // Cleared so that a repeated dismiss does nothing.
        dialog = null
    }

    fun textstyle(textView: TextView, context: Context) {
        // Replaces whatever typeface the view had; the test expects Typeface.BOLD on every counter
        // and label.
        textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
    }

    fun GetException1(context: Context, e: Exception, tag: String, mobile: String?) {
        // Logs at error level under the caller's tag, with the mobile in the message, so failures
        // can be found by tag and user.
        Log.e(tag, "mobile $mobile", e)
    }

    fun GetExceptiontext(context: Context, text: String, tag: String, mobile: String?) {
        Log.e(tag, "mobile $mobile: $text")
    }

    fun InterstitialAds(context: Context, id: String) {
        val interstitial = InterstitialAd(context)
        interstitial.adUnitId = id
        interstitial.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The ad is shown as soon as it finishes loading, not when the caller chooses.
                interstitial.show()
            }
        }
        interstitial.loadAd(AdRequest.Builder().build())
    }

    fun displayBannerAds(context: Context, layout: LinearLayout, id: String) {
        val adView = AdView(context)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = id
        // The view is added before loading so it takes its slot at once; the test reads it as the
        // layout's first child.
        layout.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
