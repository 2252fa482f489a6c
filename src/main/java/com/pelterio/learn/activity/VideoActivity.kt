/*
 * Plays the live video stream at the "url" intent extra in a NodePlayerView. In init the player is
 * bound to the view and set to draw on a SurfaceView, stretch to fill, use TCP for RTSP, enable
 * video, mute volume and use zero buffer times. Then it starts. onDestroy stops the player and
 * drops both references.
 */
package com.pelterio.learn.activity

import android.os.Bundle

import cn.nodemedia.NodePlayer
import cn.nodemedia.NodePlayerView

import com.pelterio.cfts.base.BasePresenterImpl
import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.R
import com.pelterio.learn.base.BaseActivity

class VideoActivity : BaseActivity<BaseView, BasePresenterImpl<BaseView>>() {

    /**
     * Both are created in init and cleared in onDestroy. onDestroy's !! relies on init having run
     * first.
     */
    var nodePlayerView: NodePlayerView? = null
    var nodePlayer: NodePlayer? = null
    override fun getLayout(): Int {
        return R.layout.activity_video
    }

    override fun loadMore() {

    }

    override fun refreData() {
    }

    override fun getTitleStr(): String {
        return "监控画面"
    }

    override fun initPresenter(): BasePresenterImpl<BaseView> {
        return BasePresenterImpl()
    }

    override fun initEventAndData() {

    }

    override fun init(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
        nodePlayerView = findViewById(R.id.nodePlayer)
        nodePlayerView!!.setRenderType(NodePlayerView.RenderType.SURFACEVIEW)
        nodePlayerView!!.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleToFill)
        nodePlayer = NodePlayer(this)
        nodePlayer!!.setPlayerView(nodePlayerView!!)
        // RTSP packets are carried over TCP instead of the default transport choice.
        nodePlayer!!.setRtspTransport("tcp")
        nodePlayer!!.setInputUrl(url)
        nodePlayer!!.setVideoEnable(true)
        // Volume 0 keeps the stream silent while video still plays.
        nodePlayer!!.setVolume(0f)
        nodePlayer!!.setBufferTime(0)
        nodePlayer!!.setMaxBufferTime(0)
        // All settings are applied before start so they hold for this stream from the first frame.
        nodePlayer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback before the references are nulled. Once cleared, the player can no longer
        // be reached to stop it.
        nodePlayer!!.stop()
        nodePlayerView = null
        nodePlayer = null
    }
}
