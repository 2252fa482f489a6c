/*
 * Fluent wrapper around OkHttp for enveloped JSON API calls and for file downloads. A static
 * factory (post, get, put, del or downFile) creates a fresh instance and stores it, the client,
 * the verb and the signed URL in static fields. The add methods collect a body object, form values
 * or files, and a build method assembles the request, attaches the bearer token and enqueues it.
 * The worker thread parses the reply and posts message codes to a Handler, which calls the
 * HttpCallBack or HttpFileCallBack on the thread that created the instance. Because client, verb,
 * URL and body are static, a new factory call overwrites them for any request not yet built.
 */
package com.pelterio.learn.http;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.rxbus.RxBus;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxEncryptTool;
import com.vondear.rxtool.RxFileTool;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.view.RxToast;
import com.pelterio.learn.activity.LoginStartActivity;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.base.MyApp;
import com.pelterio.learn.bean.LogOutMsg;
import com.pelterio.learn.utils.GsonBinder;
import com.pelterio.learn.utils.RandomUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络任务接口
 *
 */

public class OkHttp {
    /**
     * Shared by all instances; build writes the finished request here just before enqueuing it.
     */
    private static Request request;
    private static OkHttpClient okHttpClient;
    /**
     * Filled by buildByFile before build runs, or by build itself for JSON and form bodies; the
     * FILE_TYPE branch in build relies on it being set already.
     */
    private static RequestBody requestBody;
    private static OkHttp okHttp;
    /**
     * Verb code written by the factory methods and read by build; the initial 1000 matches none of
     * the four verb branches there.
     */
    private static int METHOD = 1000;
    private static final int RELOGIN_MSG = 9000;
    private static final int POST = 1001;
    private static final int GET = 1002;
    private static final int PUT = 1003;
    private static final int DEL = 1004;
    private static final int FILE_PROGRESS = 100005;
    private static String requestUrl;
    /**
     * add(key, value) stores String.valueOf results, and add(Map) only accepts strings, so the
     * (String) casts in the form, multipart and query loops hold.
     */
    private Map<String, Object> params = new HashMap<>();
    private List<File> files = new ArrayList<>();
    private HttpCallBack httpCallBack;
    private HttpFileCallBack httpFileCallBack;
    /**
     * Body encoding used by build: it stays 300, the form encoding, unless buildByJson or
     * buildByFile switch it.
     */
    private int BUILD_TYPE = 300;//默认params类型
    private final int JSON_TYPE = 301;//Obj类型
    private final int FILE_TYPE = 302;//文件类型
    private MediaType JSONType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Replaces the shared instance, so each factory call starts from empty params, files, body
     * object and callbacks.
     */
    public static void instance() {
        okHttp = new OkHttp();
    }

