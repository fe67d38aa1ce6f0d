package jp.naver.common.android.notice.board.model;

import java.util.List;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: one page of board documents, the total count and the
 * next page's seq.
 */
public class DocumentList {

    private final int count;
    private final long nextSeq;
    private final List<DocumentContent> documents;

    public DocumentList(int count, long nextSeq, List<DocumentContent> documents) {
        this.count = count;
        this.nextSeq = nextSeq;
        this.documents = documents;
    }

    public int getCount() {
        return count;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public List<DocumentContent> getDocuments() {
        return documents;
    }
}
