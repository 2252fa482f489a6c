/*
 * Reports storage state through Environment and StatFs: whether external storage is mounted, and
 * the free bytes on the data volume and on the external volume.
 */
package com.pelterio.learn.http;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间
 */
public class MemoryStatus {

    /**
     * 外部存储是否可用
     */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 内部存储可用字节数
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are available blocks times block size; for example, 1,000 blocks of 4,096
        // bytes give 4,096,000. The long getters keep the product from overflowing an int on large
        // volumes.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * 外部存储可用字节数
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
