/*
 * Connects the billing library's callbacks to native code identified by ctx. The proxy hands out
 * three listener objects created with it. The setup listener records whether in-app billing is
 * available. The billing listener forwards each purchase result to nativeCall. The shop API
 * handler answers purchase reservations from the request's own parameters. getBillingListener(id)
 * must be called before a purchase completes, because results are forwarded only while id is above
 * zero, and all purchases share the one listener and the one id field.
 */
package com.linecorp.trident.interop.billing;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.naver.common.android.billing.BillingListener;
import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.BillingShopApiHandler;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.ReservationResult;
import jp.naver.common.android.billing.google.iab3.IabHelper;
import jp.naver.common.android.billing.google.iab3.IabResult;

public class TridentBillingDelegateProxy {
    private static final String TAG = "TridentBillingDelegateProxy";

    /**
     * Native handle passed back unchanged with every nativeCall.
     */
    private final long ctx;
    /**
     * Held weakly so this proxy does not keep the Activity from being garbage collected.
     */
    private final WeakReference<Activity> mActivity;
    /**
     * Set by getBillingListener; it stays 0 until then, and purchase results are dropped while it
     * is 0 or negative.
     */
    private long id;
    private boolean isIabAvailable;
    
    TridentBillingDelegateProxy(long ctx, Activity activity)
    {
        this.ctx = ctx;
        mActivity = new WeakReference<Activity>(activity);
        this.isIabAvailable = false;
    }
    
    public boolean isIabSetupDone() {
        return this.isIabAvailable;
    }

    public void setIabSetupResult(boolean result, int errorCode) {
        this.isIabAvailable = result;
    }

    /**
     * Each call overwrites id on the shared listener, so a result arriving after a second call is
     * reported under the newer id.
     */
    public BillingListener getBillingListener(long id) {
        this.id = id;
        return billingListener;
    }

    public IabHelper.OnIabSetupFinishedListener getIabSetupListener() {
        return iabSetupListener;
    }

    public BillingShopApiHandler getShopApiHandler() {
        return billingShopApiHandler;
    }

    private IabHelper.OnIabSetupFinishedListener iabSetupListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            if (result.isSuccess()) {
                TridentBillingDelegateProxy.this.setIabSetupResult(true, result.getResponse());
            } else {
                TridentBillingDelegateProxy.this.setIabSetupResult(false, result.getResponse());
            }
        }
    };

    private BillingListener billingListener = new BillingListener() {
        public void onPurchaseResult(BillingResult purchaseResult) {
            // Results are forwarded only when an id is set and the result is non-null; otherwise
            // nothing reaches native code.
            if (id > 0 && purchaseResult != null && mActivity != null) {
                int errorCode = 0;
                String errorMessage = "";

                if (purchaseResult.result) { // success
                    TridentBillingDelegateProxy.nativeCall(ctx, id, true, purchaseResult.returnParam, errorCode, errorMessage);
                } else { // fail
                    // On failure the code and message come from the result's error object; on
                    // success they stay 0 and empty.
                    errorCode = purchaseResult.error.status;
                    errorMessage = purchaseResult.error.statusMessage;
                    TridentBillingDelegateProxy.nativeCall(ctx, id, false, purchaseResult.returnParam, errorCode, errorMessage);
                }
            }
        }
    };

    private BillingShopApiHandler billingShopApiHandler = new BillingShopApiHandler() {
        public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
            Map<String, String> params = purchaseInfo.apiParam;

            // get reservationOrderId, confirmUrl from the request parameter
            String reservationOrderId = params.get("reservationOrderId");
            String confirmUrl = params.get("confirmUrl");

            ReservationResult result = new ReservationResult();
            // Status is always 0, and a key missing from apiParam leaves the matching field null,
            // since Map.get returns null for an absent key.
            result.status = 0;
            result.nhnOrderId = reservationOrderId;
            result.confirmUrl = confirmUrl;

            return result;
        }
    };

    private static native void nativeCall(long ctx, long id, boolean success, String returnParam, int errorCode, String errorMessage);
}
