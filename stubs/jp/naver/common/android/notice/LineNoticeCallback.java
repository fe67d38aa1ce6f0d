package jp.naver.common.android.notice;

import jp.naver.common.android.notice.model.NoticeCallbackResult;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice):
 * receives a request's result; success tells whether it holds data.
 */
public interface LineNoticeCallback<T> {

    void onResult(boolean success, NoticeCallbackResult<T> result);
}
