/*
 * Lets a DELETE request carry a body by extending the entity-enclosing request base; each
 * constructor optionally sets the target URI, and getMethod always reports DELETE.
 */
package com.loopj.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithParams extends HttpEntityEnclosingRequestBase {
    public final static String METHOD_NAME = "DELETE";

    public HttpDeleteWithParams() {
        super();
    }

    public HttpDeleteWithParams(final String uri) {
        super();
        setURI(URI.create(uri));
    }

    public HttpDeleteWithParams(final URI uri) {
        super();
        setURI(uri);
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }

}
