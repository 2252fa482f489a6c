/*
 * Hosts the home WebView and links its page scripts to native code. notifyWeb loads a URL on the
 * UI thread, registers MyJs as "Android", and installs clients that record the current URL in
 * pageUrl, drive the pb_ad bar and pass the token to the page when it finishes loading. Scripts
 * call MyJs to read the token, log out, pick photos or a video, open other screens or post sticky
 * RxBus refresh events. Picked media is uploaded through OkHttp, and the result goes back to the
 * page by evaluating sendFile or sendVideo. Several bridge methods first check pageUrl with
 * ServiceManager.isAppUrl, and pageUrl stays null until the first onPageStarted.
 */
package com.pelterio.learn.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.blankj.rxbus.RxBus
import com.google.gson.Gson
import com.siberiadante.customdialoglib.BottomPopupWindow
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxFileTool
import com.vondear.rxtool.RxTimeTool
import com.vondear.rxtool.view.RxToast
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.pelterio.cfts.base.BaseFragment
import com.pelterio.learn.R
import com.pelterio.learn.activity.LearnWebActivity
import com.pelterio.learn.activity.LoginActivity
import com.pelterio.learn.activity.VideoActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.bean.ReFreCaoGaoBean
import com.pelterio.learn.bean.ReFreFollowBean
import com.pelterio.learn.bean.ReFreGuanZhuBean
import com.pelterio.learn.bean.ReFreMyBean
import com.pelterio.learn.bean.ReFreSendBean
import com.pelterio.learn.bean.SendBean
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.learn.presenter.WaitPresenter
import com.pelterio.learn.view.WaitView
import com.pelterio.learn.widget.MediaLoader
import com.pelterio.learn.widget.ProgressWebview
import java.io.File

/**
 * Every WebView and progress bar access looks the view up again by id in mRootView instead of
 * holding a reference.
 */
class HomeFragment : BaseFragment<WaitView, WaitPresenter>() {

    /** 当前页面地址：JS 接口不在主线程，不能读 WebView.getUrl() */
    @Volatile
    private var pageUrl: String? = null

    override fun getLayout(): Int {
        return R.layout.fragment_wait
    }

