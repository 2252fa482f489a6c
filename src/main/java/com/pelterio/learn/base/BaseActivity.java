/*
 * Gives every screen a shared shell: onCreate inflates a common layout, inserts the subclass body,
 * wires the title bar and loading overlay, binds views with ButterKnife, creates and attaches the
 * presenter, and subscribes to logout events on RxBus. Subclasses supply the layout, title,
 * presenter and setup hooks, and init then initEventAndData run last, once all of that exists.
 * onDestroy undoes the attach, bind and subscribe steps. A back press finishes the screen, except
 * on MainActivity, where two presses within two seconds exit the app.
 */
package com.pelterio.learn.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.rxbus.RxBus;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.view.RxToast;
import com.vondear.rxui.view.progressing.style.WanderingCubes;
import com.pelterio.cfts.base.BasePresenterImpl;
import com.pelterio.cfts.base.BaseView;
import com.pelterio.learn.R;
import com.pelterio.learn.activity.LoginStartActivity;
import com.pelterio.learn.activity.MainActivity;
import com.pelterio.learn.bean.LogOutMsg;
import com.pelterio.learn.utils.PermissionUtil;

/**
 * Activity 基类
 */


public abstract class BaseActivity<V, T extends BasePresenterImpl<V>> extends AppCompatActivity implements BaseView {
    public Context context;
    private boolean isLoginOut;//标记当前界面是否为退出时的界面
    private RelativeLayout basic_view, loading_layout, toolbar;
    private Unbinder mBinder;
    private LinearLayout left_ll;
    private ImageView right_iv;
    public T mPresenter;//MVP架构使用
    /**
     * Time of the last exit hint; because it starts at 0, the first back press on the main screen
     * always shows the hint.
     */
    private long exitTime = 0;//用于点击返回键退出app时的时间间隔
    public TextView title_tv, right_tv;
    private ProgressBar progress;

    public String TAG = getClass().getSimpleName();
    private View viewActivity;
    public abstract int getLayout();

    /**
     * Called near the end of onCreate with the saved state, just before initEventAndData; views
     * and mPresenter are already set by then.
     */
    public abstract void init(Bundle savedInstanceState);

    /**
     * A null or empty value hides the toolbar and leaves its buttons without listeners; otherwise
     * the text becomes the title.
     */
    public abstract String getTitleStr();

    /**
     * May return null for a screen without a presenter; onCreate and onDestroy then skip the
     * attach and detach steps.
     */
    public abstract T initPresenter();

    public abstract void initEventAndData();

    /**
     * Fired from loadMoreAtEnd's listener each time the list settles at its end, so a repeat call
     * can arrive while a page is still loading.
     */
    public abstract void loadMore();

    /** Calls loadMore() each time the list comes to rest scrolled to its end: the next page. */
    protected void loadMoreAtEnd(RecyclerView list) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once nothing lies below; testing only on the
                // change to idle gives one call per drag or fling rather than one per scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public abstract void refreData();


