// Stands in for RxHttp's request class (rxhttp.wrapper.param.RxHttp): requests sent through the OkHttpClient it is given.
package i.f.i;

import com.player.circle.util.HttpInitializer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class p {

    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    final HttpUrl url;
    final Map<String, Object> params = new LinkedHashMap<>();

    p(String url) {
        // relative URLs resolve against the app's server (RxHttp's default domain)
        this.url = HttpUrl.get(HttpInitializer.serverUrl).resolve(url);
    }

    /** postForm */
    public static p n(String url) {
        return new r(url);
    }

    /** add */
    public p d(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** init */
    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** setDebug */
    public static void p(boolean debug, boolean segmentPrint) {
        p.debug = debug;
    }
}
