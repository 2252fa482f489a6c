/*
 * Shows a launch screen chosen by the server, then moves on to the guide or login-start screen.
 * init requests start info. For type 1 it stores the video path in preferences and plays it in the
 * VideoView; for any other type it loads the path as a GIF with Glide and plays it once. Video
 * completion, GIF end and a failed request each route to GuideActivity or LoginStartActivity
 * depending on PermissionUtil.isFirst, and the skip button goes straight to login-start. The
 * mediaPlayer field is set only once the video is prepared, and the voice toggle relies on that.
 */
package com.pelterio.learn.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;
import com.pelterio.cfts.base.BaseFragment;
import com.pelterio.cfts.base.BasePresenterImpl;
import com.pelterio.learn.R;
import com.pelterio.learn.api.ServiceManager;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.base.BaseActivity;
import com.pelterio.learn.base.MyApp;
import com.pelterio.learn.bean.StartSplashBean;
import com.pelterio.learn.http.HttpCallBack;
import com.pelterio.learn.http.OkHttp;
import com.pelterio.learn.utils.MyUtilJava;
import com.pelterio.learn.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity implements CancelAdapt {

    /**
     * Whether sound is on. It starts false to match the muted start of playback.
     */
    private boolean voice = false;
    ImageView splashIv;
    /**
     * Player handed over by the VideoView's prepared callback. It is null until then, so the voice
     * toggle does nothing before playback starts.
     */
    private MediaPlayer mediaPlayer;
    private VideoView videoView;
    private Handler handler;
    private ImageView ivVoice;
    List<BaseFragment> fragmentList = new ArrayList<>();

    private int time;


    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenterImpl initPresenter() {
        return null;
    }

    @Override
    public String getTitleStr() {
        return null;
    }

    @Override
    public void refreData() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        PermissionUtil.Companion.isFirst(context);

        ivVoice = findViewById(R.id.ivVoice);
        splashIv = findViewById(R.id.splashIv);
        videoView = findViewById(R.id.videoView);
        // An instance that is only being brought back to the front closes at once, so it does not
        // send a second start request or replay the splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        OkHttp.get(ServiceManager.INSTANCE.getGetInfoStart())
                .buildByJson(new HttpCallBack<StartSplashBean>() {

            @Override
            public void success(StartSplashBean responseData) {

                // Type 1 selects video, and every other type value is treated as a GIF path.
                if (responseData.getType() == 1) {
                    // The path is saved so that initVideo can read it back from preferences rather
                    // than from responseData.
                    RxSPTool.putString(context, AppConstant.SP_VIDEO, responseData.getPath());
                    findViewById(R.id.btnJump).setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    ivVoice.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The permission request is asynchronous and its result is not
                            // awaited. Without the permission, initVideo(true) plays the remote
                            // path directly; with it, initVideo(false) plays through the caching
                            // proxy.
                            ActivityCompat.requestPermissions(SplashActivity.this, permissions, 1);
                            initVideo(true);

                        } else {
                            Log.i("aaa", "权限已申请");
                            initVideo(false);
                        }
                    }
                } else {
                    ivVoice.setVisibility(View.GONE);
                    findViewById(R.id.btnJump).setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    findViewById(R.id.ivGifShow).setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .asGif()
                            .load(responseData.getPath())
                            .into(new SimpleTarget<GifDrawable>() {
                                @Override
                                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                                    // A loop count of 1 plays the GIF once, so onAnimationEnd
                                    // fires and triggers navigation.
                                    resource.setLoopCount(1);

                                    splashIv.setImageDrawable(resource);
                                    resource.start();
                                    // The end callback is the only thing that leaves the screen on
                                    // the GIF path.
                                    resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                        @Override
                                        public void onAnimationStart(Drawable drawable) {
                                            super.onAnimationStart(drawable);

                                        }

                                        @Override
                                        public void onAnimationEnd(Drawable drawable) {
                                            super.onAnimationEnd(drawable);
                                            // isFirst false goes to login-start and true goes to
                                            // the guide. error() below applies the same rule as a
                                            // ternary.
                                            if (!PermissionUtil.Companion.isFirst(context)) {
                                                RxActivityTool.skipActivityAndFinish(context, LoginStartActivity.class);
                                            } else {
                                                RxActivityTool.skipActivityAndFinish(context, GuideActivity.class);
                                            }
                                        }
                                    });
                                }
                            });
                }
            }

            @Override
            public void error(String msg) {
                // A failed start request skips the splash entirely.
                RxActivityTool.skipActivityAndFinish(context, PermissionUtil.Companion.isFirst(context) ? GuideActivity.class : LoginStartActivity.class);
            }
        });

        findViewById(R.id.btnJump).setOnClickListener(v -> {
            // RxTool.isFastClick with a 2000 ms window drops quick repeat taps, so the next screen
            // is not started twice.
            if (!RxTool.isFastClick(2000)) {
                videoView.clearFocus();
                // The skip button always goes to login-start, even on a first launch that the
                // other paths send to the guide.
                RxActivityTool.skipActivityAndFinish(context, LoginStartActivity.class);

            }
        });
        ivVoice.setOnClickListener(v -> {
            if (mediaPlayer == null) {
                return;
            }
            // Flips sound between muted (volume 0) and full (volume 1) and swaps the icon to
            // match.
            if (voice) {
                voice = false;
                findViewById(R.id.ivVoice).setBackgroundResource(R.mipmap.voice_not);
                mediaPlayer.setVolume(0, 0);

            } else {
                voice = true;
                findViewById(R.id.ivVoice).setBackgroundResource(R.mipmap.voice);
                mediaPlayer.setVolume(1, 1);
            }
        });
        splashIv.setVisibility(View.VISIBLE);

    }


    private void gotoLoginStartActivity() {
        // Uses the same fast-click guard with a 1000 ms window.
        if (!RxTool.isFastClick(1000))
            MyUtilJava.startActivityAndFinish(context, LoginStartActivity.class);

    }

    @Override
    public void loadMore() {

    }

    /**
     * With paddress true, the stored remote path plays directly. With false, the proxy URL plays,
     * so the file is cached locally as it streams. The proxy URL is computed in both cases.
     */
    private void initVideo(boolean paddress) {
        HttpProxyCacheServer proxy = MyApp.getProxy(context);
        // The listener only logs the cached percentage for the stored video URL.
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                Log.e("HUAN", "已缓存" + percentsAvailable);
            }
        }, RxSPTool.getString(context, AppConstant.SP_VIDEO));
        String proxyUrl = proxy.getProxyUrl(RxSPTool.getString(context, AppConstant.SP_VIDEO));
        if (proxy.isCached(RxSPTool.getString(context, AppConstant.SP_VIDEO))) {
            Log.i("aaaa", "已缓存");

        } else {
            Log.i("aaaa", "未缓存");

        }
        Log.i("aaaapath", proxyUrl);
        if (paddress) {

            videoView.setVideoPath(RxSPTool.getString(context, AppConstant.SP_VIDEO));
        } else {
            videoView.setVideoPath(proxyUrl);

        }
        // Keeps the prepared player for the voice toggle and starts it muted, matching
        // voice=false.
        videoView.setOnPreparedListener(mp -> {
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @SuppressLint("NewApi")

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // The background is cleared only once the first frame renders, so it stays
                    // visible until video appears.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
            mediaPlayer = mp;
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.start();
        });
        videoView.findFocus();
        // Completion uses the same isFirst rule as the GIF end.
        videoView.setOnCompletionListener(mp -> {
            if (!PermissionUtil.Companion.isFirst(context)) {
                RxActivityTool.skipActivityAndFinish(context, LoginStartActivity.class);
            } else {
                RxActivityTool.skipActivityAndFinish(context, GuideActivity.class);
            }
        });
    }

    @Override
    public void initEventAndData() {

    }

}
