/*
 * Robolectric tests of the task screen. Each test stores login and key preferences, may start a
 * local HTTP server on the API's port, and launches MainActivity. It then pumps the main looper
 * until the reply lands and checks counters, text style, toasts, started activities and logs. The
 * server answers POST /task from stubs/users.json, so the expected counts come from its users
 * list. The @After hook stops whichever server a test started, which frees the port for the next
 * test.
 */
package com.branonia.mark

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.branonia.mark.Fragment.BasicFragment
import com.branonia.mark.Fragment.BlackPaperFragment
import com.branonia.mark.activity.EducationActivity
import com.branonia.mark.activity.LoginActivity
import com.branonia.mark.activity.MainActivity
import com.branonia.mark.helper.AppUtils
import com.branonia.mark.helper.LoginPrefe
import com.branonia.mark.stub.TaskServer
import com.google.android.gms.ads.AdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class TaskScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only when open starts a server; when it is null, the safe call in stopServer does
     * nothing.
     */
    private var server: TaskServer? = null
    /**
     * The port is parsed from the app's base URL, so the local server listens where the app's
     * requests go.
     */
    private val port = URI(BasicFragment().MainString()).port
    /**
     * Counter order is view total, view left, click total, click left, install total and install
     * left; each index pairs with the same index in labels.
     */
    private val counters = listOf(R.id.tot_imp, R.id.rem_imp, R.id.tot_clk, R.id.rem_clik, R.id.tot_dwn, R.id.rem_dwn)
    private val labels = listOf(R.id.txttotal1, R.id.txtremain1, R.id.txttotal2, R.id.txtremain2, R.id.txttotal3, R.id.txtremain3)

    @After
    fun stopServer() {
        server?.stop()
    }

    /** Stores a login as the login screen would, starts the task API replacement on the port of
     * native-lib's base URL when asked to, and opens the app. */
    private fun open(id: String = "101", key: String = "alpha", serve: Boolean = true): MainActivity {
        // commit writes synchronously, so the values are stored before the activity reads them.
        app.getSharedPreferences("LoginPrefe", Context.MODE_PRIVATE).edit()
            .putString("uid", id).putString("mobile", "9000000$id").commit()
        app.getSharedPreferences("KeyPrefe", Context.MODE_PRIVATE).edit().putString("unique", key).commit()
        // Started before the activity so the screen's first request finds a listener.
        if (serve) server = TaskServer(port)
        // setup drives the activity through create, start and resume, so the fragment is attached
        // before the test continues.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun waitUntil(done: () -> Boolean) {
        // A ten-second cap means a reply that never comes ends the wait instead of hanging; the
        // caller's assertions then report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // The reply is handled off the main thread, and idling the main looper runs the
            // callbacks it posted, including the view updates.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openWithCounts(id: String = "101", key: String = "alpha") =
        open(id, key).also { activity -> waitUntil { activity.text(R.id.rem_dwn) != "-" } }

    /** The README's start run: the task screen for user 101 of stubs/users.json, printed. */
    @Test
    fun start() {
        val activity = openWithCounts()
        assertTrue(activity.supportFragmentManager.findFragmentById(android.R.id.content) is BlackPaperFragment)
        // Prints one line per label and counter pair, six lines in all.
        labels.zip(counters).forEach { (label, counter) -> println("${activity.text(label)}: ${activity.text(counter)}") }
    }

    @Test
    fun storedUserSeesTheirCountsInTheSharedStyle() {
        val activity = openWithCounts()
        // Expected values come from the first user in the file the server loaded.
        val counts = server!!.users[0]["counts"].asJsonObject
        val fields = listOf("vwTot", "vwLeft", "clikTot", "clikLeft", "instllTot", "instllLeft")
        // The field order mirrors counters, so element i of each list is the same figure.
        assertEquals(fields.map { counts[it].asString }, counters.map { activity.text(it) })
        (counters + labels).forEach {
            assertEquals(Typeface.BOLD, activity.findViewById<TextView>(it)!!.typeface.style)
        }
    }

    @Test
    fun offlineToastsAndSendsNothing() {
        // Without an active network, isConnAvailable returns false.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open()
        // A fixed pause, because nothing on screen changes to wait for; it gives any stray request
        // time to reach the server.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("no internet conncetion", ShadowToast.getTextOfLatestToast())
        // requests counts every hit on /task, so zero shows that no call left the app.
        assertEquals(0, server!!.requests.get())
    }

    @Test
    fun unknownKeyEndsTheSession() {
        // No user has this key, so the server answers with ex "01".
        val activity = open(key = "wrong")
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // An empty string is the getter's default, so the login preferences were cleared.
        assertEquals("", LoginPrefe(activity).KEY_UId)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedCallIsReportedWithTheMobile() {
        // No server is listening on the port, so the call fails to connect.
        open(serve = false)
        waitUntil { ShadowLog.getLogsForTag("TaskResult").isNotEmpty() }
        // single requires exactly one log under that tag, and it must carry the mobile 9000000101
        // that open built from id 101.
        assertTrue(ShadowLog.getLogsForTag("TaskResult").single().msg.contains("9000000101"))
    }

    /** A failure or an ex "01" reply comes after the screen is gone. */
    @Test
    fun leavingBeforeTheReplyIsQuiet() {
        // Two replies are tried. The empty one sends nothing before the socket closes, so the call
        // fails, and the other is a raw HTTP 200 carrying ex "01".
        listOf("", "HTTP/1.1 200 OK\r\nContent-Length: 11\r\n\r\n{\"ex\":\"01\"}").forEach { reply ->
            val held = ServerSocket(port)
            // The socket is already listening, so the screen's request connects and waits for
            // accept.
            val fragments = open(serve = false).supportFragmentManager
            // Removes the fragment synchronously, before any reply is written.
            fragments.beginTransaction().remove(fragments.findFragmentById(android.R.id.content)!!).commitNow()
            // Reads the request once, writes the canned reply, then closes both the client and
            // server sockets.
            held.use { it.accept().use { s -> s.getInputStream().read(ByteArray(4096)); s.getOutputStream().write(reply.toByteArray()) } }
            // The reply is handled with no fragment attached, and the loop moves on once the
            // loading dialog has closed.
            waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        }
    }

    @Test
    fun startWithNothingLeftShowsTheCompleteMessage() {
        // User 102 with key beta, whose counts the test expects to show nothing left.
        val activity = openWithCounts("102", "beta")
        activity.findViewById<TextView>(R.id.btnstart)!!.performClick()
        assertEquals("Your task is complete for today", ShadowToast.getTextOfLatestToast())
        // No activity is started, so Start keeps the user on this screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun startWithTasksLeftOpensEducation() {
        val activity = openWithCounts()
        activity.findViewById<TextView>(R.id.btnstart)!!.performClick()
        assertEquals(EducationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bannersFillBothAdContainers() {
        val activity = open()
        listOf(R.id.tpads, R.id.btmad).forEach {
            // Each container's first child must be the banner that displayBannerAds added.
            val banner = activity.findViewById<LinearLayout>(it)!!.getChildAt(0) as AdView
            assertEquals(AppUtils.bannerid, banner.adUnitId)
        }
    }
}
