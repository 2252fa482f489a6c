/*
 * Tests the work bench page of the main screen: its icon groups, the badge count the app
 * broadcasts for waiting OA items, and where each icon leads. Before each test a resolve entry
 * gives the badge action a receiver. badge() reads the last such broadcast, and workBench waits
 * for both the icons and a badge before a test looks. icon() finds a cell by its label so that
 * clicks hit the cell's image.
 */
package com.pelterio.learn

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.fragment.WorkFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WorkTest : OnMainScreen() {
    private val badges = Intent("android.intent.action.BADGE_COUNT_UPDATE")

    /** The launcher takes badge broadcasts. */
    @Before
    fun launcherShowsBadges() = shadowOf(app.packageManager).addResolveInfoForIntent(badges,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.launcher"; name = "com.example.launcher.Badges" } })

    /**
     * Null when no badge broadcast was sent, -1 when the last one lacks badge_count.
     */
    private fun badge() = shadowOf(app).broadcastIntents.lastOrNull { it.action == badges.action }?.getIntExtra("badge_count", -1)

    private fun workBench(phone: String): View {
        val bench = page<WorkFragment>(openMain(phone)).requireView()
        waitUntil("the icons") { "待办事宜" in texts(bench) && badge() != null }
        return bench
    }

    /** The icon cell labelled name. */
    private fun icon(root: View, name: String): View {
        // Depth-first in child order: a TextView labelled name whose parent holds an ivIcon marks
        // a cell, and that parent is returned, so the first such cell found wins.
        fun find(v: View): View? = if (v is TextView && v.text == name && (v.parent as View).findViewById<View>(R.id.ivIcon) != null) v.parent as View
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(root) ?: throw AssertionError("no icon $name")
    }

    @Test
    fun iconGroupsShowAndAnOaIconOpensItsPageWithTheSsoToken() {
        val bench = workBench("13800000001")
        assertTrue(texts(bench).containsAll(listOf("协同办公", "待办事宜", "通知公告", "学习园地", "会议预约", "生活服务", "积分商城", "班车查询")))
        // The cell's parent is its group's grid, four icons to a row.
        val grid = icon(bench, "待办事宜").parent as RecyclerView
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        // User 13800000001 has three items waiting: the broadcast badge and the cell both show 3,
        // the number ahead of the label.
        assertEquals(3, badge())
        assertEquals(listOf("3", "待办事宜"), texts(icon(bench, "待办事宜")))
        icon(bench, "待办事宜").findViewById<View>(R.id.ivIcon).performClick()
        waitUntil("the OA page") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).peekNextStartedActivity()
        // The OA page's address gets ssoToken first in its query, ahead of from=app.
        assertTrue(intent.getStringExtra("url")!!.matches(Regex("https://portal\\.example:443/oa/backlog\\.html\\?ssoToken=[0-9a-f]+&from=app")))
        assertTrue("待办事宜" in texts(follow(WebActivity::class.java)))
        FragmentManager.findFragment<WorkFragment>(bench).skipWeb("http://portal.example:80/oa/#/todo", "待办事宜") // an icon's page of no .html
        waitUntil("the second OA page") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(nextStarted()!!.getStringExtra("url")!!.matches(Regex("http://portal\\.example:80/oa/\\?ssoToken=[0-9a-f]+#/todo")))
    }

    @Test
    fun otherTypesOpenTheLearningPageAndClosedIconsSaySo() {
        val bench = workBench("13800000003") // nothing waiting
        assertEquals(0, badge())
        // With nothing waiting the badge is 0 and the cell shows only its label.
        assertEquals(listOf("待办事宜"), texts(icon(bench, "待办事宜")))
        icon(bench, "学习园地").findViewById<View>(R.id.ivIcon).performClick()
        // An icon of another type opens the learning web page at its own address.
        assertEquals("https://portal.example:443/#/home", startedUrl(LearnWebActivity::class.java))
        // Each closed icon toasts a notice and starts no screen.
        for (closed in listOf("会议预约", "班车查询")) {
            icon(bench, closed).findViewById<View>(R.id.ivIcon).performClick()
            idle()
            assertEquals("暂未开放此功能", toast())
            assertNull(nextStarted())
        }
    }
}
