/*
 * Tests the learning web screen's script bridge and the screens it opens. Robolectric's web view
 * loads nothing. So the tests read what the app asked of it from the shadow: last loaded URL,
 * evaluated script and back calls. They play the page's side by calling onPageStarted and the
 * registered Android object directly. page() must come before bridge(); the OA tests expect a
 * 32-hex ssoToken first in the query, ahead of any hash route. The media tests answer the screen's
 * permission asks and activity requests, and Gallery answers the media store queries.
 */
package com.pelterio.learn

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import cn.nodemedia.NodePlayer
import com.blankj.rxbus.RxBus
import com.pelterio.learn.activity.CearmerActivity
import com.pelterio.learn.activity.ChangeHeadActivity
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.VideoActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.activity.WebViewForOaActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.ReFreSignMsg
import com.pelterio.learn.widget.MovieRecorderView
import com.vondear.rxtool.RxSPTool
import com.yanzhenjie.album.app.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import java.io.File

class WebTest : AppTest() {
    private fun web(a: Activity, id: Int = R.id.webview) = a.findViewById<View>(id) as WebView
    private fun shadow(w: WebView) = Shadow.extract<ShadowWebView>(w)
    /**
     * Logs in and stores the user name before the launch, then reports the URL as started, because
     * the bridge hands out the token according to the page shown.
     */
    private fun page(url: String = ServiceManager.home): LearnWebActivity {
        loggedIn()
        RxSPTool.putString(app, AppConstant.getSpUser, "张伟") // as the profile page stores it
        return launch(LearnWebActivity::class.java, Intent().putExtra("url", url)).also { opens(it, url) }
    }
    /** The web view starts showing url and tells the screen so (Robolectric's web view loads nothing itself). */
    private fun opens(a: Activity, url: String) = shadow(web(a)).webViewClient.onPageStarted(web(a), url, null)
    /** The object the screen registered as "Android", called as the page's script calls it. */
    private fun bridge(a: LearnWebActivity) = shadow(web(a)).getJavascriptInterface("Android") as LearnWebActivity.MyJs

    @Test
    fun thePageGetsItsTokenAndDrivesTheAppThroughTheBridge() {
        val a = page()
        assertEquals(ServiceManager.home, shadow(web(a)).lastLoadedUrl)
        val js = bridge(a)
        // On the app's own page the bridge gives the stored Authorization token.
        assertEquals(RxSPTool.getString(app, "Authorization"), js.token)
        opens(a, "https://portal.example/#/detail?id=3") // the app's page as the web view names it: no default port
        assertEquals(RxSPTool.getString(app, "Authorization"), js.token)
        onBridgeThread { js.setTitle("今日学习") }
        idle()
        assertEquals("今日学习", toast())
        var signed = false
        js.refreshSign()
        // The subscription is made after refreshSign and still receives the message, so
        // refreshSign must post ReFreSignMsg as a sticky event; a plain post would leave signed
        // false.
        RxBus.getDefault().subscribeSticky(this, object : RxBus.Callback<ReFreSignMsg>() {
            override fun onEvent(t: ReFreSignMsg) { signed = true }
        })
        assertTrue(signed)
        js.changeHead("https://portal.example:8812/files/head.png")
        assertEquals("https://portal.example:8812/files/head.png", follow(ChangeHeadActivity::class.java).intent.getStringExtra("img"))
        opens(a, "http://news.example/today") // the user followed a link out of the app's pages
        assertEquals("", js.token)
        // From that outside page loginOut is expected to start nothing and to leave
        // AppConstant.Token equal to the stored token.
        js.loginOut()
        assertEquals(null, nextStarted())
        assertEquals(RxSPTool.getString(app, "Authorization"), AppConstant.Token)
        js.startMainActivity()
        follow(MainActivity::class.java)
        assertTrue(a.isFinishing)

        // A fresh page on the app's own address: here loginOut opens the sign-in start screen,
        // finishes the web screen and empties AppConstant.Token.
        val b = page()
        bridge(b).loginOut()
        follow(LoginStartActivity::class.java)
        assertTrue(b.isFinishing)
        assertEquals("", AppConstant.Token)
    }

