package com.pelterio.learn

import android.content.Intent
import com.pelterio.learn.activity.GuideActivity
import com.pelterio.learn.activity.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {
    @Test
    fun firstLaunchShowsTheStartScreenThenTheGuide() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = launch(SplashActivity::class.java, intent)
        assertNotNull(splash.findViewById<android.view.View>(R.id.splashIv))
        waitUntil("the splash to hand on") { shadowOf(app).peekNextStartedActivity() != null }
        follow(GuideActivity::class.java)
    }
}
