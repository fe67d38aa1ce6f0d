/*
 * Mutable holder for one notice document. It keeps the document's id, revision, time values,
 * new-badge flag, title and body, plus display attributes: category, list display type, two banner
 * image URLs, sub text, link type and landing URL. Objects are made only inside this package,
 * through a no-argument constructor that leaves every field at null, 0 or false, or through the
 * full constructor. After that, any code can read or replace each field through the public
 * accessors. No field is checked or derived from another, so keeping them consistent is up to the
 * caller.
 */
package com.linecorp.trident.interop.ingamenotice;

public class DocumentContentWithAttr {

    /*document contexts*/
    private String documentId;
    private long revision;
    /**
     * registered, updated, open and close are stored as plain longs; this class applies no unit,
     * ordering or range check to them.
     */
    private long registered;
    private long updated;
    private long open;
    private long close;
    private boolean newBadge;
    private String title;
    private String content;
    /**
     * Text form of the registration time, kept separately: changing registered does not update it,
     * nor the reverse.
     */
    private String fmtRegistered;

    /*document attributes*/
    private String documentCategory;
    private String listDisplayType;
    /**
     * The two banner URLs are independent fields, and neither falls back to the other when null.
     */
    private String bannerImageUrl1;
    private String bannerImageUrl2;
    private String subText;
    private String linkType;
    private String landingUrl;


    /*constructors*/
    DocumentContentWithAttr () {
    }

    /**
     * Assigns every argument as given, with no copying or null checks, so null strings stay null.
     */
    DocumentContentWithAttr(String documentId, long revision, long registered, long updated, long open, long close, boolean newBadge, String title, String content, String fmtRegistered, String documentCategory, String listDisplayType, String bannerImageUrl1, String bannerImageUrl2, String subText, String linkType, String landingUrl) {
        this.documentId = documentId;
        this.revision = revision;
        this.registered = registered;
        this.updated = updated;
        this.open = open;
        this.close = close;
        this.newBadge = newBadge;
        this.title = title;
        this.content = content;
        this.fmtRegistered = fmtRegistered;
        this.documentCategory = documentCategory;
        this.listDisplayType = listDisplayType;
        this.bannerImageUrl1 = bannerImageUrl1;
        this.bannerImageUrl2 = bannerImageUrl2;
        this.subText = subText;
        this.linkType = linkType;
        this.landingUrl = landingUrl;
    }

    /*getter and setter*/
    public String getDocumentCategory() { return documentCategory;}
    public void setDocumentCategory(String documentCategory) { this.documentCategory = documentCategory;}

    public String getListDisplayType() { return listDisplayType;}
    public void setListDisplayType(String listDisplayType) { this.listDisplayType = listDisplayType;}

    public String getBannerImageUrl1() { return bannerImageUrl1;}
    public void setBannerImageUrl1(String bannerImageUrl1) { this.bannerImageUrl1 = bannerImageUrl1;}

    public String getBannerImageUrl2() { return bannerImageUrl2;}
    public void setBannerImageUrl2(String bannerImageUrl2) { this.bannerImageUrl2 = bannerImageUrl2;}

    public String getSubText() { return subText;}
    public void setSubText(String subText) { this.subText = subText;}

    public String getLinkType() { return linkType;}
    public void setLinkType(String linkType) { this.linkType = linkType;}

    public String getLandingUrl() { return landingUrl;}
    public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl;}

    public String getDocumentId() { return documentId;}
    public void setDocumentId(String documentId) { this.documentId = documentId;}

    public long getRevision() { return revision;}
    public void setRevision(long revision) { this.revision = revision;}

    public long getRegistered() { return registered;}
    public void setRegistered(long registered) { this.registered = registered;}

    public long getUpdated() { return updated;}
    public void setUpdated(long updated) { this.updated = updated;}

    public long getOpen() { return open;}
    public void setOpen(long open) { this.open = open;}

    public long getClose() { return close;}
    public void setClose(long close) { this.close = close;}

    /**
     * Returns the primitive field boxed, so the result is never null.
     */
    public Boolean getNewBadge() { return newBadge;}
    /**
     * The argument is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setNewBadge(Boolean newBadge) { this.newBadge = newBadge;}

    public String getTitle() { return title;}
    public void setTitle(String title) { this.title = title;}

    public String getContent() { return content;}
    public void setContent(String content) { this.content = content;}

    public String getFmtRegistered() { return fmtRegistered;}
    public void setFmtRegistered(String fmtRegistered) { this.fmtRegistered = fmtRegistered;}
}
