/*
 * Tests the settings screen: logging out, checking for an update, downloading and installing a
 * newer package, and opening the three text pages. Most tests start from settings() with a
 * logged-in user. checkUpdate() clicks the update row and waits for the alert dialog the
 * asynchronous check shows. The version the backend reports, set through backend.setVersion,
 * decides whether a dialog appears at all and whether it can be dismissed.
 */
package com.pelterio.learn

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.SeetingActivity
import com.pelterio.learn.activity.UserMeanActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.base.AppConstant
import com.vondear.rxtool.RxSPTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {
    private fun settings(): SeetingActivity {
        loggedIn()
        return launch(SeetingActivity::class.java)
    }

    /**
     * The check answers asynchronously, so the latest dialog is read only once it is showing.
     */
    private fun checkUpdate(s: SeetingActivity): AlertDialog {
        s.findViewById<View>(R.id.rlCheckUpdate).performClick()
        waitUntil("the update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun logOutClearsTheTokenAndLeavesOnlyTheLoginStart() {
        // Logging out must finish both this screen and the activity behind it, start the login
        // start screen, and empty the token both in memory and in preferences.
        loggedIn()
        val behind = launch(UserMeanActivity::class.java)
        val s = launch(SeetingActivity::class.java)
        s.findViewById<View>(R.id.rlOutLogin).performClick()
        follow(LoginStartActivity::class.java)
        assertTrue(s.isFinishing && behind.isFinishing)
        assertEquals("", AppConstant.Token)
        assertEquals("", RxSPTool.getString(app, "Authorization"))
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedWithProgressAndInstalled() {
        // 300000 bytes in a repeating pattern, so the content comparison at the end catches
        // truncation or reordering.
        val apk = ByteArray(300_000) { it.toByte() }
        // The false flag here is the non-forced case, and the forced test passes true.
        backend.setVersion("1.1", 2, false, apk)
        val s = settings()
        val dialog = checkUpdate(s)
        assertEquals("发现新版本 1.1", shadowOf(dialog).title)
        // A visible negative button means this update can be declined.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        var install: Intent? = null
        // nextStarted returns null until the download has finished, and also keeps the intent once
        // one arrives.
        waitUntil("the installer") { nextStarted()?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // Both the maximum and the final progress equal the byte count, 300000, so the progress
        // must have been counted in bytes up to the end.
        assertEquals(apk.size, progress.max)
        assertEquals(apk.size, progress.progress)
        assertFalse(progress.isShowing)
        assertTrue(install!!.data!!.path!!.endsWith("/zydllsks.apk"))
        // The file saved under that name must hold exactly the bytes the backend served.
        assertTrue(apk.contentEquals(java.io.File(com.vondear.rxtool.RxFileTool.getSDCardPath(), "zydllsks.apk").readBytes()))
    }

    @Test
    fun aForcedUpdateCannotBeDismissedAndTheCurrentVersionIsSaidSo() {
        val s = settings()
        s.findViewById<View>(R.id.rlCheckUpdate).performClick()
        // With the backend's default version the check only shows a toast and no dialog.
        waitUntil("the answer") { toast() == "已是最新版本" }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        backend.setVersion("1.0.1", 1, true, ByteArray(10))
        val dialog = checkUpdate(s)
        // A forced update can be neither cancelled nor declined, because its negative button is
        // GONE.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun theThreePagesOpenInTheWebPage() {
        val s = settings()
        // Each of the three rows must open WebActivity and load its fixed address, with a fresh
        // follow for every row.
        mapOf(R.id.rlYinSi to "http://home.company.example/#/userAgreement", R.id.rlYongHu to "http://home.company.example/#/userservice",
            R.id.rlAboutUs to "http://www.company.example/aboutus/").forEach { (row, url) ->
            s.findViewById<View>(row).performClick()
            val page = follow(WebActivity::class.java)
            assertEquals(url, loadedUrl(page.findViewById<View>(R.id.webview) as android.webkit.WebView))
        }
    }
}

/** The address this web view was last asked to load. */
fun loadedUrl(w: android.webkit.WebView): String? = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWebView>(w).lastLoadedUrl
