/*
 * Holds a reflected method together with the tag string it was registered under, stored in two
 * fields set once by the constructor.
 */
package com.veldatia.one.app.common.account;

import java.lang.reflect.Method;

final class AccountMethod {
    final Method method;
    final String tag;

    AccountMethod(String tag, Method method) {
        this.tag = tag;
        this.method = method;
    }
}
