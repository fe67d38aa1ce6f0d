package jp.line.android.sdk.api;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): told when an API request ends.
 */
public interface ApiRequestFutureListener {
    void requestComplete(ApiRequestFuture future);
}
