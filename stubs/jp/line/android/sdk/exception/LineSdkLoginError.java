package jp.line.android.sdk.exception;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): how a login failed.
 */
public enum LineSdkLoginError {
    FAILED_START_LOGIN_ACTIVITY, FAILED_A2A_LOGIN, FAILED_WEB_LOGIN, UNKNOWN
}
