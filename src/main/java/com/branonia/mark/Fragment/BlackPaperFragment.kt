/*
 * Shows three total/remaining value pairs from the server task response and decides what the start
 * button does from the remaining values. onCreateView binds and styles the views, calls getTask
 * when a connection is available, fills two banner containers and attaches the click handler.
 * getTask is asynchronous and writes the response values into the TextViews that the handler later
 * reads back as text. Until a response arrives, the handler sees whatever text the layout holds. A
 * server ex value of "01" clears the login session and sends the user to LoginActivity.
 */
package com.branonia.mark.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.branonia.mark.R
import com.branonia.mark.activity.EducationActivity
import com.branonia.mark.activity.LoginActivity
import com.branonia.mark.helper.AppUtils
import com.branonia.mark.helper.KeyPrefe
import com.branonia.mark.helper.LoginPrefe
import com.branonia.mark.helper.TokenPrefe
import com.branonia.mark.model.TaskRequest
import com.branonia.mark.model.TaskResponce
import com.fxn.cue.Cue
import com.fxn.cue.enums.Duration
import com.fxn.cue.enums.Type
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlackPaperFragment : BasicFragment() {
    /**
     * The three preference holders are created in onCreateView and read by getTask, so getTask
     * must not run before onCreateView.
     */
    private var preftoken: TokenPrefe? = null
    private var prefkey: KeyPrefe? = null
    private var preflogin: LoginPrefe? = null
    /**
     * Created in onCreateView. AdrequestIntrestial loads ads into it and needs it to be non-null.
     */
    private var interstrial: InterstitialAd? = null
    private var pad: AdView? = null
    private var pad1: AdView? = null
    /**
     * getTask writes these six fields from the response. The click handler compares the three
     * remaining fields with "0".
     */
    private var tot_imp: TextView? = null
    private var rem_imp: TextView? = null
    private var tot_clk: TextView? = null
    private var rem_clik: TextView? = null
    private var tot_dwn: TextView? = null
    private var rem_dwn: TextView? = null
    private var btnstart: Button? = null
    private var btmad: LinearLayout? = null
    private var tpads: LinearLayout? = null
    /**
     * These six labels are only looked up and styled. No data is written to them.
     */
    private var txttotal1: TextView? = null
    private var txttotal2: TextView? = null
    private var txttotal3: TextView? = null
    private var txtremain1: TextView? = null
    private var txtremain2: TextView? = null
    private var txtremain3: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_task, container, false)

        // activity!! throws if the fragment is detached. onCreateView runs only while the fragment
        // is attached.
        this.preftoken = TokenPrefe(activity!!)
        this.prefkey = KeyPrefe(activity!!)
        this.preflogin = LoginPrefe(activity!!)
        interstrial = InterstitialAd(activity!!)
        tot_imp = view.findViewById(R.id.tot_imp)
        rem_imp = view.findViewById(R.id.rem_imp)
        tot_clk = view.findViewById(R.id.tot_clk)
        rem_clik = view.findViewById(R.id.rem_clik)
        tot_dwn = view.findViewById(R.id.tot_dwn)
        rem_dwn = view.findViewById(R.id.rem_dwn)
        btnstart = view.findViewById(R.id.btnstart)

        btmad = view.findViewById(R.id.btmad)
        tpads = view.findViewById(R.id.tpads)

        txttotal1 = view.findViewById(R.id.txttotal1)
        txttotal2 = view.findViewById(R.id.txttotal2)
        txttotal3 = view.findViewById(R.id.txttotal3)
        txtremain2 = view.findViewById(R.id.txtremain2)
        txtremain1 = view.findViewById(R.id.txtremain1)
        txtremain3 = view.findViewById(R.id.txtremain3)

        AppUtils.textstyle(tot_imp!!, requireContext())
        AppUtils.textstyle(rem_imp!!, requireContext())

        AppUtils.textstyle(tot_clk!!, requireContext())
        AppUtils.textstyle(rem_clik!!, requireContext())

        AppUtils.textstyle(tot_dwn!!, requireContext())
        AppUtils.textstyle(rem_dwn!!, requireContext())

        AppUtils.textstyle(txttotal1!!, requireContext())
        AppUtils.textstyle(txttotal2!!, requireContext())
        AppUtils.textstyle(txttotal3!!, requireContext())
        AppUtils.textstyle(txtremain1!!, requireContext())
        AppUtils.textstyle(txtremain2!!, requireContext())
        AppUtils.textstyle(txtremain3!!, requireContext())

        // Without a connection no request is sent, and the counters keep their layout text.
        if (AppUtils.isConnAvailable(activity!!)) {
            getTask()

        } else {
            Toast.makeText(activity!!, "no internet conncetion", Toast.LENGTH_SHORT).show()
        }

        pad = AdView(activity!!)
        pad1 = AdView(activity!!)
        // Both containers receive the same banner id.
        AppUtils.displayBannerAds(requireContext(), btmad!!, AppUtils.bannerid)
        AppUtils.displayBannerAds(requireContext(), tpads!!, AppUtils.bannerid)
        btnstart!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The interstitial call runs on every tap, before the remaining values are
                // checked.
                AppUtils.InterstitialAds(requireContext(), AppUtils.intrestid!!)

                // The completion message shows only when all three remaining texts equal "0". Any
                // other text, including an empty string, opens EducationActivity. For example,
                // with rem_imp "0" and rem_clik "3", the second check fails and EducationActivity
                // starts. The comparison is on text, so "00" is not treated as zero.
                if (rem_imp!!.text.toString().equals("0", ignoreCase = true)) {
                    if (rem_clik!!.text.toString().equals("0", ignoreCase = true)) {
                        if (rem_dwn!!.text.toString().equals("0", ignoreCase = true)) {
                            Cue.init().with(activity!!)
                                .setMessage("Your task is complete for today")
                                .setType(Type.INFO)
                                .setDuration(Duration.SHORT)
                                .setGravity(Gravity.CENTER)
                                .show()
                        } else {
                            val i = Intent(activity!!, EducationActivity::class.java)
                            startActivity(i)
                        }
                    } else {
                        val i = Intent(activity!!, EducationActivity::class.java)
                        startActivity(i)
                    }
                } else {
                    val i = Intent(activity!!, EducationActivity::class.java)
                    startActivity(i)
                }


            }
        })

        return view
    }

    /*TaskRequest*/
    private fun getTask() {

        // Both callbacks dismiss this dialog before their isAdded check, so it closes even if the
        // fragment has left its activity.
        AppUtils.progressDialog(requireContext())
        // The request carries the user id from the login preferences and the unique key from the
        // key preferences.
        var request = TaskRequest()
        request.setmUsr(preflogin!!.KEY_UId)
        request.alter = prefkey!!.key_UNIQ
        interfaceService.Task(request).enqueue(object : Callback<TaskResponce> {
            override fun onResponse(call: Call<TaskResponce>, response: Response<TaskResponce>) {
                AppUtils.dismissProgressDialog()
                // Once the fragment is detached, requireContext would throw and the activity may
                // be gone, so the callback stops here.
                if (!isAdded) return
                try {
                    // body()!! throws when the body is null, for example on an error response. The
                    // catch below reports that case.
                    if (response.body()!!.ex != null) {
                        // Only "01" acts. Any other non-null ex value leaves the screen unchanged
                        // and does not fill the counters.
                        if (response.body()!!.ex!!.equals("01", ignoreCase = true)) {
                            preflogin!!.clearSession()
                            var i = Intent(activity, LoginActivity::class.java)
                            // CLEAR_TOP with NEW_TASK, followed by finishing the current activity,
                            // keeps the user from returning here after logout.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            i.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            startActivity(i)
                            activity!!.finish()
                        }
                    } else {
                        // This check is reached only after the body has been read successfully
                        // with a null ex.
                        if (response.code() == 200) {

                            tot_imp!!.text = response.body()!!.vwTot
                            rem_imp!!.text = response.body()!!.vwLeft

                            tot_clk!!.text = response.body()!!.clikTot
                            rem_clik!!.text = response.body()!!.clikLeft

                            tot_dwn!!.text = response.body()!!.instllTot
                            rem_dwn!!.text = response.body()!!.instllLeft
                        }

                    }
                } catch (e: Exception) {
                    // Any exception, including the null-body case, is passed to AppUtils with the
                    // screen tag and the login preferences' key_MOb value.
                    AppUtils.GetException1(requireContext(), e, "TaskResult", preflogin!!.key_MOb)

                }
            }

            override fun onFailure(call: Call<TaskResponce>, t: Throwable) {
                call.cancel()
                AppUtils.dismissProgressDialog()
                if (!isAdded) return
                val failerror = t.toString()
                // Only an exact toString match is treated as an unreachable network and shown to
                // the user. Every other failure is passed to AppUtils as text.
                if (failerror.equals("java.net.SocketException: Network is unreachable", ignoreCase = true)) {
                    Toast.makeText(requireContext(), "Network is unreachable", Toast.LENGTH_LONG).show()
                } else {
                    AppUtils.GetExceptiontext(
                        requireContext(),
                        "Failure responce---$failerror",
                        "TaskResult",
                        preflogin!!.key_MOb
                    )
                }

            }
        })
    }

    /**
     * Builds an ad request that registers a test device and loads it into interstrial.
     * interstrial!! throws if onCreateView has not yet created it.
     */
    private fun AdrequestIntrestial() {
        val adRequest = AdRequest.Builder()
            .addTestDevice("7155B5DFFACD4DFC102F4123870830E7")
            .build()

        interstrial!!.loadAd(adRequest)
    }


}
