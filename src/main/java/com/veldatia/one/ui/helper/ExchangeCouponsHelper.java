package com.veldatia.one.ui.helper;

import android.app.Activity;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.event.ExchangeCouponsSuccess;

import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Redeems a coupon code: on success (success == 1) tells the screen and everyone listening for
 * ExchangeCouponsSuccess; otherwise shows the server's message.
 */
public class ExchangeCouponsHelper extends BaseHelper {

    public interface ExchangeCouponsListener {
        void exchangeSuccess();
    }

    private final ExchangeCouponsListener listener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ExchangeCouponsHelper(Activity activity, ExchangeCouponsListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void exchangeCouponsActivity(String code) {
        showLoading();
        disposables.add(OneRepository.INSTANCE.getExchangeCoupons(code)
                .doFinally(this::dismissLoading)
                .subscribe(result -> {
                    if (result.getSuccess() == 1) {
                        EventBus.getDefault().post(new ExchangeCouponsSuccess());
                        listener.exchangeSuccess();
                    } else {
                        BHToastUtil.show(result.getMessage());
                    }
                }, new HttpErrorConsumer()));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
