/*
 * Lets the user replace their avatar. The current image from the img extra is shown, and the
 * button opens a sheet whose only item launches the system image picker. The picked image goes to
 * the system crop activity, and the cropped result is shown as a circle and uploaded. The two
 * activity results are told apart by OPEN_ALBUM_CODE and PICTURE_CROPPING_CODE. mUritempFile
 * carries the crop output location from pictureCropping to onActivityResult, so a crop result is
 * only usable after pictureCropping has run in this instance. A successful upload announces the
 * change over RxBus and closes the screen.
 */
package com.pelterio.learn.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.siberiadante.customdialoglib.BottomPopupWindow
import com.vondear.rxtool.RxFileTool
import com.vondear.rxtool.view.RxToast
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.ReFreHeadBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.widget.MediaLoader

import kotlinx.android.synthetic.main.activity_change_head.*

import java.io.File
import java.io.FileNotFoundException
import java.util.Date
import java.util.Objects

class ChangeHeadActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>() {
    private var imageUri: Uri? = null
    private val OPEN_ALBUM_CODE = 100
    private val PICTURE_CROPPING_CODE = 200
    /**
     * Set by pictureCropping and read when the crop result returns.
     */
    private var mUritempFile: Uri? = null

    override fun getLayout() = R.layout.activity_change_head

    override fun initPresenter(): BasePresenterImpl<BaseView> {
        return BasePresenterImpl()
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        val img = intent.getStringExtra("img")
        // Shows my_head if loading fails.
        Glide.with(this).load(img).error(R.mipmap.my_head).into(ivHead)
        btnChange.setOnClickListener { showBottomDialog() }
    }

    override fun getTitleStr() = ""

    override fun initEventAndData() {
    }


    private fun showBottomDialog() {
        // Configures the Album library with MediaLoader each time the sheet opens, since Album's
        // pickers need this before use.
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
        val bottomPopupWindow = BottomPopupWindow(this).builder()
        bottomPopupWindow.setTitle("上传图片")
        bottomPopupWindow
            .addSheetItem(
                "从相册选一张", Color.parseColor("#037BFF")
            ) {
                openAlbum()
            }
            .setCanceled(true)
            .show()
    }

    /**
     * 相册选图后进入裁剪，裁剪完成后显示并上传头像
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code, or with a non-OK result code such as a cancelled
        // picker, are ignored.
        if (requestCode == OPEN_ALBUM_CODE && resultCode == Activity.RESULT_OK) {
            // requireNonNull throws if the picker returned no Intent.
            imageUri = Objects.requireNonNull<Intent>(data).data
            pictureCropping(imageUri!!)
        } else if (requestCode == PICTURE_CROPPING_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // Opening the stream throws FileNotFoundException if the crop file is missing,
                // which skips the display and upload below.
                contentResolver.openInputStream(
                    mUritempFile!!
                ).use { BitmapFactory.decodeStream(it) }
                Glide.with(this).load(mUritempFile).circleCrop().error(R.mipmap.my_head).into(ivHead)

                // Turns the crop output URI into a File for the multipart upload.
                val filePhotoFromUri = RxFileTool.getFilePhotoFromUri(this, mUritempFile)
                sendImg(filePhotoFromUri);
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * 开启相册
     */
    fun openAlbum() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        startActivityForResult(intent, OPEN_ALBUM_CODE)
    }

    /**
     * 选择照片
     */
    private fun selectPhoto() {
        Album.image(this) // Image selection.
            .singleChoice()
            .camera(false)
            .columnCount(4)
            .onResult(Action<ArrayList<AlbumFile>> { result ->

            })
            .onCancel(Action<String> { result ->

            })
            .start()
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        try {
            // Appends the current epoch milliseconds to the SD card path, so each capture gets a
            // new file name.
            val filePath = RxFileTool.getSDCardPath() + Date().time
            Album.camera(this) // Image capture.
                .image()
                .filePath(filePath)
                .onResult(Action<String> { result ->
                    pictureCropping(RxFileTool.getUriForFile(context, File(result)))
                })
                .onCancel(Action<String> { result ->
                })
                .start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上传图片
     */
    fun sendImg(file: File) {
        // Uploads the file as the multipart field named file. The loading dialog is shown in start
        // and hidden in both success and error.
        OkHttp.post(ServiceManager.uploadAvatar)
            .add("file", file)
            .buildByFile(object : HttpCallBack<String>() {
                override fun success(t: String?) {
                    hideLoading()
                    RxToast.info("上传成功")
                    // Subscribers to ReFreHeadBean can refresh their avatar, and finishing then
                    // closes this screen.
                    RxBus.getDefault().post(ReFreHeadBean())
                    finish()
                }

                override fun error(err: String?) {
                    hideLoading()
                    RxToast.info(err!!)
                }

                override fun start() {
                    showLoading()
                    super.start()
                }
            })
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

    /**
     * 图片裁剪
     */
    fun pictureCropping(uri: Uri) {
        // The crop settings ask for a 1:1 region scaled to 150x150 pixels and saved as JPEG to
        // small.jpg in external storage, so each crop overwrites that same file.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        // 设置宽高比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 150)
        intent.putExtra("outputY", 150)
        // 裁剪图片保存
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        mUritempFile = Uri.parse("file:///" + externalStorageDirectory.path + "/small.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUritempFile)
        // CompressFormat.JPEG.toString() gives the enum name JPEG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // 裁剪图片的请求码
        startActivityForResult(intent, PICTURE_CROPPING_CODE)
    }

}
