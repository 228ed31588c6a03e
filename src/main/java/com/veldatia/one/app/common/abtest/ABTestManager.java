/*
 * Fetches an A/B test record from the course repository and hands it to a subclass, which decides
 * what value to pass to the stored listener. getABTest stores the listener before starting the
 * request, and onDestroy clears it.
 */
package com.veldatia.one.app.common.abtest;

import android.content.Context;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.datalayer.CourseRepository;
import com.belnofen.common_library.model.account.ABTest;

import org.jetbrains.annotations.Nullable;

/**
 * 包括AB测试
 */
public abstract class ABTestManager extends BaseABTestHelper {

    private IABTestListener mIABTestListener;

    public ABTestManager(@Nullable Context context) {
        super(context);
    }

    abstract void abTest(IABTestListener iABTestListener, ABTest aBTest);

    public <T> void getABTest(IABTestListener<T> iABTestListener) {
        // Only one listener is held, so a second call made before the first response arrives
        // replaces it, and both responses go to the newer listener.
        this.mIABTestListener = iABTestListener;
        getTest();
    }

    private void getTest() {
        CourseRepository.INSTANCE.getABTest()
                .subscribe(
                        aBTest -> {
                            // The field is read when the response arrives, so after onDestroy
                            // subclasses receive null and must check for it; on error the listener
                            // is not called.
                            abTest(mIABTestListener, aBTest);
                        },
                        new HttpErrorConsumer()
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIABTestListener = null;
    }

    public interface IABTestListener<T> {
        void getTest(T t);
    }

}
