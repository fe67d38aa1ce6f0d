package jp.naver.common.android.notice.model;

import java.util.EnumSet;
import java.util.Set;

import jp.naver.common.android.notice.notification.model.NotificationType;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice),
 * over the in-memory NoticeServer stand-in: which notification types a request wants.
 */
public class NoticeOption {

    public final Set<NotificationType> notificationTypes = EnumSet.noneOf(NotificationType.class);

    public void addShowingType(NotificationType type) {
        notificationTypes.add(type);
    }
}
