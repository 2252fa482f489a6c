/*
 * Tests RankingActivity: the daily task list with its one-time sign-in, the week and month
 * rankings with medals and the user's own rank, and the points history. ranking() first opens the
 * main screen so that its profile page loads AppConstant.user_info. It then drains the started
 * intents and launches the ranking screen through the action its manifest entry declares. rows()
 * idles before reading the children the RecyclerView has attached, and the tall-screen qualifier
 * lets every row be attached.
 */
package com.pelterio.learn

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.MainActivity
import com.pelterio.learn.activity.RankingActivity
import com.pelterio.learn.base.AppConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "h2000dp") // a tall screen: every row of the lists is laid out
class RankingTest : AppTest() {
    /** Behind the main screen (whose profile page loads the user), opened by its intent as the manifest declares it. */
    private fun ranking(): RankingActivity {
        loggedIn()
        // user_info is cleared so that the wait below passes only once this main screen has loaded
        // it again.
        AppConstant.user_info = null
        launch(MainActivity::class.java)
        waitUntil("the profile") { AppConstant.user_info != null }
        // Drains the queue of started intents so that later follow and nextStarted calls see only
        // what the ranking screen starts.
        while (nextStarted() != null) Unit
        val intent = Intent("com.pelterio.learn.RankingActivity")
        // The action must resolve to this class, so the test fails if the manifest entry points
        // elsewhere.
        assertEquals(RankingActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return launch(RankingActivity::class.java, intent)
    }

    private fun list(a: RankingActivity) = a.findViewById<RecyclerView>(R.id.rclView)

    private fun rows(a: RankingActivity): List<View> {
        idle()
        val rv = list(a)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * first throws if no attached row contains the name.
     */
    private fun row(a: RankingActivity, name: String) = rows(a).first { name in texts(it) }

    private fun button(row: View) = row.findViewById<TextView>(R.id.btnGone)

    @Test
    fun dailyTasksSignInOnceAndOpenTheirPage() {
        val a = ranking()
        // The count is read before any click so it can be compared after the sign-in.
        waitUntil("the tasks") { rows(a).size == 3 }
        val total = a.findViewById<TextView>(R.id.tvRakingToal).text.toString().toInt()
        assertTrue(texts(row(a, "每日签到")).containsAll(listOf("积分+5", "(0/1)", "去完成")))
        assertTrue(button(row(a, "每日签到")).isEnabled)
        assertTrue(texts(row(a, "阅读文章")).contains("(0/5)"))
        assertFalse(button(row(a, "参加考试")).isEnabled) // jumpType 3

        // Clicking twice must still give a single sign-in and a single toast, which the count of 1
        // below checks.
        button(row(a, "每日签到")).performClick()
        button(row(a, "每日签到")).performClick()
        waitUntil("the sign-in") { texts(row(a, "每日签到")).contains("(1/1)") }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("签到成功", toast())
        assertEquals("已完成", button(row(a, "每日签到")).text.toString())
        assertFalse(button(row(a, "每日签到")).isEnabled)
        // The total rises by the task's 5 points, for example from 120 to 125.
        waitUntil("the new total") { a.findViewById<TextView>(R.id.tvRakingToal).text.toString() == "${total + 5}" }

        button(row(a, "阅读文章")).performClick()
        val page = follow(LearnWebActivity::class.java)
        assertEquals("https://portal.example:443/#/home", page.intent.getStringExtra("url"))
    }

    @Test
    fun rankingWithMedalsAndOwnRankMonthSwitchAndPointsHistory() {
        val a = ranking()
        a.findViewById<View>(R.id.llRaking).performClick()
        // Both the adapter's item count and the attached rows must reach 4, so that the data and
        // the layout have both caught up.
        waitUntil("the week ranking") { list(a).adapter?.itemCount == 4 && rows(a).size == 4 }
        val week = rows(a)
        // The first three rows show a medal, and the fourth shows its number instead.
        week.take(3).forEach { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.iv1).visibility) }
        assertEquals("4", week[3].findViewById<TextView>(R.id.tvTop).text.toString())
        assertEquals(View.GONE, week[3].findViewById<View>(R.id.iv1).visibility)
        val mine = week.indexOfFirst { "张伟" in texts(it) }
        // The own-rank label uses the 1-based position, so row index 1 must read 第2名.
        assertEquals("第${mine + 1}名", a.findViewById<TextView>(R.id.tvIndex).text.toString())
        val scores = week.map { it.findViewById<TextView>(R.id.tvFenShu).text.toString().toInt() }
        assertEquals(scores.sortedDescending(), scores)

        val weekAdapter = list(a).adapter
        a.findViewById<View>(R.id.tvMonthRaking).performClick()
        // Switching to the month ranking is expected to install a new adapter, so the wait
        // compares by identity before counting rows.
        waitUntil("the month ranking") { list(a).adapter !== weekAdapter && rows(a).size == 4 }
        val monthOfMine = row(a, "张伟").findViewById<TextView>(R.id.tvFenShu).text.toString().toInt()
        // The month score can only be equal to or above the same user's week score.
        assertTrue(monthOfMine >= scores[mine])

        a.findViewById<View>(R.id.llJiFen).performClick()
        // The points history has 8 rows, and the presence of tvNum tells its layout apart from the
        // ranking rows.
        waitUntil("the points history") { rows(a).size == 8 && rows(a)[0].findViewById<View>(R.id.tvNum) != null }
        assertEquals(setOf("+5", "+2"), rows(a).map { it.findViewById<TextView>(R.id.tvNum).text.toString() }.toSet())
        // The week and month switch is hidden while the history is shown.
        assertEquals(View.GONE, a.findViewById<ViewGroup>(R.id.llWMRaking).visibility)
    }
}
