/*
 * Keeps a static handle to the application and, in onCreate, sets up RxTool, QuickLogin and JPush
 * in that order. The JPush registration id is posted as a sticky PushMsg, so a subscriber that
 * registers later still receives it. The video cache proxy is created on the first getProxy call
 * and reused after that.
 */
package com.pelterio.learn.base;

import android.app.Application;
import android.content.Context;

import com.blankj.rxbus.RxBus;
import com.danikula.videocache.HttpProxyCacheServer;
import com.netease.nis.quicklogin.QuickLogin;
import com.vondear.rxtool.RxTool;
import com.pelterio.learn.bean.PushMsg;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：工具初始化、一键登录、推送注册，以及启动页视频的缓存代理
 */
public class MyApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApp instance;
    //一键登录，LoginStartActivity 读取
    public static QuickLogin quickLogin;
    private HttpProxyCacheServer proxy;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxTool.init(this);

        quickLogin = QuickLogin.getInstance();
        quickLogin.init(this, AppConstant.onePassId);

        //注册推送，注册号由 MainActivity 上报
        JPushInterface.init(this);
        RxBus.getDefault().postSticky(new PushMsg(JPushInterface.getRegistrationID(this)));
    }

    /**
     * 视频缓存代理，全局一个
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Going through the application context lets any Context be passed, but the cast throws if
        // the application is not MyApp.
        MyApp app = (MyApp) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
