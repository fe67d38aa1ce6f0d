package jp.line.android.sdk.exception;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): a failed login and its error.
 */
public class LineSdkLoginException extends Exception {
    public final LineSdkLoginError error;

    public LineSdkLoginException(LineSdkLoginError error, String message) {
        super(message);
        this.error = error;
    }
}
