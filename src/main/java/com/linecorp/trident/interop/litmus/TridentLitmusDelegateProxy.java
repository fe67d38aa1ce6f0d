/*
 * A Handler on the activity's main looper that reports each message it handles to native code,
 * tagged with the context and id given at construction. With flag 0 it passes status true and the
 * byte array stored under LitmusLine.LITMUS_KEY. With flag 1 it passes status false and null. Any
 * other flag makes no native call.
 */
package com.linecorp.trident.interop.litmus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.linecorp.mobilesec.litmus.LitmusLine;

import java.lang.ref.WeakReference;

public class TridentLitmusDelegateProxy extends Handler {

    private static final int LITMUS_FLAG_DETECT = 1;
    private static final int LITMUS_FLAG_NORMAL = 0;
    private static final String TAG = "TridentLitmusDelegateProxy";
    private final int flag;
    private final long id;
    private final long context;
    private final WeakReference<Activity> mActivity;


    public TridentLitmusDelegateProxy(long context, long id, Activity activity, int flag) {
        // Binding to the activity's main looper makes handleMessage, and so nativeCall, run on
        // that activity's main thread.
        super(activity.getMainLooper());
        this.context = context;
        this.id = id;
        // The weak reference keeps this handler from holding the activity alive.
        this.mActivity = new WeakReference<Activity>(activity);
        this.flag = flag;
    }

    private static native void nativeCall(long context, long id, boolean status, byte[] bytes);

    @Override
    public void handleMessage(Message msg) {
        if(flag == LITMUS_FLAG_NORMAL){
            Bundle data = msg.getData();
            byte[] bytes =  data.getByteArray(LitmusLine.LITMUS_KEY);
            nativeCall(context, id, true, bytes);
        }else if(flag == LITMUS_FLAG_DETECT){
            nativeCall(context, id, false, null);
        }
        super.handleMessage(msg);
    }
}
