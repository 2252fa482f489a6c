// Stand-in for videocache's HttpProxyCacheServer (not served here): caches http(s) media to files; getProxyUrl hands out the cached file once complete, else the URL itself.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {
    private final File dir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public boolean isCached(String url) {
        return file(url).exists();
    }

    /** The cached file's address when url is fully cached; else url itself, while caching starts behind. */
    public String getProxyUrl(String url) {
        File cached = file(url);
        if (cached.exists()) return Uri.fromFile(cached).toString();
        if ((url.startsWith("http://") || url.startsWith("https://")) && loading.add(url)) {
            new Thread(() -> download(url), "video-cache").start();
        }
        return url;
    }

    private File file(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void download(String url) {
        File target = file(url);
        File part = new File(target.getPath() + ".download");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) report(part, url, lastPercent = percent);
                }
            }
            if (part.renameTo(target)) report(target, url, 100);
        } catch (Exception e) {
            part.delete();
            e.printStackTrace();
        } finally {
            loading.remove(url);
        }
    }

    private void report(File file, String url, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) return;
        main.post(() -> {
            for (CacheListener listener : list) listener.onCacheAvailable(file, url, percent);
        });
    }
}