    //POST请求
    public static OkHttp post( String url) {
        instance();
        // Every request gets a new client whose call, connect, read and write timeouts are all 10
        // minutes.
        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(10,TimeUnit.MINUTES)
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10,TimeUnit.MINUTES)
                .build();
        METHOD = POST;
        // 请求地址及参数签名 appId&timestamp=执行时刻毫秒值&nonce=32个大小写字母及数字组成的字符串&sign=MD5(appId,timestamp,nonce,key)
        String RANDOM = null;
        String signedUrl = null;
        // Signature input is appId, millisecond timestamp, 32-character nonce and key joined by
        // commas, hashed with MD5; the query carries appId, timestamp and nonce alongside the
        // digest. In post the whole signed URL is produced only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RANDOM = RandomUtil.randomString(32);
            long timeStamp = RxTimeTool.getCurTimeMills();
            String unSignature = "YOUR_APP_ID" + "," + timeStamp + "," + RANDOM + "," + "YOUR_SIGN_KEY";
            String signature = RxEncryptTool.encryptMD5ToString(unSignature);
            signedUrl = url + String.format("?appId=%s&timestamp=%s&nonce=%s&sign=%s", "YOUR_APP_ID", timeStamp, RANDOM, signature);
        }
        requestUrl = signedUrl;
        return okHttp;
    }

    //GET请求
    public static OkHttp get(String url) {
        instance();
        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(10,TimeUnit.MINUTES)
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10,TimeUnit.MINUTES)
                .build();
        METHOD = GET;
        // 请求地址及参数签名 appId&timestamp=执行时刻毫秒值&nonce=32个大小写字母及数字组成的字符串&sign=MD5(appId,timestamp,nonce,key)
        String RANDOM = null;
        // Unlike post, only the nonce depends on the API level here; below API 21 the text "null"
        // goes into both the digest input and the nonce parameter, since string concatenation and
        // %s both render null that way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RANDOM = RandomUtil.randomString(32);
        }
        long timeStamp = RxTimeTool.getCurTimeMills();
        String unSignature = "YOUR_APP_ID" + "," + timeStamp + "," + RANDOM + "," + "YOUR_SIGN_KEY";
        String signature = RxEncryptTool.encryptMD5ToString(unSignature);
        requestUrl = url + String.format("?appId=%s&timestamp=%s&nonce=%s&sign=%s", "YOUR_APP_ID", timeStamp, RANDOM, signature);
        return okHttp;
    }

    //PUT请求
    public static OkHttp put(String url) {
        instance();
        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(10,TimeUnit.MINUTES)
                .connectTimeout(10,TimeUnit.MINUTES)
                .readTimeout(10,TimeUnit.MINUTES)
                .writeTimeout(10,TimeUnit.MINUTES)
                .build();
        METHOD = PUT;
        // 请求地址及参数签名 appId&timestamp=执行时刻毫秒值&nonce=32个大小写字母及数字组成的字符串&sign=MD5(appId,timestamp,nonce,key)
        String RANDOM = null;
        // Same signing scheme as get; only the stored verb differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RANDOM = RandomUtil.randomString(32);
        }
        long timeStamp = RxTimeTool.getCurTimeMills();
        String unSignature = "YOUR_APP_ID" + "," + timeStamp + "," + RANDOM + "," + "YOUR_SIGN_KEY";
        String signature = RxEncryptTool.encryptMD5ToString(unSignature);
        requestUrl = url + String.format("?appId=%s&timestamp=%s&nonce=%s&sign=%s", "YOUR_APP_ID", timeStamp, RANDOM, signature);
        return okHttp;
    }

    //DELETE请求
    public static OkHttp del(String url) {
        instance();
        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(10,TimeUnit.MINUTES)
                .connectTimeout(10,TimeUnit.MINUTES)
                .readTimeout(10,TimeUnit.MINUTES)
                .writeTimeout(10,TimeUnit.MINUTES)
                .build();
        METHOD = DEL;
        // 请求地址及参数签名 appId&timestamp=执行时刻毫秒值&nonce=32个大小写字母及数字组成的字符串&sign=MD5(appId,timestamp,nonce,key)
        String RANDOM = null;
        // Same signing scheme as get; build sends the body with DELETE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RANDOM = RandomUtil.randomString(32);
        }
        long timeStamp = RxTimeTool.getCurTimeMills();
        String unSignature = "YOUR_APP_ID" + "," + timeStamp + "," + RANDOM + "," + "YOUR_SIGN_KEY";
        String signature = RxEncryptTool.encryptMD5ToString(unSignature);
        requestUrl = url + String.format("?appId=%s&timestamp=%s&nonce=%s&sign=%s", "YOUR_APP_ID", timeStamp, RANDOM, signature);
        return okHttp;
    }

    private Object obj;

    /**
     * Body object for buildByJson; when set, it is serialized instead of params.
     */
    public OkHttp add(Object obj) {
        this.obj = obj;
        return this;
    }

    /**
     * String.valueOf turns a null value into the text "null" rather than dropping the key.
     */
    public OkHttp add(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public OkHttp add(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    /**
     * The key is ignored; buildByFile sends every file under the part name file.
     */
    public OkHttp add(String key, File file) {
        files.add(file);
        return this;
    }

    //build方法传入的类型
    public <T> void buildByJson(HttpCallBack<T> httpCallBack) {
        // Only switches the encoding; build serializes obj, or params when obj is null, to JSON.
        BUILD_TYPE = JSON_TYPE;
        build(httpCallBack);
    }

    //build方法传入的类型
    public <T> void buildByFile(HttpCallBack<T> myDataCallBack) {

        // Each param becomes a text part and each file a part named file with a MIME type guessed
        // from its name; the body is stored before build, whose FILE_TYPE branch leaves it
        // untouched.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            multipartBody.addFormDataPart(key, (String) params.get(key));
        }
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)),file);
                multipartBody.addFormDataPart("file",fileName,fileBody);
            }
        }
        this.requestBody = multipartBody.build();

        BUILD_TYPE = FILE_TYPE;
        build(myDataCallBack);
    }

    /**
     * Looks up the JDK file-name map, e.g. a.jpg gives image/jpeg; an unknown extension falls back
     * to application/octet-stream.
     */
    private String guessMimeType(String path){
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null){
            contentTypeFor = "application/octet-stream"; //二进制流数据
        }
        return contentTypeFor;
    }

    public <T> void build( final HttpCallBack<T> httpCallBack) {
        this.httpCallBack = httpCallBack;

        // START is queued before the request is enqueued, so start runs on the handler thread
        // ahead of any result message.
        handler.sendEmptyMessage(START);
        //请求参数
        switch (BUILD_TYPE) {
            //json类型
            case JSON_TYPE:
                // GET requests also build a body here, but the GET branch below never attaches it;
                // their params go into the query string instead.
                if (obj != null) {
                    GsonBinder.toJsonStr(obj);

                    requestBody = RequestBody.create(JSONType, GsonBinder.toJsonStr(obj));
                } else {
                    GsonBinder.toJsonStr(params);

                    requestBody = RequestBody.create(JSONType, GsonBinder.toJsonStr(params));
                }
                break;
            //文件类型
            case FILE_TYPE:

                break;
            //其他，默认为key-value类型
            default:
                //requestBody
                FormBody.Builder requestBodyBuilder = new FormBody.Builder();
                for (String key : params.keySet()) {
                    requestBodyBuilder.add(key, (String) params.get(key));
                }
                requestBody = requestBodyBuilder.build();
                break;
        }

        //请求method
        if (METHOD == GET) {
            //urlBuilder 添加参数
            HttpUrl.Builder urlBuilder = HttpUrl.parse(requestUrl).newBuilder();
            for (String key : params.keySet()) {
                urlBuilder.addQueryParameter(key, (String) params.get(key));
            }

            // An empty in-memory token is reloaded from shared preferences under the key
            // Authorization before each request, so a stored login survives a process restart.
            if ((AppConstant.Token == null || AppConstant.Token.equals(""))) {
                AppConstant.Token = RxSPTool.getString(MyApp.getInstance(), "Authorization");
            }
            // This one path is requested without the Authorization header; every other GET sends
            // Bearer plus the token.
            if (requestUrl.contains("/front/noLogin/start/getInfo")) {
                //不加header
                request = new Request.Builder()
                        .url(urlBuilder.build()).get()
                        .build();
            } else {
                //加header
                request = new Request.Builder().header("Authorization", "Bearer " + AppConstant.Token)
                        .url(urlBuilder.build()).get()
                        .build();
            }
        } else if (METHOD == POST) {
            if ((AppConstant.Token == null || AppConstant.Token.equals(""))) {
                AppConstant.Token = RxSPTool.getString(MyApp.getInstance(), "Authorization");
            }

            request = new Request.Builder().header("Authorization", "Bearer " + AppConstant.Token)
                    .url(requestUrl).post(requestBody)
                    .build();
        } else if (METHOD == PUT) {
            if ((AppConstant.Token == null || AppConstant.Token.equals(""))) {
                AppConstant.Token = RxSPTool.getString(MyApp.getInstance(), "Authorization");
            }
            request = new Request.Builder().header("Authorization", "Bearer " + AppConstant.Token)
                    .url(requestUrl).put(requestBody)
                    .build();
        } else if (METHOD == DEL) {
            if ((AppConstant.Token == null || AppConstant.Token.equals(""))) {
                AppConstant.Token = RxSPTool.getString(MyApp.getInstance(), "Authorization");
            }

            request = new Request.Builder().header("Authorization", "Bearer " + AppConstant.Token)
                    .url(requestUrl).delete(requestBody)
                    .build();
        }


        //失败或成功
        final String url = requestUrl;
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //错误或成功回调
                Message message = new Message();
                // Connection failures carry the exception text, which the handler checks for a
                // host-lookup failure.
                message.obj =  e.getMessage();
                message.what = ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //解析json
                try {
                    // Quoted "null" strings become empty strings first, e.g. {"name":"null"} turns
                    // into {"name":""}.
                    String res =  response.body().string().replace("\"null\"","\"\"");
                    Log.e("re-response",res);

                    Log.e("re-url",response.request().url().toString() );

                    // Then a bare null after a colon, comma or opening bracket becomes "", e.g.
                    // {"a": null,"b":[null]} turns into {"a": "","b":[""]}; the \b boundary leaves
                    // words such as nullable alone.
                    String info = res.replaceAll("([:,\\[]\\s*)null\\b", "$1\"\"");
                    // Raw mode: the whole body is the payload, without the code/msg/data envelope;
                    // the flag is cleared so it applies to this one response only.
                    if (isOtherDataType) {
                        isOtherDataType = false;
                        if (info.isEmpty()) {
                            Message message = new Message();
                            message.obj = "数据错误";
                            message.what = ERROR;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            // A String target receives the text unparsed; any other type goes
                            // through Gson, and a null parse result sends SUCCESS_INFO with an
                            // error text instead of success.
                            if (httpCallBack.mType.toString().equals("class java.lang.String")) {
                                message.obj = info;
                                message.what = SUCCESS;
                                handler.sendMessage(message);
                            } else {
                                T jsonT = GsonBinder.toObj(info, httpCallBack.mType);

                                response.close();
                                if (jsonT == null) {
                                    message.obj = "数据错误";
                                    message.what = SUCCESS_INFO;
                                } else {
                                    message.obj = jsonT;
                                    message.what = SUCCESS;
                                }
                                handler.sendMessage(message);
                            }
                            handler.sendEmptyMessage(END);
                        }
                        return;
                    }

                    // Expected shape is {code, msg, data}; whenever msg is present it is delivered
                    // to successInfo first, even on success.
                    JSONObject jo = new JSONObject(info);
                    String msg = "";
                    if (jo.has("msg")) {
                        msg = jo.getString("msg");
                        Message message = new Message();
                        message.obj = msg;
                        message.what = SUCCESS_INFO;
                        handler.sendMessage(message);
                    }
                    // Without a code field no result message is sent, only the END after the try.
                    if (jo.has("code")) {
                        String code = jo.getString("code");

                        // The order settle path and one external place-search URL skip code
                        // checking and deliver the whole cleaned body as success.
                        if (url.contains("/app/order/settle") || url.contains("https://restapi.amap.com/v3/place/text?parameters")) {
                            Message message = new Message();
                            message.obj = info;
                            message.what = SUCCESS;
                            handler.sendMessage(message);
                            handler.sendEmptyMessage(END);
                            return;
                        } else {
                            // Code 200 with data parses data into mType; code 200 without data
                            // sends nothing beyond the msg and END.
                            if ("200".equals(code)) {
                                Message message = new Message();
                                if (jo.has("data")) {
                                    // A null mType makes this toString throw, which lands in the
                                    // catch below and reports the generic network error.
                                    if (httpCallBack.mType.toString().equals("class java.lang.String")) {
                                        message.obj = jo.getString("data");
                                        message.what = SUCCESS;
                                        handler.sendMessage(message);
                                        handler.sendEmptyMessage(END);
                                        // This early return skips the END after the try, so END is
                                        // sent here before returning.
                                        return;
                                    } else {
                                        T jsonT = GsonBinder.toObj(jo.getString("data"), httpCallBack.mType);
                                        response.close();
                                        if (jsonT == null) {
                                            message.obj = msg;
                                            message.what = SUCCESS_INFO;
                                        } else {
                                            message.obj = jsonT;
                                            message.what = SUCCESS;
                                        }
                                        handler.sendMessage(message);
                                    }
                                }
                            } else if ("9999".equals(code)) {
                                Message message = new Message();
                                message.obj = msg;
                                message.what = ERROR;
                                handler.sendMessage(message);
                            } else if ("2001".equals(code) || "401".equals(code)) {

                                Message message = new Message();
                                message.obj = msg;
                                message.what = TOKEN_ERROR;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = msg;
                                message.what = ERROR;
                                handler.sendMessage(message);
                            }
                        }

                    }

                } catch (JSONException | IOException | RuntimeException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = "网络开小差,请稍后重试";
                    Log.e("网络数据异常", url);
                    message.what = ERROR;
                    handler.sendMessage(message);
                    handler.sendEmptyMessage(END);
                }

                // Reached by every path that did not return early, so end follows the result
                // message.
                handler.sendEmptyMessage(END);

            }
        });
    }

    private static String downUrl;
    private static String fileDir;
    private static File updateFile;

    /**
     * Only records the URL and target directory; down creates its own client.
     */
    public static OkHttp downFile(String realURL, String destFileDir) {
        instance();
        downUrl = realURL;
        fileDir = destFileDir;
        return okHttp;
    }

    private Call downCall;

    public void down( final HttpFileCallBack httpFileCallBack) {
        this.httpFileCallBack = httpFileCallBack;


        Request request = new Request.Builder().url(downUrl).build();
        // Plain client with OkHttp's default timeouts, not the 10-minute ones used for API calls.
        okHttpClient = new OkHttpClient();
        downCall = okHttpClient.newCall(request);
        downCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                //连接失败回调
                Message message = new Message();
                message.obj =  e.getMessage();
                message.what = FILE_ERROR;

                fileHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 is written to disk; any other status closes the response and
                // reports failure.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = new File(fileDir);
                    if (!file.exists()) {
                        file.mkdirs();//创建父路径
                    }
                    // The download always goes to the same fixed file name inside fileDir,
                    // replacing any earlier file there.
                    RxFileTool.createFileByDeleteOldFile(file + File.separator + "zydllsks.apk");
                    updateFile = RxFileTool.getFileByPath(file + File.separator + "zydllsks.apk");
                    try {
                        is = response.body().byteStream();

                        // contentLength is -1 when the server sends no length, and start receives
                        // that value; lengths above Integer.MAX_VALUE wrap when cast to int.
                        long total = response.body().contentLength();//获取总长度
                        Message message1 = new Message();
                        message1.obj = (int) total;
                        message1.what = FILE_START;

                        fileHandler.sendMessage(message1);

                        fos = new FileOutputStream(updateFile);
                        long sum = 0;
                        // One FILE_PROGRESS message per read carries the running byte total, e.g.
                        // a 5000-byte file read in full 2048-byte chunks reports 2048, 4096, then
                        // 5000.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            Message message = new Message();
                            message.obj = (int) sum;
                            message.what = FILE_PROGRESS;

                            fileHandler.sendMessage(message);
                        }
                        fos.flush();
                        fos.close();

                        Message message = new Message();
                        message.what = FILE_SUCCESS;
                        // FILE_SUCCESS carries no payload; the handler hands over the static
                        // updateFile.
                        fileHandler.sendMessage(message);
                    } catch (Exception e) {
                        Message message = new Message();
                        message.obj = "下载失败";
                        message.what = FILE_ERROR;
                        fileHandler.sendMessage(message);
                    } finally {
                        // Closing streams again after the success path has no effect; failures
                        // here are not reported to the callback.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {

                        }
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    response.close();
                    Message message = new Message();
                    message.obj = "下载失败";
                    message.what = FILE_ERROR;
                    fileHandler.sendMessage(message);
                }

            }
        });


    }

    private static String getFileName(String url) {
        // Returns the text after the last slash, e.g. a/b/app.apk gives app.apk; a string without
        // a slash is returned whole.
        int separatorIndex = url.lastIndexOf("/");
        return (separatorIndex < 0) ? url : url.substring(separatorIndex + 1, url.length());
    }

    private boolean memoryAvailable(long needSize) {
        // Adds 1 MB of headroom, e.g. 10,000,000 bytes needed becomes 11,048,576; external storage
        // is tried first, then internal, and the target file is created on the first that fits.
        needSize = needSize + 1024 * 1024; // 额外给1M的预留空间
        if (MemoryStatus.externalMemoryAvailable()) {
            if (MemoryStatus.getAvailableExternalMemorySize() > needSize) {
                createFile(true);
                return true;
            } else if (MemoryStatus.getAvailableInternalMemorySize() > needSize) {
                createFile(false);
                return true;
            } else {
                return false;
            }
        } else {
            if (MemoryStatus.getAvailableInternalMemorySize() > needSize) {
                createFile(false);
                return true;
            }
        }
        return false;
    }

    public static void createFile(boolean isSdCard) {
        // The path is plain concatenation, so fileDir needs a trailing separator for the name to
        // land inside the directory.
        RxFileTool.createFileByDeleteOldFile(fileDir + getFileName(downUrl));
        updateFile = RxFileTool.getFileByPath(fileDir + getFileName(downUrl));
    }

    public void cancelDownload(){
        if(downCall != null){
            // A cancelled call fails inside OkHttp, so the outcome arrives as FILE_ERROR through
            // onFailure or the read loop's catch.
            downCall.cancel();
        }
    }



    //===============================================================================================================//
    private final int START = 10001;
    private final int SUCCESS = 10002;
    private final int SUCCESS_INFO = 10005;
    private final int ERROR = 10003;
    private final int TOKEN_ERROR = 10006;
    private final int END = 10004;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * created this instance; callbacks run there, not on OkHttp's worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    //开始回调
                    httpCallBack.start();
                    break;
                case SUCCESS:
                    //成功回调
                    httpCallBack.success(msg.obj);
                    break;
                case ERROR:
                    //错误回调
                    if(msg.obj!=null){
                        if(msg.obj.toString().contains("No address associated with hostname")){
                            RxToast.info("请打开网络连接");

                        }else{
                            httpCallBack.error(msg.obj.toString());
                        }
                    }
                    //结束回调
                    httpCallBack.end();
                    break;
                case END:
                    //结束回调
                    httpCallBack.end();
                    break;
                //json解析失败回调
                case SUCCESS_INFO:
                    httpCallBack.successInfo((String) msg.obj);
                    break;
                case RELOGIN_MSG:
                    // Shows a login prompt and replaces the current activity with the login
                    // screen.
                    RxToast.info("您还没有登录或账号信息已过期，请重新登录");
                    RxActivityTool.skipActivity(RxActivityTool.currentActivity(), LoginStartActivity.class);
                    break;
                case TOKEN_ERROR:
                    // The logout event on RxBus goes out before error, and end follows even when
                    // no message text exists.
                    if (msg.obj != null) {
                        RxBus.getDefault().post(new LogOutMsg(msg.obj.toString()));
                        httpCallBack.error(msg.obj.toString());
                    }

                    httpCallBack.end();
                    break;
            }
        }
    };

    //==============================================//
    private final int FILE_START = 100001;
    private final int FILE_SUCCESS = 100002;
    private final int FILE_ERROR = 100003;
    private final int FILE_END = 100004;
    Handler fileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILE_START:
                    //开始回调
                    httpFileCallBack.start((int) msg.obj);
                    break;
                case FILE_PROGRESS:
                    //进度回调
                    httpFileCallBack.progress((int) msg.obj);
                    break;
                case FILE_SUCCESS:
                    //成功回调
                    httpFileCallBack.success(updateFile);
                    break;
                case FILE_ERROR:
                    //错误回调
                    if(msg.obj!=null){
                        httpFileCallBack.error(msg.obj.toString());
                    }
                    //结束回调
                    httpFileCallBack.end();
                    break;
                case FILE_END:
                    //结束回调
                    httpFileCallBack.end();
                    break;
            }
        }
    };

    private long totalSize = 0;
    private long downloadSize = 0;
    private float count = 0;

    /**
     * Read and cleared by onResponse, so it must be set before build and covers one response.
     */
    private boolean isOtherDataType = false;//默认false为{code,msg,data}结构

    public OkHttp isOtherDataType(boolean otherDataType) {
        isOtherDataType = otherDataType;
        return this;
    }
}
