package com.veldatia.core.http;

/**
 * The start-up network probe: checks that the HTTPS API answers as it should (HttpsCheck's iptest)
 * and switches HTTPS off when it does not.
 */
public class IPCheck {

    public static void ipTest() {
        HttpsCheck.httpsCheck();
    }
}
