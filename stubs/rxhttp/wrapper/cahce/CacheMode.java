// Stands in for RxHttp's CacheMode (rxhttp.wrapper.cahce.CacheMode).
package rxhttp.wrapper.cahce;

public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
