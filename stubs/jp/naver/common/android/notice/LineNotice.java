package jp.naver.common.android.notice;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

/**
 * Small working replacement of the notice library's entry point (jp.naver.common.android.notice),
 * over the in-memory {@link NoticeServer} stand-in. Callbacks are called synchronously on the
 * calling thread.
 */
public final class LineNotice {

    private static final String TAG = "LineNotice";

    /** The last answer the server gave to getNotices, by the notification types and categories asked. */
    static final Map<List<Object>, UnifiedNotices> lastAnswers = new HashMap<List<Object>, UnifiedNotices>();

    private LineNotice() {
    }

    /**
     * Gives the notifications of the option's showing types, the count of all new documents and
     * the app info; with isRequestToServer false, the last server answer for the same types and
     * categories, or NO_DATA before one.
     */
    public static void getNotices(boolean isRequestToServer, NoticeOption option, LineNoticeCallback<UnifiedNotices> callback) {
        getNotices(isRequestToServer, option, null, callback);
    }

    /** As above, with the new documents counted per category when categorys is not null. */
    static void getNotices(boolean isRequestToServer, NoticeOption option, List<String> categorys,
            LineNoticeCallback<UnifiedNotices> callback) {
        Log.d(TAG, "getNotices:" + isRequestToServer);
        List<Object> request = Arrays.<Object>asList(EnumSet.copyOf(option.notificationTypes),
                categorys == null ? null : new ArrayList<String>(categorys));
        UnifiedNotices lastAnswer = lastAnswers.get(request);
        if (!isRequestToServer) {
            reply(callback, lastAnswer == null ? new NoticeException(NoticeException.Type.NO_DATA, "") : null, lastAnswer);
            return;
        }
        if (NoticeServer.failure == null) {
            UnifiedNotices answer = new UnifiedNotices();
            answer.notificationError = NoticeServer.notificationError;
            answer.notificationResult = answer.notificationError == null;
            answer.notifications = new NotificationList();
            for (NotificationData data : NoticeServer.notifications) {
                if (option.notificationTypes.contains(data.type)) {
                    answer.notifications.add(data);
                }
            }
            answer.newCountError = NoticeServer.newCountError;
            answer.newCountResult = answer.newCountError == null;
            answer.newCount = LineNoticeLG.countNew(categorys);
            answer.appInfoError = NoticeServer.appInfoError;
            answer.appInfoResult = answer.appInfoError == null;
            answer.appInfo = NoticeServer.appInfo;
            lastAnswer = answer;
            lastAnswers.put(request, answer);
        }
        reply(callback, NoticeServer.failure, lastAnswer);
    }

    /** Calls back with the data, or with the error when there is one. */
    static <T> void reply(LineNoticeCallback<T> callback, NoticeException error, T data) {
        callback.onResult(error == null, new NoticeCallbackResult<T>(error == null ? data : null, error));
    }
}
