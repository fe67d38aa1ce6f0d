/*
 * Fetches notices through the LineNotice library and reports the outcome to native code through
 * nativeCall, tagged with the ctx and id given at construction. The one-argument getNotice builds
 * a NoticeOption with six showing types and passes it to the two-argument overload. That overload
 * holds the activity only weakly, posts the request to the activity's UI thread and turns the
 * callback's result into native calls. A success passes the notification list, new count and app
 * info. A failure passes an empty list and AppInfoData with a negative code, either from
 * parseNoticeExceptionTypeEnumToInt or PROXY_INTERNAL_ERROR.
 */
package com.linecorp.trident.interop.lan;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.NotificationType;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

public class TridentLanDelegateProxy {

    private static final String TAG = "TridentLanDelegateProxy";

    // Android trident와의 통신에 사용될 멤버변수
    private final long ctx;
    /**
     * Only a positive id lets any native call go out; with zero or a negative id, both the
     * no-activity path and the result callback stay silent.
     */
    private final long id;
    /**
     * Held weakly so a pending request does not keep the activity alive; once it is collected,
     * getNotice reports PROXY_INTERNAL_ERROR instead of requesting.
     */
    private final WeakReference<Activity> mActivity;

    // lan plugin 에서 발생가능한 proxy error
    private static final int PROXY_ILLEGAL_PARAMETER = -1;
    /**
     * All proxy codes are negative because nativeCall treats 0 as no error; -99 covers the
     * no-activity case, caught exceptions and any exception type not mapped below.
     */
    private static final int PROXY_NETWORK_ERROR = -2;
    private static final int PROXY_SERVER_ERROR = -3;
    private static final int PROXY_UNKNOWN_ERROR = -4;
    private static final int PROXY_NO_DATA = -5;
    private static final int PROXY_INTERNAL_ERROR = -99;

