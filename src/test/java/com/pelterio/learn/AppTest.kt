package com.pelterio.learn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.rxbus.RxBus
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.utils.MyUtilJava
import com.pelterio.learn.utils.PermissionUtil
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxSPTool
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend
import java.time.Duration

/** Runs the app under Robolectric against the backend stand-in, as its host would, and reads its screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: the splash GIF plays through to its end
abstract class AppTest {
    companion object {
        val backend: Backend = Backend.start(8812)
    }

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshState() {
        backend.reset()
        // static state of the app's process, which Robolectric keeps between tests
        AppConstant.Token = ""
        AppConstant.canOneLogin = true
        PermissionUtil.isShow = false
        PermissionUtil.isRefusedLocationPermission = false
        MyUtilJava::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0L) } // no recent click
        System.clearProperty("quicklogin.sim")
    }

    /** An installed app carries its signing certificate (MainActivity reads it); Robolectric's package has none. */
    @Before
    fun signedPackage() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(android.content.pm.Signature("3082010a0282010100"))
    }

    private val screens = mutableListOf<Activity>()

    /** The screens of a test end with it (Robolectric destroys none): they hear no later test's events (e.g. a logout). */
    @After
    fun closeScreens() {
        screens.forEach { RxBus.getDefault().unregister(it) }
    }

    /** Not the first launch: the consent was given before. */
    fun consented() = RxSPTool.putInt(app, PermissionUtil.APP_FIRST, 1)

    /** Logged in as this number, as a login stores it. */
    fun loggedIn(phone: String = "13800000001") {
        consented()
        RxSPTool.putString(app, "Authorization", backend.login(phone))
        AppConstant.Token = RxSPTool.getString(app, "Authorization")
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper (its clock in steps of 50 ms) and the network run until the condition holds (10 s at most). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle(50)
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { screens += it }

    /** The activity that the app started last, launched as Android would launch it (null when none was started). */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> follow(cls: Class<T>): T {
        val intent = nextStarted() ?: throw AssertionError("no activity started")
        if (intent.component?.className != cls.name) fail("started ${intent.component?.className}, not ${cls.name}")
        return launch(cls, intent)
    }

    /** Taps the first view under root showing this text. */
    fun tapText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(root) ?: throw AssertionError("no \"$text\" shown")).performClick()
        idle()
    }

    /** Row i of a list, scrolled into sight as a user would. */
    fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Scrolls the list to its end and lets it come to rest, as a finger's swipe would. */
    fun scrollToEnd(list: RecyclerView) {
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        idle(3000)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The texts a user sees on this screen. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
