package jp.naver.common.android.notice.notification.model;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: the kinds of notification.
 */
public enum NotificationType {
    update, system, forceupdate, maintenance, page, banner2
}
