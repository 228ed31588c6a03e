// Stand-in for the Getui GTC HTTP client's Response.
package com.getui.gtc.base.http;

import java.util.List;
import java.util.Map;

public class Response {

    private final byte[] body;
    private final Map<String, List<String>> headers;

    Response(byte[] body, Map<String, List<String>> headers) {
        this.body = body;
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
