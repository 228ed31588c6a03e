// Stand-in for the Getui GTC HTTP client: runs a Request over HttpURLConnection; a non-2xx answer throws "http response code = N".
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GtHttpClient {

    private static final GtHttpClient DEFAULT = new GtHttpClient();

    public static GtHttpClient getDefaultInstance() {
        return DEFAULT;
    }

    public Call newCall(Request request) {
        return new Call(request);
    }

    public static class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        public Response execute() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                conn.setRequestMethod(request.method);
                for (Map.Entry<String, String> h : request.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (request.body != null) {
                    conn.setDoOutput(true);
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(request.body);
                    }
                }
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("http response code = " + code);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                Map<String, List<String>> headers = new HashMap<>(conn.getHeaderFields());
                return new Response(out.toByteArray(), headers);
            } finally {
                conn.disconnect();
            }
        }
    }
}
