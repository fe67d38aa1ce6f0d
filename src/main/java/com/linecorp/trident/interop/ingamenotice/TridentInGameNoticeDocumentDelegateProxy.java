/*
 * Fetches a page of notice board documents for native code and returns the outcome through a
 * native callback. The native side creates the proxy with its context handle, a request id and an
 * Activity, then calls getDocumentList. The request is started on that Activity's UI thread and
 * answered asynchronously by the notice library. Every outcome goes to nativeDocumentListCallback
 * with the same ctx and id, but only when id is positive: a filled list, a library error, or a
 * local failure. Library error types become negative PROXY_ codes, and 0 means success.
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
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;

public class TridentInGameNoticeDocumentDelegateProxy {

    private static final String TAG = TridentInGameNoticeDocumentDelegateProxy.class.getSimpleName();

    /**
     * Failure codes passed to native code. -99 covers failures raised inside this proxy and any
     * error type the switch below does not name.
     */
    private static final int PROXY_ILLEGAL_PARAMETER = -1;
    private static final int PROXY_NETWORK_ERROR = -2;
    private static final int PROXY_SERVER_ERROR = -3;
    private static final int PROXY_UNKNOWN_ERROR = -4;
    private static final int PROXY_NO_DATA = -5;
    private static final int PROXY_INTERNAL_ERROR = -99;

    /**
     * Echoed back on every callback; an id of 0 or below suppresses all callbacks, so such a
     * request never gets a reply.
     */
    private final long id;
    private final long ctx; // pointer to native class
    /**
     * Held weakly so a pending proxy does not keep a destroyed Activity alive; the Activity is
     * used only to reach its UI thread.
     */
    private final WeakReference<Activity> mActivity;

    TridentInGameNoticeDocumentDelegateProxy(long ctx, long id, Activity activity) {
        this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Fills in the library's default category list, then takes the same path as the two-argument
     * overload.
     */
    public void getDocumentList(final long nextSeq) {
        Log.d(TAG, "getDocumentList:" + nextSeq);
        ArrayList<String> category = LineNoticeLG.generateDefaultLgCategorys();
        getDocumentList(nextSeq, category);
    }

    /**
     * Returns at once, and the result arrives later on the native callback. documentCategory must
     * be non-null, because its size is read for logging first.
     */
    public void getDocumentList(final long nextSeq, final ArrayList<String> documentCategory) {
        Log.d(TAG, "getDocumentList:" + nextSeq);
        Log.d(TAG, "category size: " + documentCategory.size());

        // A collected Activity gets an error callback before any request is sent.
        Activity activity = mActivity.get();
        if (activity == null) {
            if (id > 0)
                nativeDocumentListCallback(ctx, id, false, 0, 0, new ArrayList<DocumentContentWithAttr>(), PROXY_INTERNAL_ERROR, "lan delegate proxy error(no activity).");
            return;
        }
        // Moving the library request onto the UI thread lets native code call this from any
        // thread.
        activity.runOnUiThread(new Runnable() { // UI Thread.
            @Override
            public void run() {
                // nextSeq selects which page to fetch; the library reports success or failure
                // through onResult.
                LineNoticeLG.getBoardList(nextSeq, documentCategory,
                        new LineNoticeCallback<DocumentList>() {
                            @Override
                            public void onResult(boolean success, NoticeCallbackResult<DocumentList> result) {
                                Log.d(TAG, "noticeCallback success:" + success);
                                // result > data > documents[] or error
                                if (id > 0 && result != null && mActivity != null) {
                                    // An exception while reading the result falls to the catch
                                    // below and is still answered with an internal-error callback,
                                    // so native code is not left waiting. A null LgAtcAttr on a
                                    // document is one such case.
                                    try {
                                        Log.i(TAG, "result:" + result.toString());
                                        int errCode;
                                        String errMsg;
                                        if (result.isSuccess()) {
                                            errCode = 0;
                                            errMsg = "";
                                            DocumentList documentList = result.getData();
                                            // 전체 문서 개수: documentList.getCount()
                                            final int documentCount = documentList.getCount();
                                            // Shadows the method argument: this is the cursor
                                            // taken from the response, for native code to pass
                                            // back when fetching the following page.
                                            final long nextSeq = documentList.getNextSeq();
                                            final List<DocumentContentWithAttr> documentContentWithAttrList = new ArrayList<DocumentContentWithAttr>();
                                            // Each document is flattened into one
                                            // DocumentContentWithAttr that joins its own fields
                                            // with its LgAtcAttr fields, in the order the library
                                            // returned them.
                                            for (DocumentContent content : documentList.getDocuments()) {
                                                DocumentContent.LgAtcAttr attr = content.getLgAtcAttr();
                                                documentContentWithAttrList.add(new DocumentContentWithAttr(
                                                        content.getId(), content.getRevision(), content.getRegistered(),
                                                        content.getUpdated(), content.getOpen(), content.getClose(),
                                                        content.isNewBadge(), content.getTitle(),
                                                        content.getBody(), content.getFmtRegistered(),
                                                        attr.noticeCategory, attr.listDisplayType,
                                                        attr.bannerImageUrl1, attr.bannerImageUrl2,
                                                        attr.subText, attr.linkType, attr.landingUrl));
                                            }
                                            // documentCount comes from the list's getCount, not
                                            // from the size of the mapped list.
                                            nativeDocumentListCallback(ctx, id, true,
                                                    documentCount, nextSeq, documentContentWithAttrList,
                                                    errCode, errMsg);

                                        } else {
                                            NoticeException e = result.getError();
                                            // For example, NETWORK_ERROR becomes -2. A null type
                                            // makes the switch throw, which ends in the catch
                                            // block with -99.
                                            errCode = parseNoticeExceptionTypeEnumToInt(e.getType());
                                            errMsg = e.getMessage();
                                            // An empty or null message is replaced by the type
                                            // name, so native code gets readable text such as
                                            // "SERVER_ERROR".
                                            if (TextUtils.isEmpty(errMsg)) {
                                                errMsg = String.valueOf(e.getType());
                                            }
                                            Log.e(TAG, ">>>>result.getError:" + e.toString());
                                            Log.e(TAG, ">>>>result.getError(localizedMsg):" + e.getLocalizedMessage());
                                            Log.e(TAG, ">>>>result.getError(Msg):" + e.getMessage());
                                            Log.e(TAG, ">>>>result.getError(type):" + e.getType());

                                            // Failure replies carry zero counts and an empty list
                                            // instead of null, so the list argument is never null
                                            // on any path.
                                            nativeDocumentListCallback(ctx, id, false,
                                                    0, 0, new ArrayList<DocumentContentWithAttr>(),
                                                    errCode, errMsg);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "documentList data Exception Fail", e);
                                        final int errCode = PROXY_INTERNAL_ERROR;
                                        final String errMsg = "lan delegate proxy error(exception).";
                                        nativeDocumentListCallback(ctx, id, false,
                                                0, 0, new ArrayList<DocumentContentWithAttr>(),
                                                errCode, errMsg);
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Any enum value not named below falls to the default and gets -99, the same code as local
     * proxy failures.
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
     * Implemented in native code. It is called from the library's result callback, or directly on
     * the caller's thread when the Activity is already gone.
     */
    private static native void nativeDocumentListCallback(long ctx, long id, boolean isSuccess,
                                                          int documentCount, long nextSeq, List<DocumentContentWithAttr> documentContentWithAttrList,
                                                          int errCode, String errMsg);
}
