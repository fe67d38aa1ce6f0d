package com.nhn.nni;

/**
 * Small working replacement of the push client library's intent actions: the broadcasts the
 * client sends to subscribed packages.
 */
public final class NNIIntent {

    /**
     * A push event for the receiving package.
     */
    public static final String ACTION_FROM_NNI_MESSAGE = "com.nhn.nni.intent.MESSAGE";

    /**
     * The receiving package's subscription succeeded.
     */
    public static final String ACTION_SUBSCRIBED = "com.nhn.nni.intent.SUBSCRIBED";

    private NNIIntent() {
    }
}
