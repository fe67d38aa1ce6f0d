package jp.naver.common.android.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the billing library (billing services are not rebuilt): a purchase request and the parameters the game gave it.
 */
public class PurchaseInfo {
    public Map<String, String> apiParam = new HashMap<String, String>();
}
