package jp.line.android.sdk.login;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): told when a login ends.
 */
public interface LineLoginFutureListener {
    void loginComplete(LineLoginFuture future);
}
