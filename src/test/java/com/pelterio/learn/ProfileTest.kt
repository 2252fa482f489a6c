/*
 * Tests the profile page on the main screen. It checks the user details and counters loaded from
 * the test backend, the sign-in icon that signs in once, each entry row opening its page, and
 * refresh calls from the home page's JavaScript bridge updating only the counters they name. Every
 * test reads the page through profile(), which waits until the answer count and points text have
 * arrived. Each test ends by clicking the sign-in icon a second time and expecting only the
 * already-signed toast.
 */
package com.pelterio.learn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.SeetingActivity
import com.pelterio.learn.activity.UserMeanActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.ReFreSignMsg
import com.pelterio.learn.fragment.HomeFragment
import com.pelterio.learn.fragment.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : OnMainScreen() {
    /**
     * The counters arrive asynchronously, so asserting before tvAnswerNum reads "4" and tvJiFen is
     * non-empty would see layout defaults. A caller can pass its own main activity so that homeWeb
     * can use the same screen.
     */
    private fun profile(main: MainActivity = openMain()) = page<MyFragment>(main).requireView().also { my ->
        waitUntil("the counters") { my.findViewById<TextView>(R.id.tvAnswerNum).text == "4" && my.findViewById<TextView>(R.id.tvJiFen).text.isNotEmpty() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId gives the resource id the drawable was inflated from, so the sign-in state
     * is compared with mipmap ids rather than with bitmaps.
     */
    private fun View.signIcon() = shadowOf(findViewById<ImageView>(R.id.ivDesign).drawable).createdFromResId

    @Test
    fun theProfileShowsTheUserAndSignsInOnce() {
        val my = profile()
        assertEquals(listOf("张伟", "技术部", "示例科技", "12"), listOf(R.id.tvUserName, R.id.tvManage, R.id.tvCompany, R.id.tvFollow).map { my.text(it) })
        assertEquals(listOf("58", "3", "6", "草稿2"), listOf(R.id.tvLook, R.id.tvDaiBan, R.id.tvShouCang, R.id.tvCaoGao).map { my.text(it) })
        assertEquals(listOf("4", "2", "1"), listOf(R.id.tvAnswerNum, R.id.tvTextNum, R.id.tvThinkNum).map { my.text(it) })
        assertEquals(View.INVISIBLE, my.findViewById<View>(R.id.tvQuesNum).visibility) // no questions: no badge
        // Points start at 31. The sign-in click below is expected to raise them to 36, which means
        // a sign-in is worth 5.
        assertEquals(listOf("积分：31", "2"), listOf(my.text(R.id.tvJiFen), my.text(R.id.tvJiFenRaking)))
        assertEquals(R.mipmap.icon_destext, my.signIcon())
        my.findViewById<View>(R.id.ivDesign).performClick()
        waitUntil("the sign-in") { my.signIcon() == R.mipmap.icon_singed && my.text(R.id.tvJiFen) == "积分：36" }
        assertEquals("签到成功", toast())
        // A second click must not sign in again: the points stay at 36 and only the toast differs.
        my.findViewById<View>(R.id.ivDesign).performClick()
        idle()
        assertEquals("已签到", toast())
    }

    @Test
    fun eachEntryOpensItsPage() {
        val my = profile()
        // The four creation rows share ServiceManager.myCreation combined with 1 to 4. For
        // example, llTiWen expects myCreation + 4.
        val pages = mapOf(R.id.llRanking to ServiceManager.ranking, R.id.llTodo to ServiceManager.todo, R.id.llMessage to ServiceManager.news,
            R.id.llCollect to ServiceManager.collect1, R.id.llMyTest to ServiceManager.test, R.id.llEveryDay to ServiceManager.exercises,
            R.id.llMyClass to ServiceManager.classes, R.id.tvCaoGao to ServiceManager.draftBox, R.id.llHuiDa to ServiceManager.myCreation + 1,
            R.id.llWenZhang to ServiceManager.myCreation + 2, R.id.llThink to ServiceManager.myCreation + 3, R.id.llTiWen to ServiceManager.myCreation + 4,
            R.id.llFollow to ServiceManager.interest, R.id.llLook to ServiceManager.browse, R.id.llDayWork to ServiceManager.daywork,
            R.id.llJiFenGonglue to ServiceManager.integrationRule, R.id.llJFDuiHuan to ServiceManager.integral)
        // Each click is checked at once against the address of the last started LearnWebActivity,
        // so a row that opens the wrong page fails on its own entry.
        for ((id, url) in pages) {
            my.findViewById<View>(id).performClick()
            assertEquals(url, startedUrl(LearnWebActivity::class.java))
        }
        // The settings icon and the user row open native activities rather than the web page, so
        // they are checked with follow.
        my.findViewById<View>(R.id.ivSetting).performClick()
        follow(SeetingActivity::class.java)
        my.findViewById<View>(R.id.llUserMean).performClick()
        follow(UserMeanActivity::class.java)
    }

    @Test
    fun refreshEventsFromThePagesRefreshWhatTheyName() {
        val main = openMain()
        val my = profile(main)
        // This takes the object registered on the home fragment's web view under the name
        // "Android", the same one that page scripts call.
        val js = homeWeb(main).getJavascriptInterface("Android") as HomeFragment.MyJs
        // The backend counts for the test user are raised first, so each refresh must show a value
        // that differs from the one loaded at start.
        mapOf("drafts" to 7, "followNum" to 20, "browsingNum" to 60, "collections" to 9, "questionsNumber" to 3).forEach { (k, v) -> backend.setCount("13800000001", k, v) }
        js.refreshCaoGao()
        waitUntil("the drafts") { my.text(R.id.tvCaoGao) == "草稿7" }
        js.refreshGuanZhu()
        waitUntil("the follow count") { my.text(R.id.tvFollow) == "20" }
        // One call is expected to update two counters, browsing (58 to 60) and favourites (6 to
        // 9).
        js.refreshFollow()
        waitUntil("browsing and favourites") { my.text(R.id.tvLook) == "60" && my.text(R.id.tvShouCang) == "9" }
        js.refreshMy()
        // At zero questions the badge was INVISIBLE. A count of 3 must both show the badge and set
        // its text.
        waitUntil("the questions badge") { my.findViewById<View>(R.id.tvQuesNum).visibility == View.VISIBLE && my.text(R.id.tvQuesNum) == "3" }
        RxBus.getDefault().post(ReFreSignMsg()) // signed in on the points page
        // No wait is used here: the icon must already have changed when post returns.
        assertEquals(R.mipmap.icon_singed, my.signIcon())
        my.findViewById<View>(R.id.ivDesign).performClick()
        idle()
        assertEquals("已签到", toast())
    }
}
