/*
 * Holds the count of new documents for one notice category, as a numeric code together with its
 * text name. The in-game notice proxy builds one per category it receives and passes the list to
 * native code.
 */
package com.linecorp.trident.interop.ingamenotice;

public class NewCountWithCategory {


    private int mCategoryCode; // 카테고리 값:(0, 1, 2, 3, 4, 5)
    private String mCategoryCodeStr; // 카테고리 텍스트 값:("Event", "Important", "Campaign", "Update", "Maintenance", "Others")
    private int mNewCount; // 새로운 문서 수

    /**
     * Package-private; values are stored as given, and the code and text are not checked against
     * each other.
     */
    NewCountWithCategory(int categoryCode, String categoryCodeStr, int newCount) {
        mCategoryCode = categoryCode;
        mCategoryCodeStr = categoryCodeStr;
        mNewCount = newCount;
    }

    public int getCategoryCode() { return mCategoryCode;}

    public void setCategoryCode(int mCategoryCode) { this.mCategoryCode = mCategoryCode;}

    public String getCategoryCodeStr() {
        return mCategoryCodeStr;
    }

    public void setCategoryCodeStr(String mCategoryCodeStr) {
        this.mCategoryCodeStr = mCategoryCodeStr;
    }

    public int getNewCount() { return mNewCount;}

    public void setNewCount(int mNewCount) { this.mNewCount = mNewCount;}


}
