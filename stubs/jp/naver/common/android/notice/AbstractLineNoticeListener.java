package jp.naver.common.android.notice;

import jp.naver.common.android.notice.notification.model.NotificationData;

/**
 * Part of the small working replacement of the notice library (jp.naver.common.android.notice):
 * the events of the library's notice views, called by whoever plays those views.
 */
public abstract class AbstractLineNoticeListener {

    /** The notices have all been shown. */
    public abstract void onFinishShowNotifications();

    /** The app is being sent to the background. */
    public abstract void onMoveTaskToBack();

    /** A banner is being shown. */
    public abstract void onShowBanner(NotificationData data);

    /** A notice opened a link into the app. */
    public abstract void onReceiveAppLink(String url);
}
