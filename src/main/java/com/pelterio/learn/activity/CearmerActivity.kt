/*
 * Records a video with MovieRecorderView and posts the recorded file's path over RxBus, then
 * closes the screen. A click on tvRecord starts recording and a second click stops it. The
 * recorder's finish listener also leads to sendVideo, so both routes post a SendVideoBean and call
 * finish. onDestroy frees the camera before the base class tears down.
 */
package com.pelterio.learn.activity

import android.os.Bundle
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.vondear.rxtool.view.RxToast
import com.pelterio.learn.R
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.bean.SendVideoBean
import com.pelterio.learn.presenter.CearmerPresenter
import com.pelterio.learn.view.CearmerView
import com.pelterio.learn.widget.MovieRecorderView
import java.io.IOException

/**
 * 录制视频：点一下开始，再点一下或到最长时间结束；录好的文件交给 LearnWebActivity 上传
 */
class CearmerActivity : BaseActivity<CearmerView, CearmerPresenter>(), CearmerView {

    /**
     * Set in init, so onDestroy expects init to have run; otherwise reading this lateinit field
     * throws.
     */
    private lateinit var movieRecorderView: MovieRecorderView

    override fun getLayout(): Int {
        return R.layout.activity_cearmer
    }

    override fun initPresenter(): CearmerPresenter {
        return CearmerPresenter()
    }

    override fun getTitleStr(): String {
        return "录制视频"
    }

    override fun loadMore() {
    }

    override fun refreData() {
    }

    override fun initEventAndData() {
    }

    override fun init(savedInstanceState: Bundle?) {
        movieRecorderView = findViewById(R.id.movieRecorderView)
        val tvRecord = findViewById<TextView>(R.id.tvRecord)
        tvRecord.setOnClickListener {
            // isRecording picks the branch; stop runs before sendVideo, so the path is posted only
            // after recording ends.
            if (movieRecorderView.isRecording) {
                movieRecorderView.stop()
                sendVideo()
            } else {
                try {
                    // record can throw IOException. The label changes only after it returns, so a
                    // failed start keeps the old text and shows a toast instead.
                    movieRecorderView.record(MovieRecorderView.OnRecordFinishListener { sendVideo() })
                    tvRecord.text = "停止录制"
                } catch (e: IOException) {
                    e.printStackTrace()
                    RxToast.info("录制失败")
                }
            }
        }
    }

    private fun sendVideo() {
        val sendVideoBean = SendVideoBean()
        // Only the absolute path goes over the bus, not the file itself.
        sendVideoBean.videoUrl = movieRecorderView.recordFile.absolutePath
        RxBus.getDefault().post(sendVideoBean)
        finish()
    }

    override fun onDestroy() {
        movieRecorderView.freeCameraResource()
        super.onDestroy()
    }
}
