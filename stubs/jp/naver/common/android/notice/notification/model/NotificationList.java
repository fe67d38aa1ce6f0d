package jp.naver.common.android.notice.notification.model;

import java.util.ArrayList;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: the notifications of an answer.
 */
public class NotificationList extends ArrayList<NotificationData> {
}