    @Test
    fun startOaOpensTheTitledPageWithTheOaToken() {
        val js = bridge(page())
        // startOa fetches an OA token before opening anything, so the test waits until an activity
        // is started.
        js.startOa("http://oa.example/seeyon/list.html?from=app", "待办")
        waitUntil("the OA page") { shadowOf(app).peekNextStartedActivity() != null }
        val oa = follow(WebActivity::class.java)
        assertTrue(oa.title_tv.text.toString() == "待办")
        // The token goes first in the query: list.html?from=app becomes list.html?ssoToken=<32
        // hex>&from=app.
        assertTrue(shadow(web(oa)).lastLoadedUrl!!.matches(Regex("http://oa\\.example/seeyon/list\\.html\\?ssoToken=[0-9a-f]{32}&from=app")))
        js.startOa("http://oa.example/seeyon/main.html", "门户")
        waitUntil("the second OA page") { shadowOf(app).peekNextStartedActivity() != null }
        // With no query the token becomes the whole query: main.html becomes
        // main.html?ssoToken=<32 hex>.
        assertTrue(nextStarted()!!.getStringExtra("url")!!.matches(Regex("http://oa\\.example/seeyon/main\\.html\\?ssoToken=[0-9a-f]{32}")))
        js.startOa("http://oa.example/seeyon/#/todo", "待办") // a page of no .html
        waitUntil("the third OA page") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(nextStarted()!!.getStringExtra("url")!!.matches(Regex("http://oa\\.example/seeyon/\\?ssoToken=[0-9a-f]{32}#/todo")))
    }

    @Test
    fun theOaPageGetsItsTokenAndBackWalksItsHistory() {
        loggedIn()
        RxSPTool.putString(app, AppConstant.getSpUser, "张伟")
        // The OA screen takes its address in OATYPE and its title in head, and loads the address
        // with ssoToken put ahead of x=1.
        val oa = launch(WebViewForOaActivity::class.java, Intent().putExtra("OATYPE", "http://oa.example/a.html?x=1").putExtra("head", "审批"))
        waitUntil("the OA page") { shadow(web(oa, R.id.wv_full)).lastLoadedUrl != null }
        assertTrue(shadow(web(oa, R.id.wv_full)).lastLoadedUrl!!.matches(Regex("http://oa\\.example/a\\.html\\?ssoToken=[0-9a-f]{32}&x=1")))
        // Two history entries let the web view go back, so the first tap on left_ll goes back one
        // page and the screen stays open.
        shadow(web(oa, R.id.wv_full)).pushEntryToHistory("http://oa.example/a.html")
        shadow(web(oa, R.id.wv_full)).pushEntryToHistory("http://oa.example/b.html") // the user followed a link
        oa.findViewById<View>(R.id.left_ll).performClick()
        assertFalse(oa.isFinishing)
        assertEquals(1, shadow(web(oa, R.id.wv_full)).goBackInvocations)
        // After that one step back the shadow's history holds no earlier page, and the next tap
        // closes the screen.
        oa.findViewById<View>(R.id.left_ll).performClick()
        assertTrue(oa.isFinishing)

        val hashRoute = launch(WebViewForOaActivity::class.java, Intent().putExtra("OATYPE", "http://oa.example/#/todo").putExtra("head", "审批"))
        waitUntil("the OA page of no .html") { shadow(web(hashRoute, R.id.wv_full)).lastLoadedUrl != null }
        assertTrue(shadow(web(hashRoute, R.id.wv_full)).lastLoadedUrl!!.matches(Regex("http://oa\\.example/\\?ssoToken=[0-9a-f]{32}#/todo")))
        // This OA screen is destroyed right after setup. The loop below keeps idling while its
        // delayed token request comes due; its sleeps alone add up to 40 × 25 = 1000 ms. The test
        // then passes only if that late request fails nothing.
        Robolectric.buildActivity(WebViewForOaActivity::class.java, Intent(app, WebViewForOaActivity::class.java)
            .putExtra("OATYPE", "http://oa.example/a.html").putExtra("head", "审批")).setup().destroy() // closed at once
        repeat(40) { idle(50); Thread.sleep(25) } // its token request is due after a second
    }

