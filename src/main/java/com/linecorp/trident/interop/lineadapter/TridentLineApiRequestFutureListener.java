/*
 * Forwards the completion of a LINE SDK API request to native code through
 * nativeGetMyProfileCallback, tagged with the context and id given to the constructor.
 */
package com.linecorp.trident.interop.lineadapter;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;

public class TridentLineApiRequestFutureListener implements ApiRequestFutureListener {

    // Android trident와의 통신에 사용될 멤버변수
    private final long id;
    private final long context;

    // TridentLineApiRequestFutureListener 생성자
    public TridentLineApiRequestFutureListener(long context, long id) {
        this.id = id;
        this.context = context;
    }
    
    @Override
    public void requestComplete(ApiRequestFuture future) {
        // SUCCESS sends a null message. Every other status sends success false with the message of
        // the future's cause.
        switch (future.getStatus()) {
            case SUCCESS:
                nativeGetMyProfileCallback(context, id, true, null);
                break;
            default:
                String errMsg = future.getCause().getMessage();
                nativeGetMyProfileCallback(context, id, false, errMsg);
                break;
        }
    }
    
    /*
     *  요청 결과를 native 측으로 전달한다.
     */
    private static native void nativeGetMyProfileCallback(long context, long id, boolean success, String errMsg);
    
}
