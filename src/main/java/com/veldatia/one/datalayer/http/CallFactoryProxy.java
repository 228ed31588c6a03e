/*
 * Points each OkHttp request at the host named in its BaseUrlName header, then hands it to the
 * wrapped factory. newCall reads the header and asks getNewUrl for a rewritten URL. A null result,
 * which comes from an empty value, no known suffix or an unparsable URL, is logged, and the
 * original request is sent unchanged. Requests without the header pass straight through.
 */
package com.veldatia.one.datalayer.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldatia.core.util.Helper;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class CallFactoryProxy implements Call.Factory {
    private final Call.Factory delegate;

    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Call newCall(Request request) {
        String baseUrlName = request.header(BooheeHost.NAME_BASE_URL);//根据Header里指定的替换对应的域名
        if (baseUrlName != null) {
            HttpUrl newHttpUrl = getNewUrl(baseUrlName, request);
            if (newHttpUrl != null) {
                Request newRequest = request.newBuilder().url(newHttpUrl).build();
                return delegate.newCall(newRequest);
            } else {
                Helper.showLog("getNewUrl() return null when baseUrlName==" + baseUrlName);
                delegate.newCall(request);
                return delegate.newCall(request);
            }
        } else {
            return delegate.newCall(request);
        }
    }

    @Nullable
    private HttpUrl getNewUrl(String baseUrlName, Request request) {
        String newUrl;
        if (!TextUtils.isEmpty(baseUrlName)) {//根据指定的类型获取对应的URL
            String oldUrl = request.url().toString();
            // Release is tried before QA, and either suffix may match anywhere in the URL text;
            // for example, the value record with host api plus BASE_RELEASE becomes record plus
            // BASE_RELEASE.
            if (oldUrl.contains(BooheeHost.BASE_RELEASE)) {
                newUrl = oldUrl.replace(request.url().host(), baseUrlName + BooheeHost.BASE_RELEASE);
            } else if (oldUrl.contains(BooheeHost.BASE_QA)) {
                newUrl = oldUrl.replace(request.url().host(), baseUrlName + BooheeHost.BASE_QA);
            } else {
                return null;
            }
            return HttpUrl.parse(newUrl);
        } else {
            return null;
        }
    }
}
