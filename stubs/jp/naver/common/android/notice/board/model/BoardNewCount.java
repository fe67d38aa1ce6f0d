package jp.naver.common.android.notice.board.model;

import java.util.List;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: a count of new board documents, in all and per
 * category.
 */
public class BoardNewCount {

    /** The new documents of one category. */
    public static class LgNewCountData {
        public final String categoryCode;
        public final int newCount;

        public LgNewCountData(String categoryCode, int newCount) {
            this.categoryCode = categoryCode;
            this.newCount = newCount;
        }
    }

    private final int newCount;
    private final List<LgNewCountData> lgNewCount;

    public BoardNewCount(int newCount, List<LgNewCountData> lgNewCount) {
        this.newCount = newCount;
        this.lgNewCount = lgNewCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public List<LgNewCountData> getLgNewCount() {
        return lgNewCount;
    }
}
