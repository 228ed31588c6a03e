/*
 * Signs data with the given Mac, or, when it is null, with one built from the access and secret
 * keys in Conf.
 */
package com.qiniu.auth;

import com.qiniu.config.Conf;

/**
 * 做Digest认证的工具类
 */
public class DigestAuth {

	public static String signWithData(Mac mac, byte[] data) throws AuthException {
		if (mac == null) {
			mac = new Mac(Conf.ACCESS_KEY, Conf.SECRET_KEY);
		}
		return mac.signWithData(data);
	}

}
