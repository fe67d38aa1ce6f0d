package jp.naver.common.android.billing.google.iab3;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): the in-app billing helper's setup callback.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }
}
