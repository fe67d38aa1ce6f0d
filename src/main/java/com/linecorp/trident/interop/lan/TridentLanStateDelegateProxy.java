package com.linecorp.trident.interop.lan;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import jp.naver.common.android.notice.AbstractLineNoticeListener;
import jp.naver.common.android.notice.notification.model.NotificationData;

/**
 * Forwards notice view events to native as state codes. The codes start at 65536 so they cannot
 * collide with the small negative error codes.
 */
@Deprecated
public class TridentLanStateDelegateProxy {

	private static final String TAG = "TridentLanStateDelegateProxy";

    // Android trident와의 통신에 사용될 멤버변수
    private final long ctx;
    private final long id;
	private final WeakReference<Activity> mActivity;

	// 배너, 공지 view에서 trident 측으로 반환되는 state 값.
	public static final int FINISH_SHOW_NOTIFICATIONS = 65536;
	public static final int MOVE_TASK_TO_BACK = 65537;
	public static final int SHOW_BANNER = 65538;
	public static final int RECEIVE_APP_LINK = 65539;

	// lan interop 생성자
	/* package */ TridentLanStateDelegateProxy(long ctx, long id, Activity activity) {
		this.ctx = ctx;
        this.id = id;
		mActivity = new WeakReference<Activity>(activity);
	}

	private AbstractLineNoticeListener abstractLineNoticeListener = new AbstractLineNoticeListener() {

		// 공지/배너 표시가 끝났을 때 호출된다.
		@Override
		public void onFinishShowNotifications() {
            Log.i(TAG, "[onFinishShowNotifications]");
			// The finish and move-to-back events are sent only when id is positive. The banner and
			// app-link events below are forwarded whatever the id.
			if (id > 0
					&& mActivity != null) {

				Activity activity = mActivity.get();
				// If the activity is gone, get() returns null and only the toast is skipped.
				if (activity != null)
					Toast.makeText(activity, "id:" + id + ", FINISH_SHOW_NOTIFICATIONS", Toast.LENGTH_SHORT).show();
				TridentLanStateDelegateProxy.nativeCallForState(ctx, id, FINISH_SHOW_NOTIFICATIONS);
			}
		}

		// 앱이 백그라운드로 이동할 때 호출된다.
		@Override
		public void onMoveTaskToBack() {
            Log.i(TAG, "[onMoveTaskToBack]");
			if (id > 0
					&& mActivity != null) {

				Activity activity = mActivity.get();
				if (activity != null)
					Toast.makeText(activity, "id:" + id + ", MOVE_TASK_TO_BACK", Toast.LENGTH_SHORT).show();
            	TridentLanStateDelegateProxy.nativeCallForState(ctx, id, MOVE_TASK_TO_BACK);
			}
		}

		// 배너 view를 보여줄 때 호출된다.
		@Override
		public void onShowBanner(NotificationData data) {
            // A null data throws here before native is told.
            Log.i(TAG, "[onShowBanner] :" + data.toString());
            TridentLanStateDelegateProxy.nativeCallForState(ctx, id, SHOW_BANNER);
		}

		// 앱 링크를 받았을 때 호출된다.
		@Override
		public void onReceiveAppLink(String url) {
            Log.i(TAG, "[onReceiveAppLink] :" + url);
            TridentLanStateDelegateProxy.nativeCallForState(ctx, id, RECEIVE_APP_LINK);
		}
	};

	/**
	 * Always returns the same listener instance, which is created once per proxy.
	 */
	public AbstractLineNoticeListener getAbstractLineNoticeListener() {
        Log.d(TAG, "getAbstractLineNoticeListener");
		return abstractLineNoticeListener;
	}

    /*
	 *  state 값을 native 측으로 전달한다.
     */
	private static native void nativeCallForState(long ctx, long id, int state);

}
