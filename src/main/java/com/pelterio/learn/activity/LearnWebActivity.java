/*
 * Hosts a WebView for the app's web pages and registers a JavaScript bridge named Android that
 * those pages call into. The start extras and each new intent decide what loads. A type of 1
 * fetches an OA token and opens the resulting address in a separate WebActivity, and any other
 * non-null type loads the address here. Pages use the bridge to pick or shoot pictures and videos,
 * which sendImg or sendVideo upload, and the results go back through the page's sendFile or
 * sendVideo script functions. The pageUrl field, set when each page starts loading, gates the
 * token, logout and picker calls so they act only while an app address is shown.
 */
package com.pelterio.learn.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.amap.api.location.AMapLocationClient;
import com.blankj.rxbus.RxBus;
import com.google.gson.Gson;
import com.siberiadante.customdialoglib.BottomPopupWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxFileTool;
import com.vondear.rxtool.RxPermissionsTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.view.RxToast;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.pelterio.cfts.base.BasePresenterImpl;
import com.pelterio.learn.R;
import com.pelterio.learn.api.ServiceManager;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.base.BaseActivity;
import com.pelterio.learn.bean.ReFreCaoGaoBean;
import com.pelterio.learn.bean.ReFreFollowBean;
import com.pelterio.learn.bean.ReFreGuanZhuBean;
import com.pelterio.learn.bean.ReFreMyBean;
import com.pelterio.learn.bean.ReFreSendBean;
import com.pelterio.learn.bean.ReFreSignMsg;
import com.pelterio.learn.bean.SendBean;
import com.pelterio.learn.bean.SendVideoBean;
import com.pelterio.learn.http.HttpCallBack;
import com.pelterio.learn.http.OkHttp;
import com.pelterio.learn.utils.MyUtilJava;
import com.pelterio.learn.utils.ShareDialog;
import com.pelterio.learn.utils.WxShareUtils;
import com.pelterio.learn.widget.MediaLoader;
import com.pelterio.learn.widget.ProgressWebview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Screen hosting the bound web view; its inner MyJs class is the only bridge object, and it shares
 * this activity's fields and upload methods.
 */
