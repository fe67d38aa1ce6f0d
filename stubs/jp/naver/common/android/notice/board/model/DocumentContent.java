package jp.naver.common.android.notice.board.model;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: one board document with its in-game attributes.
 */
public class DocumentContent {

    /** The in-game attributes of a document; noticeCategory is its category text. */
    public static class LgAtcAttr {
        public final String noticeCategory;
        public final String listDisplayType;
        public final String bannerImageUrl1;
        public final String bannerImageUrl2;
        public final String subText;
        public final String linkType;
        public final String landingUrl;

        public LgAtcAttr(String noticeCategory, String listDisplayType, String bannerImageUrl1, String bannerImageUrl2,
                String subText, String linkType, String landingUrl) {
            this.noticeCategory = noticeCategory;
            this.listDisplayType = listDisplayType;
            this.bannerImageUrl1 = bannerImageUrl1;
            this.bannerImageUrl2 = bannerImageUrl2;
            this.subText = subText;
            this.linkType = linkType;
            this.landingUrl = landingUrl;
        }
    }

    private final String id;
    private final long revision;
    private final long registered;
    private final long updated;
    private final long open;
    private final long close;
    private final boolean newBadge;
    private final String title;
    private final String body;
    private final String fmtRegistered;
    private final LgAtcAttr lgAtcAttr;

    public DocumentContent(String id, long revision, long registered, long updated, long open, long close,
            boolean newBadge, String title, String body, String fmtRegistered, LgAtcAttr lgAtcAttr) {
        this.id = id;
        this.revision = revision;
        this.registered = registered;
        this.updated = updated;
        this.open = open;
        this.close = close;
        this.newBadge = newBadge;
        this.title = title;
        this.body = body;
        this.fmtRegistered = fmtRegistered;
        this.lgAtcAttr = lgAtcAttr;
    }

    public String getId() {
        return id;
    }

    public long getRevision() {
        return revision;
    }

    public long getRegistered() {
        return registered;
    }

    public long getUpdated() {
        return updated;
    }

    public long getOpen() {
        return open;
    }

    public long getClose() {
        return close;
    }

    public boolean isNewBadge() {
        return newBadge;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getFmtRegistered() {
        return fmtRegistered;
    }

    public LgAtcAttr getLgAtcAttr() {
        return lgAtcAttr;
    }
}
