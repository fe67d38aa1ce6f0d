package jp.naver.common.android.notice.model;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: a request's data, or its error when it failed.
 */
public class NoticeCallbackResult<T> {

    private final T data;
    private final NoticeException error;

    public NoticeCallbackResult(T data, NoticeException error) {
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public NoticeException getError() {
        return error;
    }
}
