package jp.line.android.sdk.login;

/**
 * Plain stand-in for the LINE SDK (sign-in services are not rebuilt): a login in progress or done, with its token or its cause.
 */
public class LineLoginFuture {
    public enum ProgressOfLogin { STARTED, SUCCESS, CANCELED, FAILED }

    /**
     * The token of a successful login.
     */
    public static class AccessToken {
        public final String accessToken;

        public AccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    private final ProgressOfLogin progress;
    private final AccessToken accessToken;
    private final Throwable cause;

    public LineLoginFuture(ProgressOfLogin progress, AccessToken accessToken, Throwable cause) {
        this.progress = progress;
        this.accessToken = accessToken;
        this.cause = cause;
    }

    public ProgressOfLogin getProgress() {
        return progress;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Throwable getCause() {
        return cause;
    }
}
