/*
 * Drives the main screen after a login: the bottom bar and pager, back-press handling, the publish
 * sheet, and the home page's JavaScript bridge, including photo and video uploads. onBridgeThread
 * runs a bridge call on its own thread, as the web view does, and rethrows any failure on the test
 * thread. OnMainScreen supplies a logged-in MainActivity whose profile has loaded. It also has
 * helpers to reach a fragment and the home web view's shadow, and to report a page start, because
 * Robolectric's web view loads nothing itself. startedUrl takes one started intent per call, so
 * each call must match exactly one start.
 */
package com.pelterio.learn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.rxbus.RxBus
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.LoginActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.VideoActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.ReFreCaoGaoBean
import com.pelterio.learn.bean.ReFreSendBean
import com.pelterio.learn.fragment.HomeFragment
import com.pelterio.learn.fragment.MyFragment
import com.pelterio.learn.widget.MyNavigation
import com.yanzhenjie.album.R as AlbumR
import com.yanzhenjie.album.app.album.AlbumActivity
import cn.jpush.android.api.JPushInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File

/** Calls the page's bridge as the web view does: on a thread of its own, not the main one. */
fun onBridgeThread(call: () -> Unit) {
    // The worker thread stores what it throws here. join comes before the read, so the value is
    // visible on the test thread.
    var failure: Throwable? = null
    Thread { try { call() } catch (t: Throwable) { failure = t } }.apply { start(); join() }
    // Rethrown so that a failed assertion inside call fails the test instead of dying with the
    // worker thread.
    failure?.let { throw it }
}

/** Tests that start on the main screen, logged in. */
abstract class OnMainScreen : AppTest() {
    fun openMain(phone: String = "13800000001"): MainActivity {
        // Stores a login for this number before the screen starts, so MainActivity opens logged
        // in.
        loggedIn(phone)
        val main = launch(MainActivity::class.java)
        // A non-empty user name on the profile page shows that the profile request has answered.
        waitUntil("the profile to load") { page<MyFragment>(main).requireView().findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        // Drains every queued started intent, including the permission request, so later
        // nextStarted calls see only what the test itself causes.
        while (nextStarted() != null) Unit // the permission request at start
        return main
    }

    /**
     * Takes the first fragment of type T among the activity's fragments. first throws if there is
     * none.
     */
    inline fun <reified T : Fragment> page(main: MainActivity): T = main.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * The shadow exposes the history, the last loaded URL and the last evaluated script that the
     * tests check.
     */
    fun homeWeb(main: MainActivity): ShadowWebView = Shadow.extract(page<HomeFragment>(main).requireView().findViewById<WebView>(R.id.mWebview))

    /** The home web view starts showing url and tells the page so (Robolectric's web view loads nothing itself). */
    fun homeOpens(main: MainActivity, url: String = ServiceManager.home) =
        homeWeb(main).webViewClient.onPageStarted(page<HomeFragment>(main).requireView().findViewById(R.id.mWebview), url, null)

    fun startedUrl(cls: Class<*>): String? {
        // The !! fails the test if nothing was started. The target class must match cls before the
        // "url" extra is returned.
        val intent = nextStarted()!!
        assertEquals(cls.name, intent.component?.className)
        return intent.getStringExtra("url")
    }
}

class MainTest : OnMainScreen() {
    @Test
    fun theBottomBarSwitchesPagesAndThePushIdReachesTheBackend() {
        val main = openMain()
        val bar = main.findViewById<MyNavigation>(R.id.myNavigation)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // The label of each bar item, or "" where an item shows no text. The middle slot has no
        // label.
        assertEquals(listOf("首页", "工作台", "", "通讯录", "我的"), (0 until bar.childCount).map { texts(bar.getChildAt(it)).firstOrNull() ?: "" })
        assertEquals(View.INVISIBLE, bar.getChildAt(2).visibility)
        // The order visits a different item on each click. idle lets the pager settle before the
        // bar and the pager are compared.
        for (item in listOf(4, 3, 1, 0)) {
            bar.getChildAt(item).performClick()
            idle()
            assertEquals(item, pager.currentItem)
            assertEquals(item, bar.currentItem)
            assertTrue(bar.getChildAt(item).isSelected)
        }
        // Setting the pager directly behaves like a swipe, and the bar follows it.
        pager.currentItem = 3 // a swipe marks its item too
        assertEquals(3, bar.currentItem)
        // Once logged in, the app sends the push registration id to the backend under the user's
        // number.
        waitUntil("the push id to reach the backend") { backend.deviceToken("13800000001") != null }
        assertEquals(JPushInterface.getRegistrationID(app), backend.deviceToken("13800000001"))
    }

