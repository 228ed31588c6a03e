package com.veldatia.one.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    private final List<String> heard = new ArrayList<>();

    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    private PayService service() {
        PayService service = new PayService(Robolectric.buildActivity(Activity.class).setup().get());
        service.setOnFinishPayLinstener(new PayService.OnFinishPayListener() {
            @Override
            public void onPaySuccess() {
                heard.add("success");
            }

            @Override
            public void onPayFail() {
                heard.add("fail");
            }

            @Override
            public void onPayFinished() {
                heard.add("finished");
            }
        });
        return service;
    }

    @Test
    public void anAlipayOrderLeftUnpaidIsReportedAsFailed() {
        service().doAliPay("app_id=1&biz_content=order-7&sign=x");

        assertTrue(Host.await(5000, () -> heard.contains("finished")));
        assertEquals("[fail, finished]", heard.toString());
        assertTrue(PayTask.getOrders().contains("app_id=1&biz_content=order-7&sign=x"));
    }

    @Test
    public void anAlipayOrderPaidIsReportedAsPaid() {
        PayTask.setPaid(true);
        service().doAliPay("app_id=1&biz_content=order-8&sign=x");

        assertTrue(Host.await(5000, () -> heard.contains("finished")));
        assertEquals("[success, finished]", heard.toString());
    }
}