    // TridentLanDelegateProxy 생성자
    /* package */ TridentLanDelegateProxy(long ctx, long id, Activity activity) {
        this.ctx = ctx;
        this.id = id;
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * lan plugin 배너 정보를 응답하는 함수.
     *
     * @param isRequestToServer true: 실제 calling. false: 캐시로부터 정보 파싱.
     */
    public void getNotice(final boolean isRequestToServer) {

        // 표시할 배너 타입을 설정한다.
        NoticeOption option = new NoticeOption();
        option.addShowingType(NotificationType.update);
        option.addShowingType(NotificationType.system);
        option.addShowingType(NotificationType.forceupdate);
        option.addShowingType(NotificationType.maintenance);
        option.addShowingType(NotificationType.page);
        option.addShowingType(NotificationType.banner2);

        // Both overloads share one path, so callers wanting other banner types can build their own
        // NoticeOption and call the overload directly.
        getNotice(isRequestToServer, option);
    }

    /**
     * lan plugin 배너 정보를 응답하는 함수.
     *
     * @param isRequestToServer true: 실제 calling. false: 캐시로부터 정보 파싱.
     * @param option            배너 표시에 대한 option 정보 전달.
     */
    public void getNotice(final boolean isRequestToServer, final NoticeOption option) {

        Activity activity = mActivity.get();
        // With the activity collected there is no UI thread to start on, and native is told so.
        if (activity == null) {
            // With a non-positive id, the missing activity is not reported at all and the method
            // just returns.
            if (id > 0)
                TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), PROXY_INTERNAL_ERROR, "lan delegate proxy error(no activity).");
            return;
        }
        // getNotice returns before any result exists; native learns the outcome only later,
        // through the callback below.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Started on the UI thread of the held activity.
                LineNotice.getNotices(isRequestToServer, option, new LineNoticeCallback<UnifiedNotices>() {

                    @Override
                    public void onResult(boolean fromServer, NoticeCallbackResult<UnifiedNotices> data) {

                        // A null result from the library produces no native call, so native gets
                        // no reply for that request.
                        if (id > 0
                                && data != null
                                && mActivity != null) {
                            // These defaults are exactly what the success branch sends: code 0 and
                            // an empty message.
                            int errCode = 0;
                            String errMsg = "";
                            try {
                                if (data.isSuccess()) {

                                    UnifiedNotices result = data.getData();

                                    // 1. notification 조회 과정에 문제가 있는 경우.
                                    if (!result.notificationResult) {
                                        errCode = parseNoticeExceptionTypeEnumToInt(result.notificationError.getType());
                                        errMsg = result.notificationError.getMessage();
                                        TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);

                                        // 2. new count 조회 과정에 문제가 있는 경우.
                                    } else if (!result.newCountResult) {
                                        errCode = parseNoticeExceptionTypeEnumToInt(result.newCountError.getType());
                                        errMsg = result.newCountError.getMessage();
                                        TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);

                                        // 3. app 정보 조회 과정에 문제가 있는 경우.
                                    } else if (!result.appInfoResult) {
                                        errCode = parseNoticeExceptionTypeEnumToInt(result.appInfoError.getType());
                                        errMsg = result.appInfoError.getMessage();
                                        TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);

                                        // 4. 문제 없는 경우.
                                    } else {
                                        // Only this branch sends success true, with the real new
                                        // count instead of 0.
                                        NotificationList list = result.notifications;
                                        BoardNewCount count = result.newCount;
                                        int newCount = count.getNewCount();
                                        AppInfoData appInfo = result.appInfo;
                                        TridentLanDelegateProxy.nativeCall(ctx, id, true, newCount, list, appInfo, errCode, errMsg);
                                    }
                                } else {
                                    NoticeException e = data.getError();
                                    errCode = parseNoticeExceptionTypeEnumToInt(e.getType());
                                    errMsg = e.getMessage();

                                    // An empty or null message is replaced with the type's string
                                    // form, so native still gets text to show; for example,
                                    // NETWORK_ERROR with no message is sent as code -2 with the
                                    // type name.
                                    if (TextUtils.isEmpty(errMsg)) {
                                        errMsg = String.valueOf(e.getType());
                                    }
                                    TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                                }
                            } catch (Exception e) {
                                // Any exception thrown while reading the result or mapping its
                                // error ends here, so native still gets exactly one failure report
                                // for the request.
                                errCode = PROXY_INTERNAL_ERROR;
                                errMsg = "lan delegate proxy error(exception).";
                                TridentLanDelegateProxy.nativeCall(ctx, id, false, 0, new NotificationList(), new AppInfoData(), errCode, errMsg);
                            }
                        }
                    }

                });
            }
        });


    }

    /*
     *  조회 결과를 native 측으로 전달한다.
     */
    private static native void nativeCall(long ctx, long id, boolean success, int newCount, NotificationList notifications, AppInfoData appInfo,
                                          int errCode, String errMsg);

    /**
     * lan plugin에서 발생한 error code를 client 에게 정의된 에러코드로 치환.
     */
    private int parseNoticeExceptionTypeEnumToInt(NoticeException.Type type) {
        int errCode;

        // Maps library types one-to-one onto proxy codes, e.g. SERVER_ERROR gives -3 and NO_DATA
        // gives -5; a null type makes the switch throw NullPointerException, which the catch in
        // onResult turns into -99.
        switch (type) {
            case ILLEGAL_PARAMETER:
                errCode = PROXY_ILLEGAL_PARAMETER;
                break;

            case NETWORK_ERROR:
                errCode = PROXY_NETWORK_ERROR;
                break;

            case SERVER_ERROR:
                errCode = PROXY_SERVER_ERROR;
                break;

            case UNKNOWN_ERROR:
                errCode = PROXY_UNKNOWN_ERROR;
                break;

            case NO_DATA:
                errCode = PROXY_NO_DATA;
                break;

            default:
                errCode = PROXY_INTERNAL_ERROR;
                break;
        }

        return errCode;
    }
}
