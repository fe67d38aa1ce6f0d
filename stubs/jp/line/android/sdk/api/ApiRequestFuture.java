package jp.line.android.sdk.api;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): an API request done, with its status and the cause of a failure.
 */
public class ApiRequestFuture {
    public enum FutureStatus { PROCESSING, SUCCESS, FAILED, CANCELED }

    private final FutureStatus status;
    private final Throwable cause;

    public ApiRequestFuture(FutureStatus status, Throwable cause) {
        this.status = status;
        this.cause = cause;
    }

    public FutureStatus getStatus() {
        return status;
    }

    public Throwable getCause() {
        return cause;
    }
}
