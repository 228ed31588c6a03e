// Stand-in for the Getui GTC HTTP client's Request.
package com.getui.gtc.base.http;

import java.util.HashMap;
import java.util.Map;

public class Request {

    final String method;
    final String url;
    final byte[] body;
    final Map<String, String> headers;

    private Request(Builder b) {
        method = b.method;
        url = b.url;
        body = b.body;
        headers = b.headers;
    }

    public static class Builder {
        private String method = "GET";
        private String url;
        private byte[] body;
        private Map<String, String> headers = new HashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = new HashMap<>(headers);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