    @Test
    fun backWalksTheHistoryThenGoesToTheMainScreen() {
        val a = page()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, Intent().putExtra("url", ServiceManager.webUrl + "/news?id=2").putExtra("type", "2")) // a push opens its page here
        idle()
        assertEquals(ServiceManager.webUrl + "/news?id=2", shadow(web(a)).lastLoadedUrl)
        // startVideo takes a path and loads it under ServiceManager.webUrl in the same web view:
        // /detail?id=7 becomes webUrl + /detail?id=7.
        bridge(a).startVideo("/detail?id=7")
        idle()
        assertEquals(ServiceManager.webUrl + "/detail?id=7", shadow(web(a)).lastLoadedUrl)
        // With an earlier entry the first back goes back in the page; the second, with nothing to
        // go back to, opens the main screen and finishes this one.
        shadow(web(a)).pushEntryToHistory(ServiceManager.home)
        shadow(web(a)).pushEntryToHistory(ServiceManager.webUrl + "/detail?id=7")
        a.onBackPressed()
        assertEquals(1, shadow(web(a)).goBackInvocations)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        follow(MainActivity::class.java)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aRecordedVideoUploadsAndIsHandedToThePage() {
        val a = page()
        val js = bridge(a)
        // takeVideo asks one permission per call, camera first and then audio; only the third
        // call, with both granted, opens the recorder.
        js.takeVideo()
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        js.takeVideo()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        js.takeVideo()
        val camera = follow(CearmerActivity::class.java)
        val recorder = camera.findViewById<MovieRecorderView>(R.id.movieRecorderView)
        // The first tap starts recording and the file is written while recording; the second tap
        // stops it and finishes the recorder, and the upload follows.
        camera.findViewById<View>(R.id.tvRecord).performClick()
        assertTrue(recorder.isRecording)
        recorder.recordFile.writeBytes(ByteArray(2048) { 7 }) // what the camera wrote
        camera.findViewById<View>(R.id.tvRecord).performClick()
        assertTrue(camera.isFinishing)
        // The upload's answer reaches the page as javascript:sendVideo('<address>').
        waitUntil("the upload") { shadow(web(a)).lastEvaluatedJavascript?.startsWith("javascript:sendVideo(") == true }
        // The greedy group takes everything between the first (' and the last ').
        val url = Regex("sendVideo\\('(.*)'\\)").find(shadow(web(a)).lastEvaluatedJavascript)!!.groupValues[1]
        assertTrue(url.startsWith("https://portal.example:8812/files/") && url.endsWith(".mp4"))

        val later = page() // a page opened afterwards gets no old recording
        // Twenty rounds of idle and a 25 ms sleep give a leftover recording time to reach the new
        // page before the check that no script was run there.
        repeat(20) { idle(50); Thread.sleep(25) }
        assertEquals(null, shadow(web(later)).lastEvaluatedJavascript)
    }

