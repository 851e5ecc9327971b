// Stands in for RxHttp's request class (rxhttp.wrapper.param.RxHttp): requests sent through the OkHttpClient it is given.
package rxhttp.wrapper.param;

import com.player.circle.util.HttpInitializer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RxHttp {

    static OkHttpClient client = new OkHttpClient();
    static boolean debug;

    final HttpUrl url;
    final Map<String, Object> params = new LinkedHashMap<>();

    RxHttp(String url) {
        // relative URLs resolve against the app's server (RxHttp's default domain)
        this.url = HttpUrl.get(HttpInitializer.serverUrl).resolve(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }
}
