/*
 * Checks the server for a newer app build and offers it to the user. If one exists, the build is
 * downloaded with a progress dialog and handed to the system package installer. checkUpdate sends
 * the terminal type to the version endpoint, and its success callback compares the reply with the
 * installed package through isNewer and compareVersion. The dialog's update button starts
 * download, whose success callback dismisses the progress dialog and calls install. A forced
 * update makes both dialogs uncancellable and drops the later button.
 */
package com.pelterio.learn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vondear.rxtool.RxFileTool;
import com.vondear.rxtool.view.RxToast;
import com.pelterio.learn.api.ServiceManager;
import com.pelterio.learn.bean.UpdateBean;
import com.pelterio.learn.http.HttpCallBack;
import com.pelterio.learn.http.HttpFileCallBack;
import com.pelterio.learn.http.OkHttp;

import java.io.File;

/**
 * 检查更新：查询最新版本，比本机新则弹窗（强制更新时不可取消），下载并安装
 */
public class UpdateUtils {

    /**
     * The Activity must still be valid when the reply arrives, because the dialog is built from
     * it. A server error message is shown as a toast without change.
     */
    public static void checkUpdate(Context context, Activity activity, String terminalType) {
        OkHttp.get(ServiceManager.INSTANCE.getSelectVersion())
                .add("terminalType", terminalType)
                .buildByJson(new HttpCallBack<UpdateBean>() {
                    @Override
                    public void success(UpdateBean updateBean) {
                        if (isNewer(context, updateBean)) {
                            showUpdateDialog(activity, updateBean);
                        } else {
                            RxToast.info("已是最新版本");
                        }
                    }

                    @Override
                    public void error(String err) {
                        RxToast.info(err);
                    }
                });
    }

    /**
     * 服务端版本号（versionCode 或 versionName）高于本机时为新版本
     */
    private static boolean isNewer(Context context, UpdateBean updateBean) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Either test is enough. A higher versionCode wins even when the names match, and a
            // higher name wins even when the code is not higher. If the package cannot be found,
            // no update is offered.
            return updateBean.getCurrentVersionCode() > info.versionCode
                    || compareVersion(updateBean.getVersionNumber(), info.versionName) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按“.”分段逐段比较数字，如 4.4.0 > 4.3.9
     */
    private static int compareVersion(String v1, String v2) {
        // A missing server version counts as older, so no update is offered. A missing local name
        // counts as older than any non-empty server name.
        if (v1 == null || v1.isEmpty()) return -1;
        if (v2 == null || v2.isEmpty()) return 1;
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // The shorter version is padded with zeros, so 4.4 equals 4.4.0. For 4.4.0 against 4.3.9,
        // the second segment gives 4 > 3 and returns 1 before the third segment is read.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    /**
     * A segment that is not a plain integer, such as "0-beta", counts as 0 instead of failing the
     * comparison.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(Activity activity, UpdateBean updateBean) {
        // Only the exact string "1" forces the update. Null or any other value leaves the dialog
        // cancellable.
        boolean force = "1".equals(updateBean.getWhetherToForceUpdate());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + updateBean.getVersionNumber())
                .setMessage(updateBean.getUpdateContent())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, updateBean.getLatestVersionPath(), force));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void download(Activity activity, String url, boolean force) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(!force);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The file is saved under the SD card path. start sets the bar's maximum from the total
        // size, and later progress values are drawn against that maximum.
        OkHttp.downFile(url, RxFileTool.getSDCardPath()).down(new HttpFileCallBack() {
            @Override
            public void start(int totalSize) {
                progressDialog.setMax(totalSize);
            }

            @Override
            public void progress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void success(File file) {
                progressDialog.dismiss();
                install(activity, file);
            }

            @Override
            public void error(String info) {
                progressDialog.dismiss();
                RxToast.info(info);
            }
        });
    }

    /**
     * The installer runs as another activity, so it gets a Uri with a read grant. NEW_TASK starts
     * it in its own task.
     */
    private static void install(Activity activity, File file) {
        Uri uri = RxFileTool.getUriForFile(activity, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
