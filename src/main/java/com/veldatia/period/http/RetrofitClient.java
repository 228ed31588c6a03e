/*
 * Builds two MoonApi instances lazily, one per sub-domain, each on its own OkHttpClient that adds
 * the user's token and key headers to every request. The custom call adapter turns each method
 * that returns an Observable into one that runs the request synchronously on the subscribing
 * thread. applySchedulers then moves that work to the io scheduler, delivers results on the main
 * thread and unwraps the ApiResponse envelope.
 */
package com.veldatia.period.http;

import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.one.home.periods.net.ApiResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MoonApi on the periods host ("apollo") and on the one host of the current environment. Each
 * call is an Observable that runs it when subscribed; an error status fails it with a RetrofitException.
 */
public class RetrofitClient {

    private MoonApi mMoonApi;
    private MoonApi mOneApi;

    public MoonApi getMoonApi() {
        // Created on first use and reused afterwards.
        if (mMoonApi == null) {
            mMoonApi = create("apollo");
        }
        return mMoonApi;
    }

    public MoonApi getOneApi() {
        if (mOneApi == null) {
            mOneApi = create("one");
        }
        return mOneApi;
    }

    /**
     * Runs the call on the io scheduler, delivers on the main thread and hands on the answer's
     * data; an answer with an error code fails with an ApiException.
     */
    protected <T> Observable.Transformer<ApiResponse<T>, T> applySchedulers() {
        // flatMap runs after observeOn, so the error check happens on the main thread. An error
        // code of 0 passes getData() on; any other code, for example 401, becomes onError with
        // ApiException(401, the error message).
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> response.getErrorCode() == 0 ? Observable.just(response.getData())
                        : Observable.<T>error(new ApiException(response.getErrorCode(), response.getErrorMsg())));
    }

    private static MoonApi create(String subDomain) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", String.valueOf(BaseUserRepository.getToken()))
                        .header("User-Key", String.valueOf(BaseUserRepository.getUserKey()))
                        .build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(BooheeClient.build(subDomain).getWebURL("/"))
                .client(client)
                .addCallAdapterFactory(new ObservableCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MoonApi.class);
    }

    private static class ObservableCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other factories, so methods that do not return
            // an Observable get no adapter from here.
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            // The Observable must be parameterized, as in Observable<ApiResponse<Foo>>; its type
            // argument becomes the type the Gson converter parses the body into.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    return Observable.fromCallable(() -> {
                        Response<Object> response;
                        try {
                            // A Retrofit Call runs only once, so each subscription clones it, and
                            // resubscribing sends the request again.
                            response = call.clone().execute();
                        } catch (IOException e) {
                            // Throwing inside fromCallable makes the Observable fail with that
                            // exception. An IOException becomes a network error, and a non-2xx
                            // status becomes an HTTP error carrying the response.
                            throw RetrofitException.networkError(e);
                        }
                        if (!response.isSuccessful()) {
                            throw RetrofitException.httpError(response, retrofit);
                        }
                        // A successful answer with no body emits null.
                        return response.body();
                    });
                }
            };
        }
    }
}
