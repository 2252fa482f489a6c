/*
 * Runs the profile screen and the avatar change screen against the test backend. The profile loads
 * and a tap on the avatar opens the change screen with the current address. pickFromAlbum then
 * plays both the gallery and the crop app: it answers each activity request the screen makes with
 * a file the test writes itself. The second test gives the crop step a missing, stale or non-image
 * file. The third clears the seeded user's avatar before the profile asks for it.
 */
package com.pelterio.learn

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.pelterio.learn.activity.ChangeHeadActivity
import com.pelterio.learn.activity.UserMeanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.Backend
import java.io.ByteArrayOutputStream
import java.io.File

class UserTest : AppTest() {
    /**
     * A real 300×200 JPEG at quality 90, so the bytes pass wherever the picture format is checked;
     * it serves both as the gallery's pick and as the crop's output.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /** Taps the album item of the sheet; the gallery answers with a picture and the crop app is asked next. */
    private fun pickFromAlbum(change: ChangeHeadActivity): Intent {
        change.findViewById<View>(R.id.btnChange).performClick()
        // Lets the bottom sheet the click opens show before the latest dialog is read.
        idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        tapText(sheet, "从相册选一张")
        val pick = shadowOf(change).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The screen gets a file URI to a real JPEG, as a gallery result carries.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(jpeg()) }
        shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Answering the pick must make the screen start a crop for result; the crop intent is
        // returned so the caller can fill its EXTRA_OUTPUT and answer it.
        val crop = shadowOf(change).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        return crop
    }

    @Test
    fun userInfoShowsTheProfileAndAPickedCroppedAvatarUploads() {
        loggedIn()
        val user = launch(UserMeanActivity::class.java)
        waitUntil("the user info") { user.headimg.isNotEmpty() }
        assertTrue(texts(user).containsAll(listOf("张伟", "示例科技/技术部", "男", "广东深圳")))
        val before = user.headimg

        user.findViewById<View>(R.id.tvHeadImg).performClick()
        val change = follow(ChangeHeadActivity::class.java)
        // The change screen is handed the avatar address the profile was showing.
        assertEquals(before, change.intent.getStringExtra("img"))
        val crop = pickFromAlbum(change)
        // the crop app writes its square where it was asked to
        File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!).writeBytes(jpeg())
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, null)

        // The change screen finishing is the sign that the upload was answered, so the toast is
        // read only after it.
        waitUntil("the upload") { change.isFinishing }
        assertEquals("上传成功", toast())
        // The profile reloads by itself after the upload; its new address must differ from before
        // and end in small.jpg.
        waitUntil("the user info to reload") { user.headimg != before }
        assertTrue(user.headimg.endsWith("small.jpg"))
    }

    @Test
    fun noCropOutputOrACancelledCropUploadsNothingAndARefusedUploadShowsItsMessage() {
        loggedIn()
        val change = launch(ChangeHeadActivity::class.java)
        var crop = pickFromAlbum(change)
        // out is the first crop's EXTRA_OUTPUT, and the later rounds write to it as well, so the
        // test expects every crop request to name the same file.
        val out = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        out.delete()
        shadowOf(change).receiveResult(crop, Activity.RESULT_CANCELED, null)
        // The half second gives any upload started from a cancelled crop time to finish the screen
        // before the check.
        idle(500)
        assertFalse(change.isFinishing)

        crop = pickFromAlbum(change)
        out.writeBytes(jpeg()) // an earlier crop's square is still there
        shadowOf(change).receiveResult(crop, Activity.RESULT_CANCELED, null)
        idle()
        assertFalse(change.isFinishing)
        assertEquals(View.GONE, change.findViewById<View>(R.id.loading_layout).visibility) // no upload

        crop = pickFromAlbum(change)
        // Plain text is neither JPEG nor PNG, so the upload is refused, its message is toasted and
        // the screen stays open.
        out.writeText("not a picture")
        shadowOf(change).receiveResult(crop, Activity.RESULT_OK, null)
        waitUntil("the refusal") { toast() == "头像只能是JPG或PNG图片" }
        assertFalse(change.isFinishing)
    }

    @Test
    fun aProfileWithoutAnAvatarShowsAndHandsOnNoImage() {
        loggedIn()
        // the user has no avatar
        val api = Backend::class.java.getDeclaredField("api").apply { isAccessible = true }.get(backend)
        val seeded = api.javaClass.getDeclaredMethod("byMobile", String::class.java).apply { isAccessible = true }.invoke(api, "13800000001")
        seeded.javaClass.getDeclaredField("headImg").apply { isAccessible = true }.set(seeded, null)
        val user = launch(UserMeanActivity::class.java)
        waitUntil("the user info") { "张伟" in texts(user) }
        user.findViewById<View>(R.id.tvHeadImg).performClick()
        // With no avatar the profile hands on an empty string, not null.
        assertEquals("", follow(ChangeHeadActivity::class.java).intent.getStringExtra("img"))
    }
}
