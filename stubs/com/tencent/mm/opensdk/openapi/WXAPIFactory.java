// Stand-in for the WeChat OpenSDK's WXAPIFactory: requests are recorded; a payment is answered unpaid (user cancelled) through the app's .wxapi.WXPayEntryActivity, unless a test's own call set payments paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static final String EXTRA_PAY_ERR = "wx_stand_in_pay_err";
    private static final String EXTRA_PREPAY_ID = "wx_stand_in_prepay_id";
    private static final String EXTRA_EXT_DATA = "wx_stand_in_ext_data";

    private static final List<BaseReq> requests = new ArrayList<>();
    private static boolean paymentsPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored here, so every API object answers alike; the real factory ties the
        // object it creates to that app id.
        return new Api(context.getApplicationContext());
    }

    // ---- stand-in controls, for tests ----

    /** Only a test's own call makes WeChat answer payments as paid. */
    public static synchronized void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public static synchronized List<BaseReq> getRequests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    public static synchronized void reset() {
        paymentsPaid = false;
        requests.clear();
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean paid;
            synchronized (WXAPIFactory.class) {
                requests.add(req);
                paid = paymentsPaid;
            }
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_PAY_ERR, paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL)
                        .putExtra(EXTRA_PREPAY_ID, pay.prepayId)
                        .putExtra(EXTRA_EXT_DATA, pay.extData);
                context.startActivity(answer);
            }
            // Always true, even for requests that are only recorded; the real sendReq can return
            // false when WeChat cannot take the request.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_PAY_ERR)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR, BaseResp.ERR_USER_CANCEL);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