public class LearnWebActivity extends BaseActivity {
    /**
     * Progress-aware web view bound from the layout; every load, script call and teardown below
     * goes through it.
     */
    @BindView(R.id.webview)
    ProgressWebview webview;
    /**
     * Top progress bar, driven only by onProgressChanged in init.
     */
    @BindView(R.id.pb_ad)
    ProgressBar pb_ad;
    /**
     * Share dialog rebuilt on every showShareDialog call; the field keeps only the latest one.
     */
    private ShareDialog customDialog;
    /**
     * Location client used by the bridge's start and stop calls; both calls skip work while it is
     * null.
     */
    public AMapLocationClient mLocationClient;
    /**
     * Title extra read in init; the visible title comes from the web history in getWebTitle.
     */
    private String titleStr = "";
    /**
     * Start address from the extras, loaded directly at the end of init's setup.
     */
    private String url;
    /** 当前页面地址：桥接方法不在主线程，不能读 webview.getUrl() */
    private volatile String pageUrl;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.closeIv)
    ImageView closeIv;

    /**
     * setIntent must come first, because handleIntent reads getIntent() and would otherwise see
     * the old intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * Dispatches on the type extra: "1" goes to the OA token flow, any other non-null type loads
     * the address, and a null type does nothing.
     */
    void handleIntent() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                // The address is passed as the OA path with an empty name, so setOAToken skips all
                // of its name-based permission checks.
                if (type.equals("1")) {
                    new MyJs().startOa(url, "");
                } else {
                    // Posting defers the load to the view's message queue instead of loading
                    // within this call.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            webview.loadUrl(url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Expects the starting intent to carry extras; getExtras() returning null would make the
     * getString calls throw.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        titleStr = extras.getString("title");
        url = extras.getString("url");
        // Runs before the bridge and clients are attached. Any load it posts therefore happens
        // after init's own loadUrl below.
        handleIntent();
        // Page scripts reach every @JavascriptInterface method of MyJs through the global name
        // Android.
        webview.addJavascriptInterface(new MyJs(), "Android");
        webview.loadUrl(url);
        // Keeps the title text and progress bar in step with the page.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getWebTitle();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar hides at 100 percent and reappears for any lower value. For example,
                // values of 30, 70 and then 100 show 30, then 70, then hide it.
                if (newProgress == 100) {
                    pb_ad.setVisibility(View.GONE);
                } else {
                    if (pb_ad.getVisibility() == View.GONE) {
                        pb_ad.setVisibility(View.VISIBLE);
                    }
                    pb_ad.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Tracks the current address and injects scripts once a page has loaded.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded here on the main thread so the bridge methods, which run elsewhere, can
                // read the address for their isAppUrl checks.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webview != null) {
                    webview.removeAllViewsInLayout();
                    // The saved Authorization preference is handed to the page's getToken function
                    // only when ServiceManager reports an app address.
                    if (ServiceManager.INSTANCE.isAppUrl(url)) {
                        webview.evaluateJavascript("javascript:getToken('" + RxSPTool.getString(context, "Authorization") + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                    // testFun is called on every finished page, whatever its address, and its
                    // return value is ignored.
                    webview.evaluateJavascript("javascript:testFun()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });

                }
            }
        });
        // Tears down the web view before finishing, so the close button ends this screen outright
        // instead of stepping back through history.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview != null) {
                    webview.goBack(); //返回上一个页面
                    webview.removeAllViews(); //移除WebView上的所有View
                    webview.loadUrl(""); //重新加载WebView
                    webview.destroy(); //销毁WebView
                }
                finish();
            }
        });
        // Sticky subscription, so a SendVideoBean posted before this screen subscribed is still
        // delivered, and its path is uploaded through sendVideo.
        RxBus.getDefault().subscribeSticky(this, new RxBus.Callback<SendVideoBean>() {

            @Override
            public void onEvent(SendVideoBean sendVideoBean) {
                sendVideo(new File(sendVideoBean.getVideoUrl()));
            }
        });
    }

    /**
     * Reads the title from the back-forward list rather than from the callback's argument.
     */
    private void getWebTitle() {
        // 1.1得到webview的历史界面
        WebBackForwardList copyBackForwardList = webview.copyBackForwardList();
        // 1.2根据历史界面得到当前的历史条目(历史条目可能为空.)
        WebHistoryItem currentItem = copyBackForwardList.getCurrentItem();
        // The current item is null while the history is empty, and the title text is then left
        // unchanged.
        if (currentItem != null) {
            // 1.3标题即title, 地址url.
            titleTv.setText(currentItem.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_webview_learn;
    }

    @Override
    public BasePresenterImpl initPresenter() {
        return null;
    }
    @Override
    public String getTitleStr() {
        return "";
    }

    @Override
    public void initEventAndData() {
    }

    /**
     * Bridge object whose annotated methods the page calls by name; these calls run off the main
     * thread, so UI work is wrapped in runOnUiThread or webview.post.
     */
    public class MyJs {
        @JavascriptInterface
        public void startLocation() {
            // Location start and stop only forward to mLocationClient and do nothing if it was
            // never set.
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
        }
        @JavascriptInterface
        public void stopLocation() {
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
            }
        }

        /**
         * Requests an OA token for the login name saved in preferences. On success, setOAToken
         * builds the target address with that token, and an error is shown as a toast.
         */
        @JavascriptInterface
        public void startOa(String path, String name) {
            OkHttp.get(ServiceManager.INSTANCE.getGetOaToken()).add("loginName", RxSPTool.getString(context, AppConstant.getSpUser)).buildByJson(new HttpCallBack<String>() {
                @Override
                public void success(String s) {
                    // The response arrives as a JSON string, so its quote marks are stripped; a
                    // body of "abc" in quotes becomes abc.
                    setOAToken(s.replace("\"", ""), path, name);
                }

                @Override
                public void error(String err) {
                    RxToast.info(err);
                }
            });
        }

        /**
         * Opens ChangeHeadActivity with the page-supplied image string under the key img.
         */
        @JavascriptInterface
        public void changeHead(String img) {
            Bundle bundle = new Bundle();
            bundle.putString("img", img);
            RxActivityTool.skipActivity(context, ChangeHeadActivity.class, bundle);
        }

        /**
         * "0" clears the launcher badge and "5" shows 5. Text that is not an integer makes
         * parseInt throw NumberFormatException.
         */
        @JavascriptInterface
        public void setOaNum(String s) {
            if (Integer.parseInt(s) == 0) {
                ShortcutBadger.removeCount(context);
            } else {
                ShortcutBadger.applyCount(context, Integer.parseInt(s));
            }
        }

        @JavascriptInterface
        public void shareContent(String url, String title, String content, String pageurl) {
            // Sets the shared learn flag before the share, then builds the dialog on the UI thread
            // because dialogs need the main looper.
            AppConstant.learn = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(url, title, content, pageurl);
                }
            });
        }

        /**
         * Opens MainActivity and finishes this screen.
         */
        @JavascriptInterface
        public void startMainActivity() {
            RxActivityTool.skipActivityAndFinish(context, MainActivity.class);
        }

        /**
         * Checks permissions and location before telling the page it may start, all on the UI
         * thread.
         */
        @JavascriptInterface
        public void startOALocation() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> permissionDeniedList = RxPermissionsTool.with(LearnWebActivity.this).addPermission(Manifest.permission.ACCESS_COARSE_LOCATION).addPermission(Manifest.permission.ACCESS_FINE_LOCATION).initPermission();
                    // If either location permission is still denied, the call stops and the page
                    // is never told to start.
                    if (permissionDeniedList.size() != 0) {
                        return;
                    }
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // With the GPS provider off, a toast is shown and the system location settings
                    // open with request code 0. onActivityResult does nothing for that code.
                    if (!gpsEnable) {
                        Toast.makeText(LearnWebActivity.this, "请开启定位服务", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                        return;
                    }
                    // Reached only with both permissions granted and GPS on; the page's readyStart
                    // function then begins its own location flow.
                    webview.evaluateJavascript("javascript:readyStart()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        }

        /**
         * Opens the system file chooser for any type once storage access is granted; the chosen
         * file comes back to onActivityResult with code 310.
         */
        @JavascriptInterface
        public void pickFile() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            // A missing read permission is requested here, but the method carries on to the write
            // check in the same call.
            if (ActivityCompat.checkSelfPermission(LearnWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LearnWebActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            // The chooser opens only when write access is already granted. Otherwise the page has
            // to call pickFile again after the user answers.
            if (ActivityCompat.checkSelfPermission(LearnWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LearnWebActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 310);
            }
        }

        /**
         * Shows the page-supplied text as a toast on the UI thread.
         */
        @JavascriptInterface
        public void setTitle(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RxToast.info(s);
                }
            });
        }

        /**
         * Returns the stored token to app addresses and an empty string to any other page.
         */
        @JavascriptInterface
        public String getToken() {
            return ServiceManager.INSTANCE.isAppUrl(pageUrl) ? AppConstant.Token : "";
        }

        /**
         * Opens the gallery video picker, guarded by the app-address check.
         */
        @JavascriptInterface
        public void selectorVideo() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            choiceVideo();
        }

        /**
         * Opens a single-image picker, guarded by the app-address check.
         */
        @JavascriptInterface
        public void selectorOnePic() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            selectOnePic();
        }

        /**
         * Offers the camera or a multi-image pick in a bottom sheet; both paths end in sendImg.
         */
        @JavascriptInterface
        public void selectorPhoto() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Album is initialised with MediaLoader before the sheet is shown, so either
                    // choice can use it.
                    Album.initialize(AlbumConfig.newBuilder(context).setAlbumLoader(new MediaLoader()).build());
                    BottomPopupWindow alertView = new BottomPopupWindow(context).builder();
                    alertView.setTitle("上传图片");
                    alertView.addSheetItem("拍一张照片", Color.parseColor("#037BFF"), new BottomPopupWindow.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //拍照
                            takePhoto();
                        }
                    }).addSheetItem("从相册选一张", Color.parseColor("#037BFF"), new BottomPopupWindow.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectPhoto();
                        }
                    }).setCancelable(true).show();
                }
            });
        }

        /**
         * Lets the user choose up to 9 images in a 4-column grid with the camera tile off. Each
         * chosen path becomes a File, and the whole list is uploaded in one sendImg call.
         */
        private void selectPhoto() {
            Album.image(LearnWebActivity.this.context)
                    .multipleChoice()
                    .selectCount(9)
                    .camera(false)
                    .columnCount(4)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            ArrayList<File> list = new ArrayList<>();
                            list.clear();
                            for (int i = 0; i < result.size(); i++) {
                                File photoFile = new File(result.get(i).getPath());
                                list.add(photoFile);
                            }
                            sendImg(list);
                        }
                    }).start();
        }

        /**
         * Initialises Album itself, because this path does not go through selectorPhoto's setup.
         */
        private void selectOnePic() {
            Album.initialize(AlbumConfig.newBuilder(context).setAlbumLoader(new MediaLoader()).build());
            Album.image(LearnWebActivity.this.context)
                    .multipleChoice()
                    .selectCount(1)
                    .camera(false)
                    .columnCount(4)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            // With a selection count of 1 the result holds one entry, and that
                            // image is uploaded through sendVideo, so the page receives it via its
                            // sendVideo script function.
                            sendVideo(new File(result.get(0).getPath()));
                        }
                    }).start();
        }

        /**
         * Captures one photo into a directory named after today's date and uploads it as a
         * one-item list; a cancel does nothing.
         */
        private void takePhoto() {
            try {
                // The path is the SD card path followed by eight digits of year, month and day;
                // any exception while starting the camera is only printed.
                File filePath = new File(RxFileTool.getSDCardPath() + RxTimeTool.getCurrentDateTime("yyyyMMdd"));
                Album.camera(LearnWebActivity.this.context)
                        .image()
                        .filePath(String.valueOf(filePath))
                        .onResult(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {
                                File photoFile = new File(result);
                                ArrayList<File> list = new ArrayList<File>();
                                list.clear();
                                list.add(photoFile);
                                sendImg(list);

                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {
                            }
                        })
                        .start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Guarded logout: clears stored data, then opens LoginStartActivity and finishes every
         * activity.
         */
        @JavascriptInterface
        public void loginOut() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            AppConstant.clearData();
            RxActivityTool.skipActivityAndFinishAll(LearnWebActivity.this.context, LoginStartActivity.class);
        }

        /**
         * Finishes this screen first, then lets RxActivityTool finish its current activity.
         */
        @JavascriptInterface
        public void finishActivity() {
            LearnWebActivity.this.finish();
            RxActivityTool.finishActivity();
        }

        /**
         * Each refresh call posts a sticky marker event, so screens that subscribe later still
         * receive it.
         */
        @JavascriptInterface
        public void refreshSign() {
            RxBus.getDefault().postSticky(new ReFreSignMsg());
        }

        @JavascriptInterface
        public void refreshMy() {
            RxBus.getDefault().postSticky(new ReFreMyBean());
        }

        @JavascriptInterface
        public void refreshGuanZhu() {
            RxBus.getDefault().postSticky(new ReFreGuanZhuBean());
        }

        @JavascriptInterface
        public void refreshCaoGao() {
            RxBus.getDefault().postSticky(new ReFreCaoGaoBean());
        }

        @JavascriptInterface
        public void refreshFollow() {
            RxBus.getDefault().postSticky(new ReFreFollowBean());
        }

        /**
         * Appends the page-supplied relative path to ServiceManager's web base, so a path of
         * a.html loads that base followed by a.html, and runs the load on the view's thread.
         */
        @JavascriptInterface
        public void startVideo(String url) {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(ServiceManager.INSTANCE.getWebUrl() + url);
                }
            });

        }

        /**
         * Plays the given address in VideoActivity instead of in this web view.
         */
        @JavascriptInterface
        public void showVideo(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            RxActivityTool.skipActivity(context, VideoActivity.class, bundle);
        }

        /**
         * Each call asks for at most one missing permission, camera before audio, with code 1000.
         * The camera screen opens only once both are granted.
         */
        @JavascriptInterface
        public void takeVideo() {
            if (!ServiceManager.INSTANCE.isAppUrl(pageUrl)) {
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LearnWebActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 1000);//自定义的code
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LearnWebActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 1000);//自定义的code
            } else {
                RxActivityTool.skipActivity(LearnWebActivity.this.context, CearmerActivity.class);

            }

        }
        /**
         * 选取视频
         */

        private void choiceVideo() {
            // Gallery picker for videos; its result comes back to onActivityResult with code 66.
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(i, 66);
        }

        /**
         * Posts a sticky ReFreSendBean so listening screens can refresh after the page reports a
         * successful send.
         */
        @JavascriptInterface
        public void sendSuccess() {
            RxBus.getDefault().postSticky(new ReFreSendBean());
        }
    }

    /**
     * 上传图片
     */
    public void sendImg(ArrayList<File> file) {
        // Builds one multipart upload with every file in the list.
        OkHttp okHttp = OkHttp.post(ServiceManager.INSTANCE.getUploadTradingFloorFile());
        for (int i = 0; i < file.size(); i++) {
            // Field names are numbered from zero, so three files go up as file0, file1 and file2;
            // an empty list adds no file fields.
            okHttp.add("file" + i, file.get(i));
        }
        okHttp.buildByFile(new HttpCallBack<SendBean>() {
            @Override
            public void success(SendBean s) {
                Gson gson = new Gson();
                // The parsed SendBean is written back out as JSON and passed to sendFile inside
                // single quotes; upload errors are ignored.
                webview.evaluateJavascript("javascript:sendFile('" + gson.toJson(s) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            @Override
            public void error(String err) {

            }
        });
    }

    /**
     * Turns a picked video (code 66) or file (code 310) into a filesystem path and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and missing data skip this block entirely.
        if ((requestCode == 66 || requestCode == 310) && resultCode == RESULT_OK && data != null) {
            Uri selectedVideo = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The chosen content Uri is resolved to a path through the media DATA column; a null
            // cursor ends the method.
            Cursor cursor = getContentResolver().query(selectedVideo,
                    filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            boolean found = cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            // The path stays null when the cursor has no row or lacks the column, and the method
            // then returns without uploading.
            String VIDEOPATH = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (VIDEOPATH == null) {
                return;
            }

            Log.e("VIDEO", VIDEOPATH);
            File file = new File(VIDEOPATH);
            // Files from pickFile go through the image upload as a one-item list, while gallery
            // videos go through sendVideo.
            if (requestCode == 310) {
                ArrayList<File> list = new ArrayList<File>();
                list.add(file);
                sendImg(list);
            } else {
                sendVideo(file);
            }
        }

        if (RESULT_OK != resultCode) {
            return;
        }

    }

    /**
     * Uploads a single file under the field name file and hands the raw response text to the page.
     */
    public void sendVideo(File file) {
        OkHttp okHttp = OkHttp.post(ServiceManager.INSTANCE.getUploadVideo());
        okHttp.add("file", file);
        okHttp.buildByFile(new HttpCallBack<String>() {
            @Override
            public void success(String s) {
                hideLoading();
                // The response string is placed unescaped inside single quotes in the sendVideo
                // script call.
                webview.evaluateJavascript("javascript:sendVideo('" + s + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            @Override
            public void error(String err) {
                hideLoading();
            }

            @Override
            public void start() {
                super.start();
                showLoading();
            }
        });
    }

    /**
     * Back steps through web history first and leaves the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        // When history exists, the title is read and the page steps back one entry.
        if (webview.canGoBack()) {
            getWebTitle();
            webview.goBack(); //返回上一个页面
            webview.removeAllViews(); //移除WebView上的所有View
        } else {
            // Without history, the web view is torn down and MainActivity replaces this screen.
            if (webview != null) {
                webview.goBack(); //返回上一个页面
                webview.removeAllViews(); //移除WebView上的所有View
                webview.loadUrl(""); //重新加载WebView
                webview.destroy(); //销毁WebView
            }
            RxActivityTool.skipActivityAndFinish(context, MainActivity.class);
        }
    }

    @Override
    public void refreData() {

    }

    /**
     * After the base teardown, the web view is destroyed and MainActivity is opened with this
     * screen finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.goBack(); //返回上一个页面
            webview.removeAllViews(); //移除WebView上的所有View
            webview.loadUrl(""); //重新加载WebView
            webview.destroy(); //销毁WebView
            RxActivityTool.skipActivityAndFinish(context, MainActivity.class);
        }
    }

    @Override
    public void loadMore() {

    }

    /**
     * Adds an ssoToken parameter to the OA address, checks any permissions or location the named
     * entry needs, and then opens the address in WebActivity with the name as its title.
     */
    private void setOAToken(String token, String authurl, String name) {
        Bundle bundle = new Bundle();
        // With a query already present, the token goes first: a/b.html?x=1 with token T becomes
        // a/b.html?ssoToken=T&x=1.
        if (authurl.contains("html?")) {
            bundle.putString("url", authurl.split("html\\?", -1)[0] + "html?ssoToken=" + token + "&" + authurl.split("html\\?", -1)[1]);
        } else if (authurl.contains("html")) {
            // With html but no query, the token starts a new query: a/b.html#p with token T
            // becomes a/b.html?ssoToken=T#p.
            bundle.putString("url", authurl.split("html", -1)[0] + "html?ssoToken=" + token + authurl.split("html", -1)[1]);
        } else {
            // Addresses without html get the token appended through Uri, so a/b with token T
            // becomes a/b?ssoToken=T.
            bundle.putString("url", Uri.parse(authurl).buildUpon().appendQueryParameter("ssoToken", token).build().toString());
        }
        bundle.putString("title", name);

        // The new-process entry needs both storage permissions; if either is still denied, nothing
        // opens.
        if ("新建流程".equals(name)) {
            List<String> permissionDeniedList = RxPermissionsTool.with(LearnWebActivity.this)
                    .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).initPermission();
            if (permissionDeniedList.size() != 0) {
                return;
            }
        }
        // The three attendance entries need location permissions and an enabled GPS provider;
        // otherwise the settings screen opens and nothing else does.
        if ("考勤打卡".equals(name) || "我的考勤".equals(name) || "考勤情况".equals(name)) {
            List<String> permissionDeniedList = RxPermissionsTool.with(LearnWebActivity.this)
                    .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .addPermission(Manifest.permission.ACCESS_FINE_LOCATION).initPermission();
            if (permissionDeniedList.size() != 0) {
                return;
            }
            /*先开启定位*/
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                Toast.makeText(this, "请开启定位服务", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent1, 0);
                return;
            }

        }
        // Reached only after every check for the given name has passed.
        RxActivityTool.skipActivity(context, WebActivity.class, bundle);

    }

    private File file = null;

    /**
     * Runs the base back-icon handling first, then tears down the web view.
     */
    @Override
    public void onBackIv() {
        super.onBackIv();
        if (webview != null) {
            webview.goBack(); //返回上一个页面
            webview.removeAllViews(); //移除WebView上的所有View
            webview.loadUrl(""); //重新加载WebView
            webview.destroy(); //销毁WebView
        }
    }

    /**
     * Shows a bottom share sheet with cancel, WeChat chat and WeChat moments actions for the
     * page-supplied link, title and description.
     */
    private void showShareDialog(String url, String title, String content, String pageurl) {
        // The id array lists the three views whose clicks reach the listener below, and the dialog
        // sits at the bottom.
        customDialog = new ShareDialog(context, R.layout.dialog_share, new int[]{R.id.btn_cancel, R.id.weChatLl
                , R.id.weChatCricleLl}, 0, true, true, Gravity.BOTTOM);
        customDialog.setOnDialogItemClickListener(new ShareDialog.OnCustomDialogItemClickListener() {
            @Override
            public void OnCustomDialogItemClick(ShareDialog customDialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        customDialog.dismiss();
                        break;
                    case R.id.weChatLl:
                        // The page address is stored in AppConstant.url before sharing, for both
                        // WeChat choices.
                        AppConstant.url = pageurl;
                        if (MyUtilJava.isWeixinAvailable(context)) {
                            // Shares as a web card with the bundled icon into a chat session; the
                            // moments item below differs only in its timeline scene.
                            WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID"
                                    , url, title, content, BitmapFactory.decodeResource(getResources(),
                                            R.mipmap.icon_backwechat), SendMessageToWX.Req.WXSceneSession);
                        } else {
                            RxToast.info("请先安装微信客户端");
                        }
                        break;
                    case R.id.weChatCricleLl:
                        AppConstant.url = pageurl;
                        if (MyUtilJava.isWeixinAvailable(context)) {
                            WxShareUtils.shareWeb(context, "YOUR_WECHAT_APP_ID"
                                    , url, title, content, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_backwechat), SendMessageToWX.Req.WXSceneTimeline);
                        } else {
                            RxToast.info("请先安装微信客户端");
                        }
                        break;
                }
            }

        });
        customDialog.setCancelable(true);
        customDialog.show();
    }
}
