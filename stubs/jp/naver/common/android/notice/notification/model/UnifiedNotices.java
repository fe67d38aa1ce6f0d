package jp.naver.common.android.notice.notification.model;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.model.NoticeException;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: the answer to getNotices, each part with its result
 * and its error when it failed.
 */
public class UnifiedNotices {

    public boolean notificationResult;
    public boolean newCountResult;
    public boolean appInfoResult;
    public NoticeException notificationError;
    public NoticeException newCountError;
    public NoticeException appInfoError;
    public NotificationList notifications;
    public BoardNewCount newCount;
    public AppInfoData appInfo;
}
