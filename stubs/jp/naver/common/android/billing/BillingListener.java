package jp.naver.common.android.billing;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): receives the outcome of a purchase.
 */
public interface BillingListener {
    void onPurchaseResult(BillingResult purchaseResult);
}
