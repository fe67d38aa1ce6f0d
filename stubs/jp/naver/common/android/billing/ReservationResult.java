package jp.naver.common.android.billing;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): the shop server's answer to a reservation.
 */
public class ReservationResult {
    public int status;
    public String nhnOrderId;
    public String confirmUrl;
}
