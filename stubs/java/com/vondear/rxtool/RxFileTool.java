// Stand-in for RxTool's RxFileTool (not served here): storage paths, file creation and Uri/File conversion.
package com.vondear.rxtool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class RxFileTool {
    /** The external storage directory, ending with a separator. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    /** Deletes the file at filePath if present, then creates it empty (with its folders). */
    public static boolean createFileByDeleteOldFile(String filePath) {
        File file = getFileByPath(filePath);
        if (file == null) return false;
        if (file.exists() && !file.delete()) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A content Uri for file from the app's FileProvider (the one declared in its manifest). */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, fileProviderAuthority(context), file);
    }

    private static String fileProviderAuthority(Context context) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo p : providers) {
                    if (FileProvider.class.isAssignableFrom(Class.forName(p.name))) return p.authority.split(";")[0];
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("no FileProvider declared in the manifest");
    }

    /** The file behind a file:// or media content:// Uri. */
    public static File getFilePhotoFromUri(Activity context, Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return new File(cursor.getString(0));
        }
        return null;
    }
}
