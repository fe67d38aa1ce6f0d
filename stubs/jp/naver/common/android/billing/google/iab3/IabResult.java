package jp.naver.common.android.billing.google.iab3;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): an in-app billing response code; 0 is success.
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public int getResponse() {
        return response;
    }
}
