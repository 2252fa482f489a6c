/*
 * Typed callback base for HTTP requests: the constructor reads the subclass's generic argument so
 * response JSON can be parsed into that type before success is called.
 */
package com.pelterio.learn.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调实现类
 *
 */

public abstract class HttpCallBack<T> {
    public Type mType;

    public HttpCallBack() {
        // For an anonymous new HttpCallBack<List<Item>>(){...}, mType becomes the canonical
        // List<Item> type; a subclass extending the raw class gets a Class here, so mType stays
        // null.
        Type superclass = getClass().getGenericSuperclass();
        if(superclass instanceof Class){ //不带泛型
            mType = null;
        }else{
            //带有泛型，拿到泛型Type
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            mType = $Gson$Types.canonicalize(type);
        }
    }
    /***
     * 请求开始回调
     */
    public void start() {
    }

    /***
     * 请求成功数据回调
     * @param data
     */
    public abstract void success(T data);

    /***
     * 数据解析失败后回调
     * @param info
     */
    public void successInfo(String info) {
    }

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
