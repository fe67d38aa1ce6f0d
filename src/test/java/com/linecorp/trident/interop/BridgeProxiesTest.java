/*
 * Plays the billing, Google API, LINE login, LINE API and security-check libraries' callbacks into
 * the proxies the engine creates, and reads what each passed back from EngineLog. Proxies are
 * built through Engine.create, which picks a constructor by argument count, with first argument 7
 * and a per-test id. Each test compares the logged calls' arguments: the two numbers, a success
 * flag, a payload, and for most a status code and message. setUp clears the log after launching,
 * so launch calls never count.
 */
package com.linecorp.trident.interop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.linecorp.mobilesec.litmus.LitmusLine;
import com.linecorp.trident.engine.Engine;
import com.linecorp.trident.engine.EngineLog;
import com.linecorp.trident.interop.billing.TridentBillingDelegateProxy;
import com.linecorp.trident.interop.googleadapter.TridentGoogleAdapterDelegateProxy;
import com.linecorp.trident.interop.lineadapter.TridentLineAdapterDelegateProxy;
import com.linecorp.trident.interop.lineadapter.TridentLineApiRequestFutureListener;
import com.linecorp.trident.interop.litmus.TridentLitmusDelegateProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFuture.ProgressOfLogin;
import jp.naver.common.android.billing.BillingResult;
import jp.naver.common.android.billing.PurchaseInfo;
import jp.naver.common.android.billing.ReservationResult;
import jp.naver.common.android.billing.google.iab3.IabResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Billing, Google API, LINE login and API and security check bridges, the libraries' callbacks
 * played here.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeProxiesTest {
    private Activity game;

    @Before
    public void setUp() {
        Engine.reset();
        game = Engine.launch(null).get();
        // Without this clear, the calls made during launch would appear in every comparison below.
        EngineLog.clear();
    }

    private static String received(String method) {
        return EngineLog.calls(method).toString();
    }

    @Test
    public void billingReportsSetupPurchasesAndReservations() {
        TridentBillingDelegateProxy billing = Engine.create(TridentBillingDelegateProxy.class, 7L, game);
        // Result 0 marks setup done and result 3 clears it again, so the flag follows the latest
        // result.
        billing.getIabSetupListener().onIabSetupFinished(new IabResult(0));
        assertTrue(billing.isIabSetupDone());
        billing.getIabSetupListener().onIabSetupFinished(new IabResult(3));
        assertFalse(billing.isIabSetupDone());

        BillingResult paid = new BillingResult();
        paid.result = true;
        paid.returnParam = "order=1";
        BillingResult declined = new BillingResult();
        declined.error = new BillingResult.Error();
        declined.error.status = 6;
        declined.error.statusMessage = "declined";
        billing.getBillingListener(11).onPurchaseResult(paid);
        billing.getBillingListener(12).onPurchaseResult(declined);
        // Listener id 0 logs nothing, so only ids 11 and 12 reach the engine.
        billing.getBillingListener(0).onPurchaseResult(paid);
        // Success passes the return parameter with status 0 and an empty message; failure passes
        // null with the error's status and message.
        assertEquals("[TridentBillingDelegateProxy.nativeCall[7, 11, true, order=1, 0, ], "
                + "TridentBillingDelegateProxy.nativeCall[7, 12, false, null, 6, declined]]",
                received("TridentBillingDelegateProxy.nativeCall"));

        PurchaseInfo purchase = new PurchaseInfo();
        purchase.apiParam.put("reservationOrderId", "R-9");
        purchase.apiParam.put("confirmUrl", "https://shop.example/confirm");
        // The reservation is answered from the purchase's own apiParam: status 0,
        // reservationOrderId as nhnOrderId and the confirm URL.
        ReservationResult reservation = billing.getShopApiHandler().reservePurchase(purchase);
        assertEquals(0, reservation.status);
        assertEquals("R-9", reservation.nhnOrderId);
        assertEquals("https://shop.example/confirm", reservation.confirmUrl);
    }

    @Test
    public void googleApiCallbacksOnlyLog() {
        TridentGoogleAdapterDelegateProxy google = Engine.create(TridentGoogleAdapterDelegateProxy.class, 7L);
        google.onConnected(new Bundle());
        google.onConnectionSuspended(1);
        google.onConnectionFailed(new ConnectionResult(8));
        // The three callbacks write four log lines in all under the proxy's tag and make no engine
        // call.
        assertEquals(4, ShadowLog.getLogsForTag("TridentGoogleAdapterDelegateProxy").size());
        assertTrue(EngineLog.calls().isEmpty());
    }

    @Test
    public void lineLoginResultsReachTheEngineWithTheirCodes() {
        // The constructor takes 7, the request id 3 and the game activity.
        TridentLineAdapterDelegateProxy line = Engine.create(TridentLineAdapterDelegateProxy.class, 7L, 3L, game);
        line.loginComplete(new LineLoginFuture(ProgressOfLogin.SUCCESS, new LineLoginFuture.AccessToken("token-1"), null));
        line.loginComplete(new LineLoginFuture(ProgressOfLogin.CANCELED, null, null));
        // One failed login for each LineSdkLoginError value, in declared order.
        for (LineSdkLoginError error : LineSdkLoginError.values()) {
            line.loginComplete(new LineLoginFuture(ProgressOfLogin.FAILED, null, new LineSdkLoginException(error, error.name())));
        }
        line.loginComplete(new LineLoginFuture(ProgressOfLogin.FAILED, null, new IOException("offline")));

        List<Object> codes = new ArrayList<Object>();
        for (EngineLog.Call call : EngineLog.calls("TridentLineAdapterDelegateProxy.nativeCall")) {
            codes.add(call.args[4]);
        }
        // Seven calls: success 0, cancel -1, the four error values -2 to -5 in order, and the
        // plain IOException also -5.
        assertEquals(Arrays.<Object>asList(0, -1, -2, -3, -4, -5, -5), codes);
        // A successful login passes the token; a failed one passes an empty token and the
        // exception's message.
        assertEquals("TridentLineAdapterDelegateProxy.nativeCall[7, 3, true, token-1, 0, ]",
                EngineLog.calls().get(0).toString());
        assertEquals("TridentLineAdapterDelegateProxy.nativeCall[7, 3, false, , -5, offline]",
                EngineLog.calls().get(6).toString());
    }

    @Test
    public void lineApiRequestResultReachesTheEngine() {
        TridentLineApiRequestFutureListener listener = new TridentLineApiRequestFutureListener(7L, 4L);
        listener.requestComplete(new ApiRequestFuture(ApiRequestFuture.FutureStatus.SUCCESS, null));
        listener.requestComplete(new ApiRequestFuture(ApiRequestFuture.FutureStatus.FAILED, new IOException("timeout")));
        // Success passes a null message, failure the exception's message.
        assertEquals("[TridentLineApiRequestFutureListener.nativeGetMyProfileCallback[7, 4, true, null], "
                + "TridentLineApiRequestFutureListener.nativeGetMyProfileCallback[7, 4, false, timeout]]",
                EngineLog.calls().toString());
    }

    @Test
    public void securityCheckSendsItsBytesOnlyWhenNormal() {
        byte[] bytes = {1, 2, 3};
        // Flags 0 and 1 each post one message carrying the same bytes.
        for (int flag = 0; flag <= 1; flag++) {
            Message message = Message.obtain();
            message.getData().putByteArray(LitmusLine.LITMUS_KEY, bytes);
            new TridentLitmusDelegateProxy(7L, 5L, game, flag).sendMessage(message);
        }
        // sendMessage only queues on the main looper; idling it delivers both messages, in posting
        // order.
        shadowOf(Looper.getMainLooper()).idle();
        List<EngineLog.Call> calls = EngineLog.calls("TridentLitmusDelegateProxy.nativeCall");
        assertEquals(true, calls.get(0).args[2]);
        assertArrayEquals(bytes, (byte[]) calls.get(0).args[3]);
        // With flag 1 the success flag is false and no bytes are passed.
        assertEquals("TridentLitmusDelegateProxy.nativeCall[7, 5, false, null]", calls.get(1).toString());
    }
}
