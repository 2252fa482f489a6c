// Stand-in for videocache's CacheListener (not served here): progress of caching a URL.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