    @Test
    fun backWalksTheHomeHistoryThenTwoQuickBacksExit() {
        val main = openMain()
        val web = homeWeb(main)
        // With history to go back through, the first back press calls goBack once on the web view
        // and shows no exit toast.
        web.pushEntryToHistory(ServiceManager.home) // the page loaded, then the user opened a link in it
        web.pushEntryToHistory(ServiceManager.webUrl + "/detail?id=1")
        main.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertEquals(null, toast())
        main.onBackPressed()
        // The next back press does not exit; it shows the exit prompt.
        assertEquals("再按一次退出", toast())
        val first = System.currentTimeMillis()
        // Waits more than two seconds of real time, so the next press counts as a first press
        // again.
        waitUntil("more than two seconds to pass: too slow for a second press") { System.currentTimeMillis() - first > 2000 }
        // That press only prompts again. The press straight after it finishes the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun thePublishMenuShowsDaysAndDraftsAndOpensItsPages() {
        val main = openMain()
        main.findViewById<View>(R.id.ivSend).performClick()
        idle()
        // The publish sheet is the latest dialog, and its decor view holds all its rows.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The sheet shows the number of days from a fixed start date to today, so the expected
        // text is computed the same way.
        val days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse("2019-03-01"), java.time.LocalDate.now())
        assertTrue(texts(sheet).containsAll(listOf("您已加入示例科技${days}天", "草稿2")))
        // Each sheet option must open LearnWebActivity with its own ServiceManager URL.
        val pages = mapOf(R.id.llQuestion to ServiceManager.quizList, R.id.llTiWen to ServiceManager.publishQuiz, R.id.llSendWrod to ServiceManager.submit,
            R.id.tvCaoGao to ServiceManager.draftBox, R.id.sendThink to ServiceManager.publishIdea, R.id.llSendVideo to ServiceManager.publishVideo)
        for ((id, url) in pages) {
            sheet.findViewById<View>(id).performClick()
            // startedUrl takes this click's start, so every option is checked against exactly one
            // intent.
            assertEquals(url, startedUrl(LearnWebActivity::class.java))
        }
        // Raising the draft count on the backend and posting ReFreCaoGaoBean makes the open sheet
        // reload its count.
        backend.setCount("13800000001", "drafts", 5)
        RxBus.getDefault().post(ReFreCaoGaoBean()) // a page changed the drafts
        waitUntil("the draft count to reload") { "草稿5" in texts(sheet) }
    }

