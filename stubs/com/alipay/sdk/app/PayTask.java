// Stand-in for the Alipay SDK's PayTask (for the app's PayService): payV2 records the order and answers unpaid (resultStatus 6001, user cancelled) unless a test's own call set payments paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {

    private static final List<String> orders = new ArrayList<>();
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; the answer's "resultStatus" is "9000" when paid, "6001" when cancelled. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean ok;
        synchronized (PayTask.class) {
            orders.add(orderInfo);
            ok = paid;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", ok ? "9000" : "6001");
        result.put("result", ok ? orderInfo : "");
        result.put("memo", ok ? "" : "用户取消");
        return result;
    }

    // ---- stand-in controls, for tests ----

    /** Only a test's own call makes payments answer paid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized List<String> getOrders() {
        return Collections.unmodifiableList(new ArrayList<>(orders));
    }
}
