/*
 * Tests entry points driven from outside the app: push notification clicks handled by
 * OpenClickActivity, answers from WeChat handled by WXEntryActivity, plus the swipe card screen
 * and the publish page. click() wraps notification extras in the JMessageExtra JSON and returns
 * the intent the click screen started. fromWeChat() builds an intent holding a response bundle and
 * a checksum so that the entry activity accepts it. The WeChat tests set AppConstant.learn to
 * false before launching the entry activity.
 */
package com.pelterio.learn

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.OpenClickActivity
import com.pelterio.learn.activity.SendWrodActivity
import com.pelterio.learn.activity.TestActivity
import com.pelterio.learn.activity.UserMeanActivity
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.utils.PaySuccessDialog
import com.pelterio.learn.widget.SwipeCardView
import com.pelterio.learn.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PushAndWeChatTest : AppTest() {
    /**
     * Every expected web address starts with this prefix, and a relative path from the extras is
     * appended after the "#".
     */
    private val web = "https://portal.example:443/#"

    /** Clicks the notification whose extras are these, as the push service hands them on. */
    private fun click(extras: String): Intent {
        // The extras text is inserted unquoted as the n_extras value, so it must be valid JSON
        // itself. The !! fails the test if no activity was started.
        launch(OpenClickActivity::class.java, Intent().putExtra("JMessageExtra", """{"msg_id":"1","n_extras":$extras}"""))
        return nextStarted()!!
    }

    @Test
    fun aPushClickOpensThePageBuiltFromItsExtras() {
        loggedIn()
        val opened = click("""{"OATYPE":"2","type":23,"url":"/task","orderPactId":"P9","reviewInfoId":"R5"}""")
        assertEquals(LearnWebActivity::class.java.name, opened.component!!.className)
        // For OATYPE 2 and type 23 the path gets orderPactId and mainTaskSchedule=2, and
        // reviewInfoId is dropped.
        assertEquals("$web/task?orderPactId=P9&mainTaskSchedule=2", opened.getStringExtra("url"))
        // The web page is launched with that same intent to show the address reaches the WebView
        // unchanged.
        val page = launch(LearnWebActivity::class.java, opened)
        assertEquals("$web/task?orderPactId=P9&mainTaskSchedule=2", loadedUrl(page.findViewById<View>(R.id.webview) as android.webkit.WebView))
    }

    @Test
    fun theAddressFollowsOaTypeAndType() {
        loggedIn()
        fun url(oaType: String, type: Int) =
            click("""{"OATYPE":"$oaType","type":$type,"url":"/t","orderPactId":"P","reviewInfoId":"R"}""").getStringExtra("url")
        // Type 4 ignores the url extra entirely. Types 11 and 20 keep reviewInfoId and add
        // subTaskSchedule 1.0 and 10.0. Types 22 and 26 both map to mainTaskSchedule=1.
        assertEquals("$web/detection", url("2", 4))
        assertEquals("$web/t?reviewInfoId=R&orderPactId=P&subTaskSchedule=1.0", url("2", 11))
        assertEquals("$web/t?reviewInfoId=R&orderPactId=P&subTaskSchedule=10.0", url("2", 20))
        assertEquals("$web/t?orderPactId=P&mainTaskSchedule=1", url("2", 22))
        assertEquals("$web/t?orderPactId=P&mainTaskSchedule=1", url("2", 26))
        assertEquals("$web/t?reviewInfoId=R&orderPactId=P", url("2", 24))
        assertEquals("$web/t?orderPactId=P&mainTaskSchedule=3", url("2", 25))
        assertEquals("$web/t?orderPactId=P&mainTaskSchedule=4", url("2", 28))
        // Type 21 produces an intent with no url extra at all.
        assertEquals(null, url("2", 21))
        // For OATYPE 1 and 4 the url extra is passed on as given, without the web prefix.
        assertEquals("/t", url("1", 0))
        assertEquals("/t", url("4", 0))
        // OATYPE 3 opens the main screen instead, and no url or ids are needed.
        val main = click("""{"OATYPE":"3","type":0}""")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    /** The intent WeChat sends back with this answer, signed as the SDK checks it. */
    private fun fromWeChat(resp: BaseResp): Intent {
        // toBundle writes the response fields, and _wxapi_command_type below tells the receiver
        // which response type to rebuild from them.
        val b = Bundle().also { resp.toBundle(it) }
        // The checksum comes from the SDK's own routine, reached by reflection and called with
        // null, 0 and the WeChat package name. The same package name is placed in
        // _mmessage_appPackage.
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.java, String::class.java).invoke(null, null, 0, "com.tencent.mm")
        return Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", checksum as ByteArray)
            .putExtra("_wxapi_command_type", resp.type)
    }

    /**
     * errCode 0 is the SDK's success code. The payment outcome travels in extMsg, where the tests
     * expect status "20" to report paid and "10" to report failed.
     */
    private fun payResult(status: String) = WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = """{"status":"$status","errMsg":"ok"}""" }

    @Test
    fun aMiniProgramPaymentReportsPaidOrFailed() {
        loggedIn()
        AppConstant.learn = false
        val behind = launch(UserMeanActivity::class.java)
        val paid = launch(WXEntryActivity::class.java, fromWeChat(payResult("20")))
        assertTrue(paid.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        // The success dialog must show with no owner activity, and the activity behind must stay
        // open.
        assertTrue(dialog is PaySuccessDialog && dialog.isShowing && dialog.ownerActivity == null && "支付成功" in texts(dialog.window!!.decorView))
        assertTrue(!behind.isFinishing)

        launch(WXEntryActivity::class.java, fromWeChat(payResult("10")))
        assertEquals("支付失败", toast())
        // A cancel or auth-denied errCode finishes the entry activity even though extMsg still
        // says status "20".
        val cancelled = launch(WXEntryActivity::class.java, fromWeChat(payResult("20").apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }))
        assertTrue(cancelled.isFinishing)
        val denied = launch(WXEntryActivity::class.java, fromWeChat(payResult("20").apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }))
        assertTrue(denied.isFinishing)
    }

    @Test
    fun aSharedPageOpensFromWeChat() {
        loggedIn()
        AppConstant.learn = false
        // The extInfo extra carries a full address, which must reach LearnWebActivity unchanged as
        // its url extra.
        val intent = Intent().putExtra("_wxappextendobject_extInfo", "$web/detail?id=3")
        launch(WXEntryActivity::class.java, intent)
        assertEquals("$web/detail?id=3", follow(LearnWebActivity::class.java).intent.getStringExtra("url"))
    }

    @Test
    fun swipeCardsBindClickAndSwipeAndThePublishPageShows() {
        val a = launch(TestActivity::class.java)
        val cards = a.findViewById<SwipeCardView>(R.id.swipe_card_view)
        // The card checked is the second-to-last child, and its index label must read 第0.
        val top = cards.getChildAt(cards.childCount - 2)
        assertEquals("滑动第0", top.findViewById<TextView>(R.id.index).text.toString())
        top.performClick()
        assertEquals("滑动第0", toast())
        tapText(cards, "查看序号")
        assertEquals("滑动第0", toast())
        val w = cards.width.toFloat()
        // A drag from the middle to the right edge within 10 ms swipes the card away. Afterwards
        // the index button reports 第1.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, 10f, 0))
        top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w, 10f, 0))
        tapText(cards, "查看序号")
        assertEquals("滑动第1", toast())

        val send = launch(SendWrodActivity::class.java)
        // The publish page is checked only by its three entry labels.
        assertTrue(texts(send).containsAll(listOf("写文章", "发视频", "提问")))
    }
}
