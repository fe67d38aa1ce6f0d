package jp.naver.common.android.notice;

import java.util.ArrayList;
import java.util.List;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.notification.model.NotificationData;

/**
 * In-memory stand-in of the notice server that the notice library (jp.naver.common.android.notice)
 * talks to, which is not rebuilt. The tests fill it, playing the server's part (the launcher leaves
 * it empty); the replacement library answers from it. A document's seq is its 1-based position in
 * {@link #documents}.
 */
public final class NoticeServer {

    /** Notifications, each of a NotificationType. */
    public static final List<NotificationData> notifications = new ArrayList<NotificationData>();
    /** Board documents in server order; each has its LgAtcAttr with the category text. */
    public static final List<DocumentContent> documents = new ArrayList<DocumentContent>();
    public static AppInfoData appInfo;

    /** When set, every request fails with it. */
    public static NoticeException failure;
    /** When set, that part of getNotices fails with it (newCountError also fails getBoardNewCount). */
    public static NoticeException notificationError;
    public static NoticeException newCountError;
    public static NoticeException appInfoError;

    private NoticeServer() {
    }

    /** Empties the server and the library's last answer, as on a fresh install. */
    public static void clear() {
        notifications.clear();
        documents.clear();
        appInfo = null;
        failure = null;
        notificationError = null;
        newCountError = null;
        appInfoError = null;
        LineNotice.lastAnswers.clear();
    }
}
