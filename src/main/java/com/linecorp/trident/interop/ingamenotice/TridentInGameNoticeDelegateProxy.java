/*
 * Requests notice data from the notice library and reports the new-document counts to native code
 * through nativeFechedInfoCallback, tagged with the ctx and id fixed at construction. getFetchInfo
 * checks that the Activity still exists, then starts LineNoticeLG.getNotices on its UI thread. The
 * library's onResult callback turns the outcome into a success flag, a total new count, a
 * per-category list of NewCountWithCategory, and an error code with a message. Library error types
 * become codes -1 to -5 through parseNoticeExceptionTypeEnumToInt, while a vanished Activity or
 * any exception in the callback becomes -99. Every failure report carries a count of 0 and an
 * empty list, and nothing is reported when id is 0 or negative.
 */
package com.linecorp.trident.interop.ingamenotice;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.naver.common.android.notice.LineNoticeCallback;
import jp.naver.common.android.notice.LineNoticeLG;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

public class TridentInGameNoticeDelegateProxy {

    private static final String TAG = "TridentInGameNoticeDelegateProxy";
    /**
     * Held weakly so a finished Activity can be collected; getFetchInfo reads it once before
     * scheduling work.
     */
    private final WeakReference<Activity> mActivity;
    /**
     * Request id echoed to native code; a value of 0 or below suppresses every callback, including
     * the error ones.
     */
    private final long id;
    private final long ctx;


    /*Proxy Error*/
    private static final int PROXY_INTERNAL_ERROR = -99;

    /*NoticeException types*/
    private static final int PROXY_ILLEGAL_PARAMETER = -1;
    /**
     * These codes are negative, so none can be mistaken for the 0 sent with a successful result.
     */
    private static final int PROXY_NETWORK_ERROR = -2;
    private static final int PROXY_SERVER_ERROR = -3;
    private static final int PROXY_UNKNOWN_ERROR = -4;


    /**
     * Reported for the library's NO_DATA type, returned only by parseNoticeExceptionTypeEnumToInt.
     */
    private static final int PROXY_NO_DATA = -5;


