package jp.naver.common.android.notice.model;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: why a request or a part of it failed.
 */
public class NoticeException extends Exception {

    /** The kinds of failure. */
    public enum Type {
        ILLEGAL_PARAMETER, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR, NO_DATA
    }

    private final Type type;

    public NoticeException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
