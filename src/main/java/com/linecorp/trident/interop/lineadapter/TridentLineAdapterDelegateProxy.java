/*
 * Receives the outcome of a LINE SDK login as a LineLoginFutureListener and forwards it to native
 * code through nativeCall, tagged with ctx and id. SUCCESS sends the access token with code 0,
 * CANCELED sends code -1, and every other progress sends a code from the login error in the cause.
 * Nothing is forwarded when id is not positive or the future is null. The activity is stored
 * weakly but never read here.
 */
package com.linecorp.trident.interop.lineadapter;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class TridentLineAdapterDelegateProxy implements LineLoginFutureListener {

    private static final String TAG = "TridentLineAdapterDelegateProxy";

    // Android trident와의 통신에 사용될 멤버변수
    private final long ctx;
    private final long id;
    private final WeakReference<Activity> mActivity;

    /* package */ TridentLineAdapterDelegateProxy(long ctx, long id, Activity activity) {
        this.ctx = ctx;
        this.id = id;
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void loginComplete(LineLoginFuture future) {
        if (id > 0
                && future != null) {
            switch (future.getProgress()) {
                case SUCCESS:
                    // 로그인 성공
                    nativeCall(ctx, id, true, future.getAccessToken().accessToken, 0, "");
                    break;

                case CANCELED:
                    nativeCall(ctx, id, false, "", -1, "LOGIN CANCELED BY USER");
                    break;

                default:
                    // 로그인 에러
                    int errCode = 0;
                    // The message is taken from the cause before its type is examined, so every
                    // failure keeps the SDK's own text alongside the numeric code.
                    String errMsg = future.getCause().getMessage();

                    Throwable error = future.getCause();
                    if (error instanceof LineSdkLoginException) {

                        LineSdkLoginError loginError = ((LineSdkLoginException) error).error;
                        switch (loginError) {
                            case FAILED_START_LOGIN_ACTIVITY:
                                // 로그인 액티비티 실행 실패
                                errCode = -2;
                                break;
                            case FAILED_A2A_LOGIN:
                                // APP to APP 로그인 실패
                                errCode = -3;
                                break;
                            case FAILED_WEB_LOGIN:
                                // WEB 로그인 실패
                                errCode = -4;
                                break;
                            case UNKNOWN:
                                errCode = -5;
                                break;
                            // Any other LineSdkLoginError value leaves errCode at 0, so native
                            // receives success false with code 0.
                            default:
                                break;
                        }
                    } else {
                        // Causes that are not LineSdkLoginException share code -5 with the UNKNOWN
                        // login error.
                        errCode = -5;
                    }
                    nativeCall(ctx, id, false, "", errCode, errMsg);
                    break;
            }
        }
    }

    /*
     *  로그인 결과를 native 측으로 전달한다.
     */
    private static native void nativeCall(long ctx, long id, boolean success, String token, int errCode, String errMsg);

}
