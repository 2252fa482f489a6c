/*
 * Tests the login flows under Robolectric against a test backend: the start screen's agreement
 * dialog, SMS code login, one-click SIM login and an expired token. Each test launches a screen,
 * acts on its views, then uses follow to get the activity it started and waitUntil to poll for
 * asynchronous answers. State carries between steps through the app's preferences (the
 * Authorization token and the last user) and AppConstant.Token, which the assertions compare.
 * openVerification returns only once the backend holds a code, so callers can read backend.smsCode
 * straight away.
 */
package com.pelterio.learn

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.helper.UnifyUiConfig
import com.pelterio.learn.activity.LoginActivity
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.VerificationActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.widget.AgreePerDialog
import com.pelterio.learn.widget.VerifyCodeView
import com.vondear.rxtool.RxSPTool
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_login_start.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginTest : AppTest() {
    /**
     * The number the tests log in with; the "user" preference is compared against it after a
     * login.
     */
    private val phone = "13800000001"

    /**
     * Reads the token saved under "Authorization"; the tests expect an empty string when no login
     * succeeded.
     */
    private fun storedToken() = RxSPTool.getString(app, "Authorization")

    /**
     * The code view is a composite, and its child at index 1 is the EditText that takes the code.
     * Setting a full code there submits it, with no button click, as the first test shows.
     */
    private fun codeInput(verify: VerificationActivity) =
        verify.findViewById<VerifyCodeView>(R.id.verify_code_view).getChildAt(1) as EditText

    /** LoginActivity → VerificationActivity for this number, once its code is sent. */
    private fun openVerification(number: String): VerificationActivity {
        val login = launch(LoginActivity::class.java)
        login.et_account.setText(number)
        login.tv_getvertify.performClick()
        val verify = follow(VerificationActivity::class.java)
        // Polls until the backend has issued a code for this number, so the returned screen is
        // ready for that code.
        waitUntil("the SMS code") { backend.smsCode(number) != null }
        return verify
    }

    @Test
    fun smsCodeLoginOpensTheMainScreen() {
        consented()
        val start = launch(LoginStartActivity::class.java)
        start.btnPhone.performClick()
        // The box is not yet ticked, so this tap shows the agreement dialog instead of opening the
        // login. idle lets the dialog appear.
        idle()
        assertNull("the agreement comes first", nextStarted())
        (ShadowDialog.getLatestDialog() as AgreePerDialog).findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(start.cbUser.isChecked)
        // Agreeing ticked the box, so the same tap now goes on to LoginActivity.
        start.btnPhone.performClick()

        val login = follow(LoginActivity::class.java)
        // With the number field empty, tapping shows a toast asking for a number and starts
        // nothing.
        login.tv_getvertify.performClick()
        assertEquals("请输入手机号", toast())
        assertNull(nextStarted())
        login.et_account.setText(phone)
        login.tv_getvertify.performClick()

        val verify = follow(VerificationActivity::class.java)
        assertTrue(texts(verify).contains(phone))
        waitUntil("the SMS code") { backend.smsCode(phone) != null }
        val resend = verify.findViewById<TextView>(R.id.tvGetCode)
        // Once the code is sent, the resend label is disabled and counts down from 60.
        assertFalse(resend.isEnabled)
        assertEquals("重新发送(60)", resend.text.toString())

        codeInput(verify).setText(backend.smsCode(phone))
        // Submitting the code is asynchronous, so the test polls until some activity has been
        // started.
        waitUntil("the main screen") { shadowOf(app).peekNextStartedActivity() != null }
        follow(MainActivity::class.java)
        // The verification screen finishes itself. The token is saved in preferences and mirrored
        // in AppConstant.Token, and the number is saved under "user".
        assertTrue(verify.isFinishing)
        assertTrue(storedToken().isNotEmpty())
        assertEquals(storedToken(), AppConstant.Token)
        assertEquals(phone, RxSPTool.getString(app, "user"))
    }

    @Test
    fun wrongCodeShowsTheBackendsMessageAndTheCountdownEnds() {
        consented()
        val verify = openVerification(phone)
        val first = backend.smsCode(phone)
        // Chooses a code that is sure to differ from the real one: 111111 if the sent code is
        // 000000, otherwise 000000.
        codeInput(verify).setText(if (first == "000000") "111111" else "000000")
        waitUntil("the answer") { toast() == "验证码错误，请重新输入" }
        assertNull(nextStarted())
        assertFalse(verify.isFinishing)
        assertEquals("", storedToken())

        val resend = verify.findViewById<TextView>(R.id.tvGetCode)
        // Moves the clock on 60 seconds, the length of the countdown, so the resend label becomes
        // enabled again.
        idle(60_000)
        assertTrue(resend.isEnabled)
        assertEquals("获取验证码", resend.text.toString())
        resend.performClick()
        assertFalse(resend.isEnabled)
        // A resend replaces the stored code, so the test waits until it differs from the first
        // one.
        waitUntil("a new code") { backend.smsCode(phone) != first }
    }

    @Test
    fun lastNumberIsPrefilledAndGetsOneCodeOnAQuickReentryAndAStoredTokenSkipsTheLogin() {
        consented()
        // The saved "user" value fills the number field when the login screen opens.
        RxSPTool.putString(app, "user", phone)
        assertEquals(phone, launch(LoginActivity::class.java).et_account.text.toString())
        // The second tap comes before the first start completes. Only one VerificationActivity may
        // start, and it carries the number as the "phone" extra.
        val again = launch(LoginActivity::class.java) // entered again at once
        again.tv_getvertify.performClick()
        again.tv_getvertify.performClick()
        assertEquals(phone, nextStarted()!!.getStringExtra("phone"))
        assertNull("a double tap opens it once", nextStarted())

        // With a stored token, both the start screen and the login screen go straight to
        // MainActivity and finish.
        loggedIn(phone)
        val start = launch(LoginStartActivity::class.java)
        follow(MainActivity::class.java)
        assertTrue(start.isFinishing)
        val login = launch(LoginActivity::class.java)
        follow(MainActivity::class.java)
        assertTrue(login.isFinishing)
    }

    @Test
    fun agreementDialogLinksOpenWebPagesAndDecliningLeavesTheBoxEmpty() {
        consented()
        val start = launch(LoginStartActivity::class.java)
        start.btnPhone.performClick()
        // As in the first test, tapping with the box unticked shows the agreement dialog.
        val dialog = ShadowDialog.getLatestDialog() as AgreePerDialog
        dialog.findViewById<View>(R.id.tv_userText).performClick()
        assertEquals("用户协议", follow(WebActivity::class.java).title_tv.text.toString())
        dialog.findViewById<View>(R.id.tvPermission).performClick()
        assertEquals("隐私协议", follow(WebActivity::class.java).title_tv.text.toString())
        // Declining closes the dialog and leaves the box unticked.
        dialog.findViewById<View>(R.id.btnNotAgree).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(start.cbUser.isChecked)
    }

    @Test
    fun oneClickLoginWithASimOpensTheMainScreen() {
        // Gives the one-click login a SIM number to work with.
        System.setProperty("quicklogin.sim", "13800000002")
        consented()
        // buildActivity keeps the controller, so the test can drive this screen's lifecycle by
        // hand.
        val start = Robolectric.buildActivity(LoginStartActivity::class.java).setup()
        idle() // the number is fetched and the authorization page opens over this screen, which stops
        // The auth page covers this screen, so it is paused and stopped as Android would do.
        start.pause().stop()
        waitUntil("the one-click login") { shadowOf(app).peekNextStartedActivity() != null }
        follow(MainActivity::class.java)
        start.destroy() // Android ends the finished screen
        assertTrue(storedToken().isNotEmpty())
        // After a one-click login completes, the flag reads false.
        assertFalse(AppConstant.canOneLogin)

        // the edit button of the auth page (the stand-in shows none, it keeps the page's config) opens the phone login
        val config = QuickLogin::class.java.getDeclaredField("uiConfig").apply { isAccessible = true }.get(QuickLogin.getInstance()) as UnifyUiConfig
        // the page finds its login button's background by name
        app.getDrawable(app.resources.getIdentifier(config.settings["loginBtnBackgroundRes"] as String, "drawable", app.packageName))
        // single fails unless the auth page config holds exactly one custom view with the id
        // edit_btn.
        val edit = config.customViews.single { it.viewId == "edit_btn" }
        // Calls the button's listener directly, as the auth page would on a tap.
        edit.listener.onClick(edit.view.context, edit.view)
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun oneClickFailuresStayOnThePhoneLogin() {
        consented()
        // No one-click login follows within a second. Nothing is started, and the start screen
        // stays open.
        val noSim = launch(LoginStartActivity::class.java)
        idle(1000)
        assertNull(nextStarted())
        assertFalse(noSim.isFinishing)

        // The backend does not know this SIM number. Its message appears as a toast, and no token
        // is saved.
        System.setProperty("quicklogin.sim", "13900000000")
        val unknown = launch(LoginStartActivity::class.java)
        waitUntil("the backend's answer") { toast() == "该手机号未注册，请联系管理员" }
        assertNull(nextStarted())
        assertFalse(unknown.isFinishing)
        assertEquals("", storedToken())
    }

    @Test
    fun anExpiredTokenReturnsToLoginStartWithTheMessage() {
        loggedIn(phone)
        // Clearing the backend makes the stored token unknown to the server, so MainActivity's
        // first request is rejected.
        backend.reset() // the server no longer knows the token
        val main = launch(MainActivity::class.java)
        waitUntil("the logout") { toast() == "登录已过期，请重新登录" }
        follow(LoginStartActivity::class.java)
        // The logout finishes MainActivity and clears the token in both preferences and
        // AppConstant.
        assertTrue(main.isFinishing)
        assertEquals("", storedToken())
        assertEquals("", AppConstant.Token)
    }
}
