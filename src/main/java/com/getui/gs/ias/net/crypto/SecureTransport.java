/*
 * Sends requests to a named server group with the body gzip-compressed and then AES-encrypted, and
 * decrypts and un-gzips a 200 reply. The AES key is derived from CoreConfig.sid and
 * CoreConfig.aesKey. exchangeKey refreshes these from the key service and persists them via
 * KeyStore, together with etype and expiry. post refreshes the key first when keyExpireTime has
 * passed. doPost retries once after a new key exchange on a 401 and moves to another address on
 * I/O errors. post and exchangeKey are synchronized on the class, so keyExchanged is only touched
 * under that lock when doPost is entered through post.
 */
package com.getui.gs.ias.net.crypto;

import com.getui.gs.ias.net.request.KeyExchangeRequest;
import com.getui.gs.ias.net.response.KeyResponse;
import com.getui.gs.ias.data.local.store.KeyStore;
import com.getui.gs.ias.core.CoreConfig;
import com.getui.gs.ias.util.HttpSender;
import com.getui.gs.ias.util.TraceLogger;
import com.getui.gtc.server.ServerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class SecureTransport {

	/**
	 * Set while a 401-triggered exchange and its retry run, so a second 401 inside that retry does
	 * not start another exchange and recurse again.
	 */
	private static boolean keyExchanged = false;

	private SecureTransport() {
	}
	
	public static SecureTransport create() {
		return new SecureTransport();
	}
	
	/**
	 * Both timeouts are 10 seconds. sid and etype are read from CoreConfig when the connection
	 * opens; that same sid feeds the key derivation in doPost.
	 */
	private static HttpURLConnection openConnection2(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod(method);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		conn.setRequestProperty("sid", CoreConfig.sid);
		conn.setRequestProperty("etype", CoreConfig.etype);
		return conn;
	}

	/**
	 * Reads the stream to its end and closes it; returns null if reading fails, with the error
	 * only logged.
	 */
	public static byte[] readAll(InputStream in) {
		byte[] data = null;
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			data = os.toByteArray();
		} catch (Throwable e) {
			TraceLogger.error(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				os.close();
			} catch (Throwable e) {
				TraceLogger.error(e);
			}
		}
		return data;
	}

	public static synchronized byte[] post(String urlFormat, String serverName, String utf8Content)
			throws UnsupportedEncodingException {
		// keyExpireTime is compared against the wall clock, so it holds epoch milliseconds.
		if (System.currentTimeMillis() > CoreConfig.keyExpireTime) {
			TraceLogger.debug("aes key is expired...");
			exchangeKey();
		}
		return doPost(urlFormat, serverName, utf8Content.getBytes("UTF-8"));
	}

	private static byte[] doPost(String urlFormat, String serverName, byte[] utf8Bytes) {
		// The address is resolved on each call, so recursive retries after switchServer pick up
		// the new one.
		String ip = ServerManager.getServer(serverName);
		String url = String.format(urlFormat, ip);

		byte[] result = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = openConnection2(url, "POST");
			if (utf8Bytes != null) {
				TraceLogger.debug("【http request】 " + url + "\nsid:" + CoreConfig.sid + ", etype:"
						+ CoreConfig.etype + "\n" + new String(utf8Bytes));
				// Key derivation: MD5 of the UTF-8 bytes of sid+aesKey, then SHA-1 of that 16-byte
				// result, truncated from 20 to 16 bytes to give an AES-128 key.
				byte[] aesBytes = (CoreConfig.sid + CoreConfig.aesKey).getBytes("UTF-8");
				aesBytes = MessageDigest.getInstance("SHA-1").digest(MessageDigest.getInstance("MD5").digest(aesBytes));
				aesBytes = Arrays.copyOf(aesBytes, 16);
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesBytes, "AES"));
				// Writes pass through gzip first and then the cipher. Closing the outer stream
				// writes the gzip trailer and the final padded cipher block.
				os = new GZIPOutputStream(new CipherOutputStream(conn.getOutputStream(), cipher));
				os.write(utf8Bytes, 0, utf8Bytes.length);
				os.flush();
				os.close();
			}
			if (conn.getResponseCode() == 200) {
				// The key is derived the same way again, from the CoreConfig values current at
				// this point; the reply is decrypted first and then un-gzipped, mirroring the send
				// side.
				byte[] aesBytes = (CoreConfig.sid + CoreConfig.aesKey).getBytes("UTF-8");
				aesBytes = MessageDigest.getInstance("SHA-1").digest(MessageDigest.getInstance("MD5").digest(aesBytes));
				aesBytes = Arrays.copyOf(aesBytes, 16);
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesBytes, "AES"));
				is = new GZIPInputStream(new CipherInputStream(conn.getInputStream(), cipher));
				result = readAll(is);
				TraceLogger.debug("【http response】 " + (result != null ? new String(result) : "null"));
				ServerManager.confirmServer(serverName, ip);
			} else if (conn.getResponseCode() == 401) {
				TraceLogger.debug("check auth failed, start fetch exchange key...");
				// Only one exchange-and-retry happens per outer call: the flag is set before
				// recursing and cleared in finally afterward, so a 401 during the retry returns
				// null instead of looping.
				if (!keyExchanged) {
					keyExchanged = true;
					exchangeKey();
					try {
						return doPost(urlFormat, serverName, utf8Bytes);
					} finally {
						keyExchanged = false;
					}
				} else {
					TraceLogger.debug("already exchanged key...");
				}
			} else {
				// Other status codes become an IOException, so the catch below treats them like
				// network failures and switches address.
				throw new IOException("http response code is " + conn.getResponseCode());
			}
		} catch (Throwable e) {
			TraceLogger.error(e);
			// Each successful switch recurses with the next address. Recursion stops once
			// switchServer reports no alternative, and null is then returned.
			if (e instanceof IOException && ServerManager.switchServer(serverName, ip)) {
				TraceLogger.debug("gtc url change :: canTryAgain");
				return doPost(urlFormat, serverName, utf8Bytes);
			}
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Throwable e) {
				TraceLogger.error(e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Posts the app id to the key service through HttpSender and, on a parsable reply, updates all
	 * four CoreConfig values and saves them. A null response leaves everything unchanged, and an
	 * unparsable one moves gs.as.https to another address for the next attempt. Errors are logged,
	 * never thrown, so callers go on with the old key.
	 */
	public static synchronized void exchangeKey() {
		try {
			TraceLogger.debug("exchange aes key...");
			KeyExchangeRequest req = new KeyExchangeRequest();
			req.setAppId(CoreConfig.appId);

			byte[] resp = HttpSender.post("%s/encryption/key/fetch", "gs.as.https", req.toString().getBytes(), null);
			if (resp != null) {
				KeyResponse r = KeyResponse.parse(resp);
				if (r != null) {
					TraceLogger.debug("response aes key received");
					CoreConfig.etype = r.getEtype();
					CoreConfig.keyExpireTime = r.getExpireTime();
					CoreConfig.aesKey = r.getAesKey();
					CoreConfig.sid = r.getSid();
					// Saving after the CoreConfig update keeps the stored values the same as the
					// in-memory ones.
					KeyStore.getInstance().saveKeyExpireTime(CoreConfig.keyExpireTime);
					KeyStore.getInstance().saveAesKey(CoreConfig.aesKey);
					KeyStore.getInstance().saveSid(CoreConfig.sid);
					KeyStore.getInstance().saveEtype(CoreConfig.etype);
				} else {
					// 切换服务器
					ServerManager.switchServer("gs.as.https", ServerManager.getServer("gs.as.https"));
				}

			}
		} catch (Throwable e) {
			TraceLogger.error(e);
		}
	}
}
