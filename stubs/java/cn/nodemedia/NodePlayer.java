// Stand-in for NodeMediaClient's NodePlayer (plain stand-in: no RTSP player here): keeps the settings and the started state, plays nothing.
package cn.nodemedia;

import android.content.Context;
import android.util.Log;

/**
 * Only sets the flag and logs, unlike NodeMediaClient, which opens inputUrl and renders into the
 * player view; nothing plays here.
 */
public class NodePlayer {
    private NodePlayerView playerView;
    private String inputUrl;
    private String rtspTransport;
    private boolean videoEnable;
    private float volume = 1f;
    private int bufferTime;
    private int maxBufferTime;
    private boolean playing;

    public NodePlayer(Context context) {
    }

    public void setPlayerView(NodePlayerView view) {
        playerView = view;
    }

    public void setRtspTransport(String transport) {
        rtspTransport = transport;
    }

    public void setInputUrl(String url) {
        inputUrl = url;
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setBufferTime(int ms) {
        bufferTime = ms;
    }

    public void setMaxBufferTime(int ms) {
        maxBufferTime = ms;
    }

    public void start() {
        playing = true;
        Log.i("NodePlayer", "start " + inputUrl + " (stand-in: nothing is played)");
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