    @Test
    fun aPickedVideoUploadsAndTheFilePickerAsksForStorage() {
        // A real file of 1000 bytes; Gallery gives its path as the media item's data.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1000) { 3 }) }
        Gallery.picked = listOf(video.path)
        // Registered under the media store authority, so the screen's query for the picked item is
        // answered by Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val a = page()
        bridge(a).selectorVideo()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        // The pick answers with EXTERNAL_CONTENT_URI/12; Gallery ignores the id and returns
        // clip.mp4's path, which is what gets uploaded.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(pick.intent.data, "12")))
        waitUntil("the upload") { shadow(web(a)).lastEvaluatedJavascript?.startsWith("javascript:sendVideo('https://portal.example:8812/files/") == true }

        // The first pickFile only asks for storage; once both storage permissions are granted, the
        // second starts the GET_CONTENT picker.
        bridge(a).pickFile()
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bridge(a).pickFile()
        val file = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, file.intent.action)
        // The same media item as before is handed back, and its upload reaches the page through
        // sendFile.
        shadowOf(a).receiveResult(file.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(pick.intent.data, "12")))
        waitUntil("the file upload") { shadow(web(a)).lastEvaluatedJavascript?.startsWith("javascript:sendFile('") == true }
        assertTrue("https://portal.example:8812/files/" in shadow(web(a)).lastEvaluatedJavascript)

        bridge(a).selectorVideo() // picked in an app whose provider gives no cursor
        val other = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(other.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.example.files/video/3")))
        // No assertion follows: the test passes as long as handling this URI fails nothing.
        idle()
    }

    @Test
    fun aPhotoPickOpensTheAlbum() {
        val js = bridge(page())
        onBridgeThread { js.selectorPhoto() }
        idle()
        // The photo pick shows a sheet whose album item opens the album library's activity.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选一张")
        follow(AlbumActivity::class.java)
    }

    @Test
    fun shareOffersWeChatOnlyWhenItIsInstalled() {
        val js = bridge(page())
        onBridgeThread { js.shareContent("https://portal.example:443/#/share?id=3", "好文", "一起看", "https://portal.example:443/#/detail?id=3") }
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // With the package not installed this item toasts an install notice, and AppConstant.url
        // already holds shareContent's fourth argument.
        sheet.findViewById<View>(R.id.weChatLl).performClick()
        assertEquals("请先安装微信客户端", toast())
        assertEquals("https://portal.example:443/#/detail?id=3", AppConstant.url)
        // Once a package of that name is installed, even with a signature the SDK won't accept,
        // the other share item shows no install toast, so the toast count stays the same.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION") signatures = arrayOf(android.content.pm.Signature("3082")) // not the signature the SDK expects
        })
        val before = org.robolectric.shadows.ShadowToast.shownToastCount()
        sheet.findViewById<View>(R.id.weChatCricleLl).performClick()
        assertEquals(before, org.robolectric.shadows.ShadowToast.shownToastCount())
    }

    @Test
    fun theVideoMonitorPlaysTheAddressUntilClosed() {
        val js = bridge(page())
        js.showVideo("rtsp://camera.example/live/1")
        // VideoActivity is built from the intent showVideo started, so its player can be read.
        val controller = Robolectric.buildActivity(VideoActivity::class.java, nextStarted()).setup()
        val player = controller.get().nodePlayer!!
        // The player keeps the address in a field named inputUrl, read by reflection; destroying
        // the screen stops playback.
        assertEquals("rtsp://camera.example/live/1", ReflectionHelpers.getField<String>(player, "inputUrl"))
        assertTrue(player.isPlaying)
        controller.destroy()
        assertFalse(player.isPlaying)
    }
}

/** The media store as the gallery app answers it: one item per picked file, its path as data and 1 in every other column. */
class Gallery : ContentProvider() {
    /**
     * picked is shared by every Gallery instance and every test; it is read on each query, so it
     * is set before the provider is set up.
     */
    companion object { var picked = listOf<String>() }
    override fun onCreate() = true
    /**
     * The URI, selection, arguments and sort are ignored, so any item id, such as 12, gives one
     * row per picked file, with a value for each column in the projection.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(p).apply { picked.forEach { f -> addRow(p!!.map { if (it == MediaStore.MediaColumns.DATA) f else "1" }) } }
    /**
     * Every URI is typed video/mp4, and writes change nothing: insert gives null, delete and
     * update 0.
     */
    override fun getType(u: Uri) = "video/mp4"
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
