package jp.naver.common.android.notice.notification.model;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: one notification of the server.
 */
public class NotificationData {

    public final NotificationType type;

    public NotificationData(NotificationType type) {
        this.type = type;
    }
}