    /**
     * Compares simple class names, so a class named MainActivity in any package counts as the exit
     * screen for onBackPressed.
     */
    public boolean isLoginOut() {
        return this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName());
    }

    /**
     * The catch covers a call made before onCreate has found loading_layout; the null access is
     * printed and the overlay stays as it was.
     */
    public void showProDialog() {
        try {
            loading_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideProDialog() {
        try {
            loading_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = BaseActivity.this;
        RxActivityTool.addActivity(this);
        setContentView(View.inflate(context, R.layout.activity_basic, null));  //将父容器的xml加载到activity中
        setStatusBar();

        RxTool.init(this);

        PermissionUtil permissionUtil = new PermissionUtil(this);
        // Inflated without a parent, so the body's own root layout params are dropped and the
        // MATCH_PARENT params below make it fill the shell area.
        viewActivity = View.inflate(context, getLayout(), null); //将子容器的xml加在到父容器中


        basic_view = findViewById(R.id.basic_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        basic_view.addView(viewActivity, params);

        loading_layout = findViewById(R.id.loading_layout);
        left_ll = findViewById(R.id.left_ll);
        right_iv = findViewById(R.id.right_iv);
        right_tv = findViewById(R.id.right_tv);

        progress = findViewById(R.id.progress);
        title_tv = findViewById(R.id.title_tv);
        toolbar = findViewById(R.id.toolbar);
        setLoadingStyle();
        //绑定整个activity，使用ButterKnife使用的固定操作
        mBinder = ButterKnife.bind(this);
        //初始化presenter
        mPresenter = initPresenter();
        //将该activity绑定到presenter
        if (this.mPresenter != null) {
            // The cast to V is unchecked because of erasure, so a subclass that does not implement
            // V fails only when the presenter uses the view.
            this.mPresenter.attachView((V) this);
        }
        if (!TextUtils.isEmpty(getTitleStr())) {

            if (left_ll != null) {
                left_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopLeftListener();
                    }
                });
            }
            if (right_tv != null) {
                right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopRightTvListener();
                    }
                });
            }
            if (right_iv != null) {
                right_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopRightIvListener();
                    }
                });
            }
            setToolBar(getTitleStr());
        } else
            toolbar.setVisibility(View.GONE);



        // Token is emptied right after the check, so once one subscriber has jumped to
        // LoginStartActivity, later deliveries of the same message skip the jump and the toast and
        // only clear the token again. The message text must be non-null; empty text skips the
        // toast.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<LogOutMsg>() {
            @Override
            public void onEvent(LogOutMsg logOutMsg) {
                if (!AppConstant.Token.equals("")) {
                    RxActivityTool.skipActivityAndFinishAll(context, LoginStartActivity.class);
                    if (!logOutMsg.getMsg().equals(""))
                        RxToast.showToast(logOutMsg.getMsg());
                }
                AppConstant.Token = "";
                RxSPTool.putString(context, AppConstant.SP_TOKEN, "");
            }
        });

        init(savedInstanceState);
        initEventAndData();//方法回调
    }

    private void setLoadingStyle() {
        if (progress != null) {
            int color = Color.parseColor("#FFFFFF");
            WanderingCubes wanderingCubes = new WanderingCubes();
            wanderingCubes.setColor(color);
            progress.setIndeterminateDrawable(wanderingCubes);
        }
    }

    /**
     * Package-private no-op hooks: only subclasses in this package can override them to handle
     * taps on the right text and icon.
     */
    void onTopRightTvListener() {

    }

    void onTopRightIvListener() {

    }

    /**
     * From API 23 on, draws a white status bar; white has luminance 1.0, above the 0.5 cut in
     * isLightColor, so the light-status-bar flag gives dark icons. Older versions keep the system
     * default.
     */
    public void setStatusBar(){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.WHITE);

            if (isLightColor(Color.WHITE)){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        //顶部字体颜色
    }

    /**
     * @param color
     * @return boolean 是否为浅色
     */
    private boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }


    void onTopLeftListener() {
        onBackIv();
    }

    /**
     * 点击左上角返回键返回事件
     */
    public void onBackIv() {
        RxActivityTool.finishActivity();
    }


    @Override
    public void onDestroy() {
        // Detaches the presenter, unbinds views and unregisters from RxBus before the framework
        // teardown, so no logout event reaches a destroyed screen.
        if (this.mPresenter != null) {
            this.mPresenter.detachView();
        }
        if (this.mBinder != null) {
            this.mBinder.unbind();
        }
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置 toobar标题
     */
    void setToolBar(String title) {
        title_tv.setText(title);
    }


    @Override
    public void showLoading() {
        showProDialog();
    }

    @Override
    public void hideLoading() {
        hideProDialog();
    }


    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last hint shows the hint again; a press within 2000
        // ms exits. Presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms only
        // show the hint twice.
        if (isLoginOut()) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                RxToast.showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                RxActivityTool.AppExit(context);
            }
        } else {
            onBackIv();
        }
    }


}
