/*
 * Base subscriber that turns request failures into a long toast, with a hook that lets subclasses
 * claim API errors first. onError runs the parent handler and then tries to read an HTTP error
 * body's "errors" list into an ApiException through ErrorMessageFactory. If that does not happen,
 * it falls back to a message built from the exception itself.
 */
package com.veldatia.period.http;

import android.text.TextUtils;

import com.veldatia.period.util.MoonToastUtils;
import com.google.gson.JsonObject;

public class BooheeBaseSubscriber<T> extends DefaultSubscriber<T> {

    @Override
    public void onCompleted() {
        super.onCompleted();
    }

    /**
     * Subclasses return true to handle the error themselves and suppress the toast. The default
     * false means every API error is shown.
     */
    public boolean handleBooheeExceptionBySelf(ApiException e) {
        return false;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (e instanceof RetrofitException) {
            if (((RetrofitException) e).getKind() == RetrofitException.Kind.HTTP) {
                try {
                    JsonObject response = ((RetrofitException) e).getErrorBodyAs(JsonObject.class);
                    // If the body has no "errors" key or reading it throws, control falls through
                    // to the generic path below, which picks a message from the HTTP status code.
                    if (response != null && response.has("errors")) {
                        ApiException niceException = ErrorMessageFactory
                                .getErrorsFromResponce(response);
                        if (!handleBooheeExceptionBySelf(niceException)) showErrorMessage(
                                niceException);
                        return ;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // An ApiException raised outside the HTTP path is also offered to the hook before any
        // toast.
        if (e instanceof ApiException) {
            if (handleBooheeExceptionBySelf((ApiException) e)) {
                return;
            }
        }
        // Throwables that are not Exceptions are wrapped so the factory can take them. A plain
        // Exception of any other type gets an empty message from the factory, so no toast is
        // shown.
        showErrorMessage(e instanceof Exception ? (Exception) e : new Exception(e));
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    protected void showErrorMessage(Exception exception) {
        showErrorMessage(ErrorMessageFactory.create(exception));
    }

    protected void showErrorMessage(String errorMessage) {
        // Empty messages are dropped. For example, an HTTP 302 whose exception message is empty
        // produces no toast.
        if (!TextUtils.isEmpty(errorMessage)) MoonToastUtils.showLong(errorMessage);
    }

}