    @Test
    fun theHomePageDrivesTheAppThroughItsBridge() {
        val main = openMain()
        val web = homeWeb(main)
        assertEquals(ServiceManager.home, web.lastLoadedUrl)
        // The bridge object is registered under the name "Android".
        val js = web.getJavascriptInterface("Android") as HomeFragment.MyJs
        // getToken returns the token only while the started page is on the app's own host. A page
        // outside it, as on the next line, gets "".
        homeOpens(main)
        assertEquals(AppConstant.Token, js.getToken())
        homeOpens(main, "http://news.example/today") // the user followed a link out of the app's pages
        assertEquals("", js.getToken())
        homeOpens(main, "https://portal.example/#/detail?id=1") // back on the app's page, as the web view names it: no default port
        assertEquals(AppConstant.Token, js.getToken())
        // setTitle runs off the main thread. idle runs what it hands to the main looper, which
        // shows the title as a toast.
        onBridgeThread { js.setTitle("学习中心") }
        idle()
        assertEquals("学习中心", toast())
        // startVideo appends the relative path to ServiceManager.webUrl.
        js.startVideo("/video?id=7")
        assertEquals(ServiceManager.webUrl + "/video?id=7", startedUrl(LearnWebActivity::class.java))
        // showVideo passes the stream URL unchanged to VideoActivity.
        js.showVideo("rtsp://camera.example/live/1")
        assertEquals("rtsp://camera.example/live/1", startedUrl(VideoActivity::class.java))
        // With a deeper page in history, a sticky ReFreSendBean sends the web view back to home
        // and runs sendSuccess there.
        web.pushEntryToHistory(ServiceManager.webUrl + "/detail?id=1")
        RxBus.getDefault().postSticky(ReFreSendBean()) // something was published: back to the home page
        idle()
        assertEquals(ServiceManager.home, web.lastLoadedUrl)
        assertEquals("javascript:sendSuccess()", web.lastEvaluatedJavascript)
        // loginOut opens LoginActivity, finishes main and clears AppConstant.Token.
        js.loginOut()
        follow(LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals("", AppConstant.Token)
    }

    @Test
    fun photosAndVideosPickedForTheHomePageUploadAndReachIt() {
        val main = openMain()
        val web = homeWeb(main)
        val js = web.getJavascriptInterface("Android") as HomeFragment.MyJs
        // Registers Gallery under MediaStore's authority, so the album's media queries reach it.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY) // the device's gallery: two photos
        // Writes two real 8×8 JPEGs to the cache, so the album can decode them. Their paths are
        // what Gallery reports.
        Gallery.picked = listOf("a.jpg", "b.jpg").map { File(app.cacheDir, it).apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }.path }
        // The album reads storage, so both storage permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        homeOpens(main)
        // selectorPhoto shows a choice dialog, which the next step answers by tapping the album
        // option.
        onBridgeThread { js.selectorPhoto() }
        idle()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选一张")
        val album = follow(AlbumActivity::class.java)
        val list = album.findViewById<RecyclerView>(AlbumR.id.recycler_view)
        // Waits until both gallery photos are bound as rows.
        waitUntil("the gallery's photos") { list.childCount == 2 }
        for (i in 0..1) list.getChildAt(i).findViewById<View>(AlbumR.id.check_box).performClick()
        // The finish menu action returns both checked photos to the home page for upload.
        album.findViewById<Toolbar>(AlbumR.id.toolbar).menu.performIdentifierAction(AlbumR.id.album_menu_finish, 0)
        waitUntil("the photo upload") { web.lastEvaluatedJavascript?.startsWith("javascript:sendFile('") == true }
        // Both uploaded file URLs end up in the single sendFile call.
        assertEquals(2, Regex("https://portal.example:8812/files/").findAll(web.lastEvaluatedJavascript).count())

        // Any 1000-byte file serves as the picked video.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1000) { 3 }) }
        Gallery.picked = listOf(video.path)
        js.selectorVideo()
        // selectorVideo starts an ACTION_PICK for a result. The reply points at item 12 under the
        // picker's own URI.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(pick.intent.data, "12")))
        // The uploaded video's URL is passed to the page through sendVideo.
        waitUntil("the video upload") { web.lastEvaluatedJavascript?.startsWith("javascript:sendVideo(\"https://portal.example:8812/files/") == true }
        // A reply whose provider gives no cursor. The test passes as long as handling it throws
        // nothing.
        js.selectorVideo() // picked in an app whose provider gives no cursor
        val other = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(other.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.example.files/video/3")))
        idle()
    }
}
