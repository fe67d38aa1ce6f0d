package jp.naver.common.android.billing;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): the game's shop server answers a purchase reservation.
 */
public interface BillingShopApiHandler {
    ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
