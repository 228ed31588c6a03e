/*
 * Callback that receives a scheme string through getScheme.
 */
package com.veldatia.core.web;

public interface CommonHtmlSchemeCallback {

    void getScheme(String schemeString);
}
