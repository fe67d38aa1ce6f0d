package jp.naver.common.android.billing;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): the outcome of a purchase, with the error of a failed one.
 */
public class BillingResult {
    public boolean result;
    public String returnParam;
    public Error error;

    /**
     * Why a purchase failed.
     */
    public static class Error {
        public int status;
        public String statusMessage;
    }
}
