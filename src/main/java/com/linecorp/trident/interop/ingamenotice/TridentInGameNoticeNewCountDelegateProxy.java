/*
 * Asks the notice library how many new documents each category holds and forwards the counts to
 * native code. The native side creates the proxy with a context handle, a request id and an
 * Activity, then calls getDocumentNewCount. The library call runs on the UI thread, and its
 * asynchronous result is turned into a summed total plus a per-category list. Every outcome is
 * delivered through nativeDocumentNewCountCallback, and only for a positive id. Category names
 * become small integer codes, and library errors become negative PROXY_ codes.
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

public class TridentInGameNoticeNewCountDelegateProxy {

    private static final String TAG = TridentInGameNoticeNewCountDelegateProxy.class.getSimpleName();

    /**
     * Failure codes sent to native code. 0 means success, and -99 marks failures raised inside
     * this proxy or error types the switch does not name.
     */
    private static final int PROXY_ILLEGAL_PARAMETER = -1;
    private static final int PROXY_NETWORK_ERROR = -2;
    private static final int PROXY_SERVER_ERROR = -3;
    private static final int PROXY_UNKNOWN_ERROR = -4;
    private static final int PROXY_NO_DATA = -5;
    private static final int PROXY_INTERNAL_ERROR = -99;

    /**
     * Returned with each callback; when it is not positive, no callback is made and the request
     * goes unanswered.
     */
    private final long id;
    private final long ctx; // pointer to native class
    /**
     * Weak so the proxy does not pin the Activity; it is only needed for runOnUiThread.
     */
    private final WeakReference<Activity> mActivity;

    TridentInGameNoticeNewCountDelegateProxy(long ctx, long id, Activity activity) {
        this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Uses the library's default category list and then follows the one-argument overload.
     */
    public void getDocumentNewCount() {
        Log.d(TAG, "getDocumentNewCount.");
        ArrayList<String> category = LineNoticeLG.generateDefaultLgCategorys();
        getDocumentNewCount(category);
    }

    /**
     * Non-blocking; counts arrive later on the native callback. documentCategory must not be null,
     * because its size is logged first.
     */
    public void getDocumentNewCount(final ArrayList<String> documentCategory) {
        Log.d(TAG, "getDocumentNewCount.");
        Log.d(TAG, "category size: " + documentCategory.size());

        // A collected Activity makes get() return null, and an error callback is sent instead.
        Activity activity = mActivity.get();
        if (activity == null) {
            if (id > 0)
                nativeDocumentNewCountCallback(ctx, id, false, 0, new ArrayList<NewCountWithCategory>(), PROXY_INTERNAL_ERROR, "lan delegate proxy error(no activity).");
            return;
        }
        // The library call is started from the UI thread whatever thread invoked this method.
        activity.runOnUiThread(new Runnable() { // UI Thread.
            @Override
            public void run() {
                // documentCategory limits which categories are counted; the library answers
                // through onResult.
                LineNoticeLG.getBoardNewCount(documentCategory,
                        new LineNoticeCallback<BoardNewCount>() {
                            @Override
                            public void onResult(boolean success, NoticeCallbackResult<BoardNewCount> result) {
                                Log.d(TAG, "noticeCallback success:" + success);
                                // result > data > documents[] or error
                                if (id > 0 && result != null && mActivity != null) {
                                    // Exceptions from reading the result reach the catch below and
                                    // become a -99 callback, so the request still gets a reply.
                                    try {
                                        Log.i(TAG, "result:" + result.toString());
                                        // On success these stay 0 and empty; only the failure
                                        // branch overwrites them.
                                        int errCode = 0;
                                        String errMsg = "";
                                        if (result.isSuccess()) {
                                            BoardNewCount newCountData = result.getData();
                                            // getNewCount is only logged; the total sent to native
                                            // code is recomputed below from the per-category
                                            // entries.
                                            Log.d(TAG, "notice callback. [previous - newCount]:" + newCountData.getNewCount() + ".");

                                            int allNewDocumentCount = 0;
                                            List<NewCountWithCategory> newCountList = new ArrayList<NewCountWithCategory>();
                                            for (BoardNewCount.LgNewCountData currNewCountData : newCountData.getLgNewCount()) {
                                                Log.d(TAG, "document category:" + currNewCountData.categoryCode + ", count:" + currNewCountData.newCount);

                                                // For example, entries Event=2 and Update=3 give a
                                                // total of 5 and two list items, (0, "Event", 2) and
                                                // (3, "Update", 3).
                                                allNewDocumentCount += currNewCountData.newCount;
                                                // The raw category string is kept beside its numeric
                                                // code, because any unrecognised name maps to 0, the
                                                // same as Event.
                                                newCountList.add(new NewCountWithCategory(parseDocumentCategoryStringToInt(currNewCountData.categoryCode),
                                                        currNewCountData.categoryCode, currNewCountData.newCount));
                                            }

                                            Log.d(TAG, "notice callback. [allNewDocumentCount]:" + allNewDocumentCount + ".");
                                            nativeDocumentNewCountCallback(ctx, id, true,
                                                    allNewDocumentCount, newCountList, errCode, errMsg);
                                        } else {
                                            NoticeException e = result.getError();
                                            // For example, SERVER_ERROR becomes -3. A null type
                                            // makes the switch throw and ends in the catch with
                                            // -99.
                                            errCode = parseNoticeExceptionTypeEnumToInt(e.getType());
                                            errMsg = e.getMessage();
                                            // A null or empty message falls back to the type name,
                                            // e.g. "NO_DATA".
                                            if (TextUtils.isEmpty(errMsg)) {
                                                errMsg = String.valueOf(e.getType());
                                            }
                                            Log.e(TAG, ">>>>result.getError:" + e.toString());
                                            Log.e(TAG, ">>>>result.getError(localizedMsg):" + e.getLocalizedMessage());
                                            Log.e(TAG, ">>>>result.getError(Msg):" + e.getMessage());
                                            Log.e(TAG, ">>>>result.getError(type):" + e.getType());

                                            // Failure sends a zero total and an empty list rather
                                            // than null.
                                            nativeDocumentNewCountCallback(ctx, id, false,
                                                    0, new ArrayList<NewCountWithCategory>(),
                                                    errCode, errMsg);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "documentList data Exception Fail", e);
                                        final int errCode = PROXY_INTERNAL_ERROR;
                                        final String errMsg = "lan delegate proxy error(exception).";
                                        nativeDocumentNewCountCallback(ctx, id, false,
                                                0, new ArrayList<NewCountWithCategory>(), errCode, errMsg);
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Matches exactly and is case-sensitive. Null, unknown or differently cased names all return
     * 0: "Maintenance" gives 4, while "maintenance" gives 0.
     */
    private int parseDocumentCategoryStringToInt(String category) {
        // 0=Event, 1=Important, 2=Campaign, 3=Update, 4=Maintenance, 5=Others
        int native_val = 0;
        if ("Event".equals(category)) {
            native_val = 0;
        } else if ("Important".equals(category)) {
            native_val = 1;
        } else if ("Campaign".equals(category)) {
            native_val = 2;
        } else if ("Update".equals(category)) {
            native_val = 3;
        } else if ("Maintenance".equals(category)) {
            native_val = 4;
        } else if ("Others".equals(category)) {
            native_val = 5;
        }
        return native_val;
    }

    /**
     * Any value not named in the switch falls to the default and gets -99, the same code the proxy
     * uses for its own failures.
     */
    private int parseNoticeExceptionTypeEnumToInt(NoticeException.Type type) {
        int errCode = PROXY_INTERNAL_ERROR;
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

    /**
     * Implemented in native code. It is reached from the library's result callback, or directly on
     * the caller's thread when the Activity has been collected.
     */
    private static native void nativeDocumentNewCountCallback(long ctx, long id, boolean isSuccess,
                                                              int allNewDocumentCount, List<NewCountWithCategory> newCountWithCategoryList,
                                                              int errCode, String errMsg);
}
