// Stands in for RxHttp's RxHttpPlugins (rxhttp.RxHttpPlugins): the answer cache, kept on Glide's DiskLruCache.
package rxhttp;

import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;

import rxhttp.wrapper.cahce.CacheMode;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

public class RxHttpPlugins {

    private static DiskLruCache cache;
    private static CacheMode mode;
    private static List<String> excludeKeys = Collections.emptyList();

    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        try {
            cache = DiskLruCache.open(directory, 1, 1, maxSize);
            mode = cacheMode;
        } catch (IOException e) {
            Log.w("RxHttp", "cache off: " + e);
        }
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeKeys = Arrays.asList(keys);
    }

    /** The request's cache key: its URL and form fields, less the excluded keys. */
    public static String cacheKey(String url, Map<String, Object> params) {
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeKeys);
        return ByteString.encodeUtf8(url + "?" + kept).md5().hex();
    }

    public static void writeCache(String key, String body) throws IOException {
        DiskLruCache.Editor editor = cache == null ? null : cache.edit(key);
        if (editor != null) {
            editor.set(0, body);
            editor.commit();
        }
    }

    /** The cached answer when the network failed, or null. */
    public static String readCache(String key) throws IOException {
        // Only the network-failed mode exists in this stub; RxHttp's CacheMode also has modes that
        // read the cache first or only.
        DiskLruCache.Value value = mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? cache.get(key) : null;
        return value == null ? null : value.getString(0);
    }
}