    TridentInGameNoticeDelegateProxy(long ctx, long id, Activity activity)
    {
        this.ctx = ctx;
        this.id = id;
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Runs the fetch on the UI thread. A collected Activity gets an error callback before anything
     * is requested.
     */
    public void getFetchInfo(final boolean isRequestToServer, final NoticeOption option)
    {
        Log.d(TAG, "getFetchInfo:" + isRequestToServer);
        // option must not be null, since its notificationTypes field is read here before any other
        // check.
        Log.d(TAG, "option: "+option.notificationTypes);

        Activity activity = mActivity.get();
        if (activity == null) {
            // Without an Activity no request is made, and native code gets a failure with count 0,
            // an empty list and code -99.
            if (id > 0)
                nativeFechedInfoCallback(ctx, id, false, 0, new ArrayList<NewCountWithCategory>(), PROXY_INTERNAL_ERROR, "lan delegate proxy error(no activity).");
            return;
        }
        // getNotices is started on the Activity's UI thread; runOnUiThread runs it at once when
        // already on that thread and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The default category set is generated for each request; the isCache flag handed
                // to onResult is only logged.
                LineNoticeLG.getNotices(isRequestToServer, option, LineNoticeLG.generateDefaultLgCategorys(), new LineNoticeCallback<UnifiedNotices>(){
                    @Override
                    public void onResult(boolean isCache, NoticeCallbackResult<UnifiedNotices> result) {
                        Log.d(TAG, "noticeCallback success:" + isCache);
                        /*1. listener parameter check*/
                        if (id > 0 && result != null && mActivity != null) {
                            int errorCode = 0;
                            String errorMessage = "";


                            /*2. start. method proc*/
                            try{
                                Log.i(TAG, "result:" + result.toString());

                                NoticeException noticeError = null;
                                // An overall failure goes to the else branch, which reads
                                // result.getError(); a success still has each part of the data
                                // checked below.
                                if (result.isSuccess()) {

                                    List<NewCountWithCategory> newCountWithCategoryList = new ArrayList<NewCountWithCategory>() ; // 새 문서 카테고리별 데이터, BoardNewCount 모델의 getLgNewCount() 필드값을 변환(취합)함

                                    int allNewDocumentCount = 0;  // 모든 카테고리의 새 글의 개수
                                    
                                    UnifiedNotices unifiedData = result.getData();

                                    // 자사 공지, 새소식 가져오기 관련 status는 NotificationResult, NewCountResult(앱 공지에는 없음), AppInfoResult(앱 정보), 3가지가 있음
                                    if (unifiedData != null)
                                    {
                                        Log.i(TAG, "unifiedData.notificationResult:" + unifiedData.notificationResult
                                                + ", unifiedData.newCountResult:" + unifiedData.newCountResult
                                        + ", unifiedData.appInfoResult:" + unifiedData.appInfoResult);

                                        Log.e(TAG, "unifiedData.notificationError:" + (unifiedData.notificationError != null ? unifiedData.notificationError.toString() : " is null."));
                                        Log.e(TAG, "unifiedData.appInfoError:" + (unifiedData.appInfoError != null ? unifiedData.appInfoError.toString() : " is null."));
                                        Log.e(TAG, "unifiedData.newCountError:" + (unifiedData.newCountError != null ? unifiedData.newCountError.toString() : " is null."));

                                        Log.d(TAG, "unifiedData:" + unifiedData.toString());
                                    }


                                    // Parts are checked in the order notification, new count, app
                                    // info; the first failed part alone supplies the error code
                                    // and message, sent with count 0 and an empty list.
                                    if (!unifiedData.notificationResult){
                                        Log.e(TAG, "notificationError. error("+unifiedData.notificationError.getType()+"):["+unifiedData.notificationError.getMessage()+"]" + unifiedData.notificationError.getLocalizedMessage());
                                        errorCode = parseNoticeExceptionTypeEnumToInt(unifiedData.notificationError.getType());
                                        errorMessage = unifiedData.notificationError.getMessage();
                                        nativeFechedInfoCallback(ctx, id, false, allNewDocumentCount, newCountWithCategoryList, errorCode, errorMessage);
                                    }else if (!unifiedData.newCountResult) {
                                        Log.e(TAG, "newCountError. error("+unifiedData.newCountError.getType()+"):["+unifiedData.newCountError.getMessage()+"]" + unifiedData.newCountError.getLocalizedMessage());
                                        errorCode = parseNoticeExceptionTypeEnumToInt(unifiedData.newCountError.getType());
                                        errorMessage = unifiedData.newCountError.getMessage();
                                        nativeFechedInfoCallback(ctx, id, false, allNewDocumentCount, newCountWithCategoryList, errorCode, errorMessage);

                                    }else if (!unifiedData.appInfoResult) {
                                        Log.e(TAG, "appInfoError. error("+unifiedData.appInfoError.getType()+"):["+unifiedData.appInfoError.getMessage()+"]" + unifiedData.appInfoError.getLocalizedMessage());
                                        errorCode = parseNoticeExceptionTypeEnumToInt(unifiedData.appInfoError.getType());
                                        errorMessage = unifiedData.appInfoError.getMessage();
                                        nativeFechedInfoCallback(ctx, id, false, allNewDocumentCount, newCountWithCategoryList, errorCode, errorMessage);
                                    }
                                    else {
                                        // Reached only when all three parts succeeded; the
                                        // library's own total is logged, but the total sent is
                                        // rebuilt from the per-category entries.
                                        BoardNewCount boardNewCount = unifiedData.newCount;
                                        Log.d(TAG, "notice callback. [previous - newCount]:" + boardNewCount.getNewCount() + ".");


                                        // 새 소식 카테고리별 가져오기
                                        for (BoardNewCount.LgNewCountData each : boardNewCount.getLgNewCount()) {
                                            Log.d(TAG, "document category:" + each.categoryCode + ", count:" + each.newCount);

                                            // Example: entries Event with 2 and Update with 3 give
                                            // a total of 5 and the list (0, Event, 2), (3, Update,
                                            // 3).
                                            allNewDocumentCount = allNewDocumentCount + each.newCount;
                                            // The numeric code is derived from the category name,
                                            // and the original name is kept as the text value.
                                            newCountWithCategoryList.add(new NewCountWithCategory(parseDocumentCategoryStringToInt(each.categoryCode), each.categoryCode, each.newCount));
                                        }
                                        Log.d(TAG, "notice callback. [allNewDocumentCount]:" + allNewDocumentCount + ".");

                                        // Success is sent with errorCode 0 and an empty message.
                                        nativeFechedInfoCallback(ctx, id, true, allNewDocumentCount, newCountWithCategoryList, errorCode, errorMessage);
                                    }


                                } else {
                                    // 예외처리: 새 소식 가져오기 실패
                                    noticeError = result.getError();
                                    // The library error type becomes a proxy code, for example
                                    // NETWORK_ERROR becomes -2.
                                    errorCode =  parseNoticeExceptionTypeEnumToInt(noticeError.getType());
                                    errorMessage = noticeError.getMessage();
                                    // An empty or null message falls back to the string form of
                                    // the error type, so the message carries some text.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = String.valueOf(noticeError.getType());
                                    }

                                    Log.e(TAG, ">>>>result.getError:" + noticeError.toString());
                                    Log.e(TAG, ">>>>result.getError(localizedMsg):"+ noticeError.getLocalizedMessage());
                                    Log.e(TAG, ">>>>result.getError(Msg):"+ noticeError.getMessage());
                                    Log.e(TAG, ">>>>result.getError(type):"+ noticeError.getType());

                                    /*3. error callback*/
                                    nativeFechedInfoCallback(ctx, id, false, 0, new ArrayList<NewCountWithCategory>(), errorCode, errorMessage);
                                }

                            }catch (Exception e){
                                // Any exception while reading the data or building the reply is
                                // reported as -99 with a fixed message, count 0 and an empty list.
                                Log.e(TAG, "notice data Exception Fail", e);
                                errorCode = PROXY_INTERNAL_ERROR;
                                errorMessage = "lan delegate proxy error(exception).";
                                nativeFechedInfoCallback(ctx, id, false, 0, new ArrayList<NewCountWithCategory>(), errorCode, errorMessage);
                            }

                        }
                    }
                });
            }
        });
    }


    /**
     * Matches the six names to 0 to 5 exactly and case-sensitively. Null or any other text gives
     * 0, the same as Event, so "update" maps to 0 while "Update" maps to 3.
     */
    private int parseDocumentCategoryStringToInt(String category){
        int categoryInt = 0;
        if ("Event".equals(category)) {
            categoryInt = 0;
        } else if ("Important".equals(category)) {
            categoryInt = 1;
        } else if ("Campaign".equals(category)) {
            categoryInt = 2;
        } else if ("Update".equals(category)) {
            categoryInt = 3;
        } else if ("Maintenance".equals(category)) {
            categoryInt = 4;
        } else if ("Others".equals(category)) {
            categoryInt = 5;
        }
        return categoryInt;
    }

    /**
     * errCode starts at -99, so a type without a case returns -99. A null type makes the switch
     * throw a NullPointerException, which the callback's catch reports as -99.
     */
    private int parseNoticeExceptionTypeEnumToInt(NoticeException.Type type){
        int errCode = PROXY_INTERNAL_ERROR;
       switch(type){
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
        }
        return errCode;
    }

    // native methods
    private static native void nativeFechedInfoCallback(long ctx, long id, boolean success,
             int allNewDocumentCount, List<NewCountWithCategory> newCountWithCategoryList, int errCode, String errorMessage);
}
