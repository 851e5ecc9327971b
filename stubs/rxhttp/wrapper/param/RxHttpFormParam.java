// Stands in for RxHttp's form request (rxhttp.wrapper.param.RxHttpFormParam): a form POST whose JSON answer Gson parses.
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import rxhttp.RxHttpPlugins;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttpFormParam extends RxHttp {

    RxHttpFormParam(String url) {
        super(url);
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (String key : params.keySet()) {
            form.add(key, String.valueOf(params.get(key)));
        }
        if (debug) {
            Log.d("RxHttp", "POST " + url + " " + params);
        }
        // Any IO failure, a non-2xx answer included, falls back to the cached body regardless of
        // cache mode, unlike RxHttp, where the configured CacheMode decides.
        String cacheKey = RxHttpPlugins.cacheKey(url.toString(), params);
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            String body = response.body().string();
            RxHttpPlugins.writeCache(cacheKey, body);
            return body;
        } catch (IOException e) {
            String cached = RxHttpPlugins.readCache(cacheKey);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }
}
