/* Stand-in for the app's backend server and its object storage: upload tokens and form uploads of files. */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The healthy host issues upload tokens (kept in the list "upload_tokens" with the user's token); the storage's
 * upload host ("up") takes a multipart form (token, optional key, file) and keeps each file in the list "uploads"
 * (key, hash: the SHA-1 of its bytes, fname, size, content, prefix, bytes) and serves it at its key. Without a key the hash is the key; a token it never issued is refused.
 */
public class UploadRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "healthy", "/api/v1/qiniu/upload_token", call -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "up-" + UUID.randomUUID());
            token.put("user_token", call.token());
            store.add("upload_tokens", token);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", token.get("token"));
            return out;
        });
        server.on("POST", "up", "/", call -> {
            Map<String, String> form = new LinkedHashMap<>();
            String[] file = parts(call, form);
            if (store.find("upload_tokens", "token", form.get("token")) == null) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("error", "bad token");
                return new BackendServer.Reply(401, err);
            }
            if (file == null) {
                Map<String, Object> err = new LinkedHashMap<>();
                err.put("error", "file is empty");
                return new BackendServer.Reply(400, err);
            }
            String hash = file[2];
            String key = form.containsKey("key") ? form.get("key") : hash;
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("key", key);
            upload.put("hash", hash);
            upload.put("fname", file[0]);
            upload.put("size", Integer.parseInt(file[3]));
            upload.put("content", file[1]);
            upload.put("prefix", key.contains("/") ? key.substring(0, key.indexOf('/')) : "");
            upload.put("bytes", file[4]);
            store.add("uploads", upload);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("key", key);
            out.put("hash", hash);
            out.put("fname", file[0]);
            return out;
        });
        // An uploaded file at its address: the storage host and its key.
        server.on("GET", "up", "/(.+)", call -> {
            Map<String, Object> upload = store.find("uploads", "key", call.arg(0));
            return upload == null ? new BackendServer.Reply(404, BackendServer.error("no such file"))
                    : ((String) upload.get("bytes")).getBytes(StandardCharsets.ISO_8859_1);
        });
    }

    /**
     * Reads the form's text fields into {@code form}; returns the file part as {file name, content, SHA-1 of its bytes,
     * their number, the bytes as ISO-8859-1 text}, or null. The body is split as bytes (ISO-8859-1 keeps each byte a char), its texts read as UTF-8.
     */
    private static String[] parts(BackendServer.Call call, Map<String, String> form) throws Exception {
        String type = String.valueOf(call.headers.get("content-type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String[] file = null;
        for (String part : new String(call.bytes, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = utf8(part.substring(0, head));
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) file = new String[]{fileName, utf8(content), sha1(bytes), String.valueOf(bytes.length), content};
            else if (name != null) form.put(name, utf8(content));
        }
        return file;
    }

    private static String attr(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String sha1(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(content)) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
