/*
 * Tests the splash and guide screens. A first launch goes from the splash to the guide. A
 * consented launch goes to the login start screen whether the start-up request succeeds or fails.
 * A video start shows a skip button and a sound toggle, and the guide's three pages lead to the
 * login start screen. Splash hand-offs are awaited by polling for a started activity, since the
 * splash waits on the network and its animation before moving on.
 */
package com.pelterio.learn

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.pelterio.learn.activity.GuideActivity
import com.pelterio.learn.activity.LoginStartActivity
import com.pelterio.learn.activity.SplashActivity
import kotlinx.android.synthetic.main.activity_guide.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource

class LaunchTest : AppTest() {
    /**
     * Launched with the launcher action and category, as the home screen would start it.
     */
    private fun launchSplash() =
        launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

    @Test
    fun firstLaunchShowsTheStartScreenThenTheGuide() {
        val splash = launchSplash()
        assertNotNull(splash.findViewById<android.view.View>(R.id.splashIv))
        waitUntil("the splash to hand on") { shadowOf(app).peekNextStartedActivity() != null }
        follow(GuideActivity::class.java)
    }

    @Test
    fun laterLaunchHandsTheGifOrAFailedStartOnToLoginStart() {
        consented()
        launchSplash()
        waitUntil("the splash to hand on") { shadowOf(app).peekNextStartedActivity() != null }
        follow(LoginStartActivity::class.java)

        backend.setStart(2, null) // the start-up request fails
        launchSplash()
        waitUntil("the splash to hand on") { shadowOf(app).peekNextStartedActivity() != null }
        follow(LoginStartActivity::class.java)
    }

    @Test
    fun videoStartShowsSkipAndASoundToggle() {
        backend.setStart(1, "/files/nullarbor.mp4") // the letters null inside a word
        val splash = launchSplash()
        val skip = splash.findViewById<View>(R.id.btnJump)
        waitUntil("the video start screen") { skip.isShown }
        val video = splash.findViewById<VideoView>(R.id.videoView)
        fun video() = Shadow.extract<ShadowVideoView>(video)
        assertTrue(video.isShown && splash.findViewById<View>(R.id.ivVoice).isShown)
        assertTrue(video()!!.videoPath.endsWith("/files/nullarbor.mp4"))
        // The test goes on only if a tap with no player yet does not throw.
        splash.findViewById<View>(R.id.ivVoice).performClick() // before the player is ready

        // the player is ready: it starts muted, the toggle turns the sound on and off
        val path = video()!!.videoPath
        // Robolectric's player needs media info registered for the path before prepare; here it is
        // a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val player = MediaPlayer().apply { setDataSource(path); prepare() }
        // The prepared callback is called by hand with this player, so the screen's volume calls
        // land on a player whose volume the shadow records.
        video()!!.onPreparedListener.onPrepared(player)
        // Left volume is checked for the sound state: 0 means muted at start, and each toggle
        // flips it between 0 and 1.
        assertEquals(0f, shadowOf(player).leftVolume)
        splash.findViewById<View>(R.id.ivVoice).performClick()
        assertEquals(1f, shadowOf(player).leftVolume)
        splash.findViewById<View>(R.id.ivVoice).performClick()
        assertEquals(0f, shadowOf(player).leftVolume)

        skip.performClick()
        follow(LoginStartActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun guideHasThreePagesAndSkipOrStartOpenLoginStart() {
        val guide = launch(GuideActivity::class.java)
        val pager = guide.guide_CustomView.getChildAt(0) as ViewPager
        // Skip shows on the first two pages and is replaced by the start button on the last page.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf("跳过"), texts(guide))
        pager.currentItem = 1
        idle()
        assertEquals(listOf("跳过"), texts(guide))
        pager.currentItem = 2
        idle()
        assertEquals(listOf("立即体验"), texts(guide))
        guide.btnNow.performClick()
        follow(LoginStartActivity::class.java)
        assertTrue(guide.isFinishing)

        // A second guide screen tests the skip path on its own, since the first one has already
        // finished.
        val again = launch(GuideActivity::class.java)
        again.tvJump.performClick()
        follow(LoginStartActivity::class.java)
        assertTrue(again.isFinishing)
    }
}