    override fun initPresenter(): WaitPresenter {
        return WaitPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {

        // The first load takes the same path a page script can call, so nothing loads unless
        // ServiceManager.home passes isAppUrl.
        MyJs().notifyWeb(ServiceManager.home)

        // The subscription is sticky, so a ReFreSendBean already posted before this call can be
        // delivered right after subscribing and reload home a second time.
        RxBus.getDefault().subscribeSticky(this,
                object : RxBus.Callback<ReFreSendBean>() {
                    override fun onEvent(reFreHeadBean: ReFreSendBean) {
                        // This block already runs on the UI thread, so the runOnUiThread inside
                        // notifyWeb runs at once, and loadUrl is issued before sendSuccess() is
                        // evaluated.
                        activity!!.runOnUiThread {

                            MyJs().notifyWeb(ServiceManager.home)

                            mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).evaluateJavascript("javascript:sendSuccess()") { }


                        }

                    }
                })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 66 pairs with choiceVideo; a cancelled pick or a missing Intent skips the
        // upload.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK && data != null) {
            //将返回的视频路径显示在相应的控件上面
            var selectedVideo = data.data
            var filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)
            // The path is read from the MediaStore DATA column, and a null cursor ends the method
            // silently.
            var cursor = context!!.contentResolver.query(selectedVideo!!, filePathColumn, null, null, null) ?: return
            val found = cursor.moveToFirst()
            var columnIndex = cursor.getColumnIndex(filePathColumn[0])
            // The path is null when the cursor has no row or getColumnIndex returns -1; in either
            // case the method returns before uploading.
            var VIDEOPATH = if (found && columnIndex >= 0) cursor.getString(columnIndex) else null
            cursor.close()
            if (VIDEOPATH == null) return
            Log.e("VIDEO", VIDEOPATH)
            sendVideo(File(VIDEOPATH))
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
    }

    /**
     * Uploads one file under the form key "file". start shows the loading indicator, success and
     * error both hide it, and only success calls back into the page.
     */
    fun sendVideo(file: File) {
        var okHttp = OkHttp.post(ServiceManager.uploadVideo)
        okHttp.add("file", file)
        okHttp.buildByFile(object : HttpCallBack<String>() {

            override fun success(s: String) {
                hideLoading()
                // Gson.toJson on a String produces a quoted, escaped literal, so a reply of a"b
                // reaches the script as "a\"b", a single string argument.
                val gson = Gson()
                // 以 JSON 字符串字面量传入，避免返回内容破坏脚本
                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).evaluateJavascript("javascript:sendVideo(" + gson.toJson(s) + ")") { }
            }

            override fun error(err: String) {
                hideLoading()
            }

            override fun start() {
                super.start()
                showLoading()
            }

        })
    }

    /**
     * Sends every file in one request under numbered keys, so three files go up as file0, file1
     * and file2. No loading indicator is shown, and only success reaches the page.
     */
    fun sendImg(files: ArrayList<File>) {
        var okHttp = OkHttp.post(ServiceManager.uploadTradingFloorFile)
        for (i in 0 until files.size) {
            okHttp.add("file" + i, files.get(i))
        }
        okHttp.buildByFile(object : HttpCallBack<SendBean>() {

            override fun success(s: SendBean) {
                val gson = Gson()
                // The page's sendFile receives the SendBean serialized to JSON and wrapped in
                // single quotes.
                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).evaluateJavascript("javascript:sendFile('" + gson.toJson(s) + "')") { }
            }

            override fun error(err: String) {
            }

        })
    }

    inner class MyJs {

        @JavascriptInterface
        fun finishActivity() {


        }

        @JavascriptInterface
        fun getToken(): String {
            // Pages whose URL fails isAppUrl get an empty string instead of the token.
            return if (ServiceManager.isAppUrl(pageUrl)) AppConstant.Token else ""
        }

        @JavascriptInterface
        fun setTitle(s: String) {
            // The text is shown as an info toast; RxToast needs the UI thread, so the call is
            // posted there.
            activity!!.runOnUiThread { RxToast.info(s) }
        }

        @JavascriptInterface
        fun loginOut() {
            if (!ServiceManager.isAppUrl(pageUrl)) {
                return
            }
            // Stored data is cleared before the jump, then every other activity is finished behind
            // LoginActivity. Unlike setTitle, this runs on the bridge thread.
            AppConstant.clearData()
            RxActivityTool.skipActivityAndFinishAll(context, LoginActivity::class.java)
        }

        @JavascriptInterface
        fun selectorPhoto() {
            if (!ServiceManager.isAppUrl(pageUrl)) {
                return
            }
            activity!!.runOnUiThread {
                // Album is configured with MediaLoader here, before either sheet item can call
                // Album.image or Album.camera.
                Album.initialize(
                        AlbumConfig.newBuilder(context)
                                .setAlbumLoader(MediaLoader())
                                .build())
                val bottomPopupWindow = BottomPopupWindow(context).builder()
                bottomPopupWindow.setTitle("上传图片")
                // The first item opens the camera and the second opens the gallery. Both end in
                // sendImg.
                bottomPopupWindow.addSheetItem("拍一张照片", Color.parseColor("#037BFF"),
                        BottomPopupWindow.OnSheetItemClickListener { takePhoto()
                        })
                        .addSheetItem("从相册选一张", Color.parseColor("#037BFF"),
                                BottomPopupWindow.OnSheetItemClickListener {
                                    selectPhoto()
                                })
                        .setCancelable(true)//点外面可否让他点掉  false不消失
                        .show()
            }
        }

        @JavascriptInterface
        fun selectorVideo() {
            if (!ServiceManager.isAppUrl(pageUrl)) {
                return
            }
            choiceVideo()
        }

        private fun choiceVideo() {
            // The picked video returns to the fragment's onActivityResult with request code 66.
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 66)
        }

        fun selectPhoto() {
            // Multi-selection of up to nine images; the result list arrives in onResult once the
            // user confirms.
            Album.image(context)
                    .multipleChoice() // Multi-Mode.
                    .selectCount(9) // Choose up to 9 pictures.
                    .camera(false) // Whether the camera appears in the Item.
                    .columnCount(4) // The number of columns in the page list.
                    .onResult {
                        val files = ArrayList<File>()
                        files.clear()
                        // Each chosen AlbumFile path becomes a File, and the whole batch is
                        // uploaded together.
                        for (o in it) {
                            val path = o.getPath()
                            val file = File(path)
                            files.add(file)
                        }
                        sendImg(files)
                    }
                    .start()
        }

        fun takePhoto() {
            try {
                // The target directory is the SD card path with an eight-digit yyyyMMdd stamp
                // appended directly, with no separator added here.
                val file = File(RxFileTool.getSDCardPath() + RxTimeTool.getCurrentDateTime("yyyyMMdd"))
                Album.camera(context) // Camera function.
                        .image() // Take Picture.
                        .filePath(file.toString()) // EX:/storage/emulated/0/Pictures/
                        .onResult {
                            // it is the saved image path. It is wrapped in a one-item list because
                            // sendImg takes a batch.
                            val file = File(it)
                            val files = ArrayList<File>()
                            files.clear()
                            files.add(file)
                            sendImg(files)
                        }
                        .onCancel {

                        }
                        .start()
            } catch (e: Exception) {
                // Only exceptions thrown while building and starting the camera are caught here;
                // onResult runs later, outside this try.
                e.printStackTrace()
            }

        }

        @JavascriptInterface
        fun startVideo(url: String) {
            val bundle = Bundle()
            // The page passes a relative path that is appended directly to ServiceManager.webUrl,
            // so any separator must come from one of the two parts.
            bundle.putString("url", ServiceManager.webUrl + url)
            RxActivityTool.skipActivity(context, LearnWebActivity::class.java, bundle)
        }

        @JavascriptInterface
        fun showVideo(url: String) {
            val bundle = Bundle()
            // Unlike startVideo, the URL is passed to VideoActivity unchanged.
            bundle.putString("url", url)
            RxActivityTool.skipActivity(context, VideoActivity::class.java, bundle)
        }

        @JavascriptInterface
        fun refreshCaoGao() {
            // Sticky posts let a subscriber that registers later still receive the latest refresh
            // request.
            RxBus.getDefault().postSticky(ReFreCaoGaoBean())
        }

        @JavascriptInterface
        fun refreshGuanZhu() {
            RxBus.getDefault().postSticky(ReFreGuanZhuBean())
        }

        @JavascriptInterface
        fun refreshFollow() {
            RxBus.getDefault().postSticky(ReFreFollowBean())
        }

        @JavascriptInterface
        fun refreshMy() {
            RxBus.getDefault().postSticky(ReFreMyBean())
        }

        @JavascriptInterface
        fun notifyWeb(url: String) {
            // The check uses the requested URL rather than pageUrl, so a script can only load
            // addresses that isAppUrl accepts.
            if (!ServiceManager.isAppUrl(url)) {
                return
            }
            // JS 接口的回调不在主线程，WebView 的操作需切回主线程执行
            activity!!.runOnUiThread {

                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).loadUrl(url)
                // Each call registers a fresh MyJs and replaces both clients, so repeated reloads
                // reinstall the same setup.
                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).addJavascriptInterface(MyJs(), "Android")

                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).webChromeClient = object : WebChromeClient() {

                    override fun onReceivedTitle(view: WebView, title: String) {
                    }

                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        // The bar hides at 100. Any lower value shows it and sets it, so 40 makes
                        // it visible with progress 40.
                        if (newProgress == 100) {
                            //加载完毕进度条消失
                            mRootView!!.findViewById<ProgressBar>(R.id.pb_ad)
                                    .visibility = View.GONE
                        } else {
                            //开始加载
                            if (mRootView!!.findViewById<ProgressBar>(R.id.pb_ad)
                                            .visibility == View.GONE)
                                mRootView!!.findViewById<ProgressBar>(R.id.pb_ad)
                                        .visibility = View.VISIBLE
                            //设置进度值
                            mRootView!!.findViewById<ProgressBar>(R.id.pb_ad)
                                    .setProgress(newProgress)
                        }
                        super.onProgressChanged(view, newProgress)
                    }
                }

                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        // Saving the URL here lets bridge methods on the background thread check
                        // the current page without touching the WebView.
                        pageUrl = url
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        // Removes the WebView's child views and hides its own built-in progress
                        // bar once a page has loaded.
                        if (this@HomeFragment.view!!.findViewById<ProgressWebview>(R.id.mWebview) != null) {
                            mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).removeAllViewsInLayout()
                            mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).progressbar.visibility = View.GONE


                            if (ServiceManager.isAppUrl(url)) {
                                // The token is passed only to pages that pass isAppUrl,
                                // interpolated inside single quotes as the argument to getToken.
                                mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).evaluateJavascript("javascript:getToken('${AppConstant.Token}')") { }
                            }
                            // testFun() is called on every finished page, whether or not it passed
                            // isAppUrl.
                            mRootView!!.findViewById<ProgressWebview>(R.id.mWebview).evaluateJavascript("javascript:testFun()") { }

                        }
                    }
                }


            }

        }
    }


}
