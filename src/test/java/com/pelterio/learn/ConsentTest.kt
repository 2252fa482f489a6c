/*
 * Tests the first-launch consent dialog. Agreeing stores the consent flag and requests location
 * permission. Declining twice finishes the screen and stores -1, and agreeing later stores 1. Each
 * link in the consent text opens a web page titled with the link's own words. The dialog is taken
 * as the latest shown dialog, and its buttons are found by their visible text.
 */
package com.pelterio.learn

import android.Manifest
import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.utils.PermissionUtil
import com.pelterio.learn.widget.MainPermissionDialog
import com.vondear.rxtool.RxSPTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ConsentTest : AppTest() {
    private fun consentDialog() = ShadowDialog.getLatestDialog() as MainPermissionDialog

    private fun tap(dialog: Dialog, word: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == word) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        idle()
    }

    private fun storedConsent() = RxSPTool.getInt(app, PermissionUtil.APP_FIRST)

    @Test
    fun agreeingStoresTheConsentAndAsksForLocation() {
        // A stored login without the consent flag, so the consent dialog is expected on
        // MainActivity.
        RxSPTool.putString(app, "Authorization", backend.login("13800000001"))
        val main = launch(MainActivity::class.java)
        val dialog = consentDialog()
        assertTrue(dialog.isShowing)
        tap(dialog, "同意")
        assertFalse(dialog.isShowing)
        assertEquals(1, storedConsent())
        val asked = shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))

        // The count of dialogs shown so far lets the next launch prove it adds none once consent
        // is stored.
        val shown = ShadowDialog.getShownDialogs().size
        launch(LoginStartActivity::class.java)
        assertEquals("no consent dialog on the next launch", shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun decliningAsksAgainAndDecliningTwiceExits() {
        val first = launch(LoginStartActivity::class.java)
        tap(consentDialog(), "不同意")
        val again = ShadowDialog.getLatestDialog()
        assertTrue(texts(again.window!!.decorView).contains("您需要同意《星海隐私政策》，才能继续使用我们的哦。"))
        tap(again, "暂不")
        assertTrue(first.isFinishing)
        // The refusal is stored as -1, yet the next launch below still shows the consent dialog.
        assertEquals(-1, storedConsent())

        launch(LoginStartActivity::class.java)
        val dialog = consentDialog()
        tap(dialog, "不同意")
        // Agreeing from the follow-up dialog also closes the original consent dialog and stores 1.
        tap(ShadowDialog.getLatestDialog(), "去同意")
        assertFalse(dialog.isShowing)
        assertEquals(1, storedConsent())
    }

    @Test
    fun consentLinksOpenWebPagesWithTheirTitles() {
        launch(LoginStartActivity::class.java)
        val content = consentDialog().findViewById<TextView>(R.id.contentTv)
        val text = content.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Each span is clicked directly, as a tap on the link would be, and the WebActivity it
        // started is launched so its title can be read.
        val titles = links.map { link ->
            link.onClick(content)
            val web = follow(WebActivity::class.java)
            assertEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), web.title_tv.text.toString())
            web.title_tv.text.toString()
        }
        assertEquals(listOf("《用户协议》", "《隐私政策》", "《星海接入的第三方SDK》"), titles)
    }
}
