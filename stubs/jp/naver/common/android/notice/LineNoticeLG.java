package jp.naver.common.android.notice;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;

/**
 * Small working replacement of the notice library's in-game board calls
 * (jp.naver.common.android.notice), over the in-memory {@link NoticeServer} stand-in. Callbacks
 * are called synchronously on the calling thread.
 */
public final class LineNoticeLG {

    private static final String TAG = "LineNoticeLG";

    /** Documents given per board page. */
    private static final int PAGE_SIZE = 10;

    private LineNoticeLG() {
    }

    /** As LineNotice.getNotices, with the new documents counted per category asked. */
    public static void getNotices(boolean isRequestToServer, NoticeOption option, ArrayList<String> categorys,
            LineNoticeCallback<UnifiedNotices> callback) {
        LineNotice.getNotices(isRequestToServer, option, categorys, callback);
    }

    /** The six board categories. */
    public static ArrayList<String> generateDefaultLgCategorys() {
        return new ArrayList<String>(Arrays.asList("Event", "Important", "Campaign", "Update", "Maintenance", "Others"));
    }

    /** Counts the new documents in each category asked. */
    public static void getBoardNewCount(ArrayList<String> categorys, LineNoticeCallback<BoardNewCount> callback) {
        Log.d(TAG, "getBoardNewCount:" + categorys);
        LineNotice.reply(callback, NoticeServer.failure != null ? NoticeServer.failure : NoticeServer.newCountError,
                countNew(categorys));
    }

    /**
     * Gives the page of documents of the categories asked that follows seq nextSeq (0: the first),
     * with their total count and the next page's seq (0 when no page follows).
     */
    public static void getBoardList(long nextSeq, ArrayList<String> categorys, LineNoticeCallback<DocumentList> callback) {
        Log.d(TAG, "getBoardList:" + nextSeq);
        List<DocumentContent> page = new ArrayList<DocumentContent>();
        int count = 0;
        long lastSeq = 0;
        long followingSeq = 0;
        for (int seq = 1; seq <= NoticeServer.documents.size(); seq++) {
            DocumentContent document = NoticeServer.documents.get(seq - 1);
            if (categorys.contains(document.getLgAtcAttr().noticeCategory)) {
                count++;
                if (seq > nextSeq && page.size() < PAGE_SIZE) {
                    page.add(document);
                    lastSeq = seq;
                } else if (seq > nextSeq) {
                    followingSeq = lastSeq;
                }
            }
        }
        LineNotice.reply(callback, NoticeServer.failure, new DocumentList(count, followingSeq, page));
    }

    /** The new documents per category asked and their sum; with categorys null, all new documents. */
    static BoardNewCount countNew(List<String> categorys) {
        List<BoardNewCount.LgNewCountData> counts = new ArrayList<BoardNewCount.LgNewCountData>();
        if (categorys != null) {
            for (String category : categorys) {
                counts.add(new BoardNewCount.LgNewCountData(category, countNewIn(Collections.singletonList(category))));
            }
        }
        return new BoardNewCount(countNewIn(categorys), counts);
    }

    /** The number of new documents in the given categories, or in all when categorys is null. */
    private static int countNewIn(List<String> categorys) {
        int count = 0;
        for (DocumentContent document : NoticeServer.documents) {
            if (document.isNewBadge() && (categorys == null || categorys.contains(document.getLgAtcAttr().noticeCategory))) {
                count++;
            }
        }
        return count;
    }
}
