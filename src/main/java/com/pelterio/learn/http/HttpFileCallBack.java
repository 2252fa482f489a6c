package com.pelterio.learn.http;

import java.io.File;

/**
 * 请求回调实现类
 *
 */

public abstract class HttpFileCallBack {
    /***
     * 请求开始回调
     */
    public void start( int totalSize) {
    }

    /***
     * 进度条回调
     * @param progress
     */
    public abstract void progress( int progress);

    /***
     * 请求成功数据回调
     * @param file
     */
    public abstract void success(File file);

    /***
     * 请求结束回调
     */
    public void end() {
    }

    /***
     * 请求出错后回调
     */
    public abstract void error( String info);


}
