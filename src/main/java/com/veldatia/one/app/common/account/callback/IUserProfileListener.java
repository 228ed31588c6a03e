/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.veldatia.one.app.common.account.callback;

public interface IUserProfileListener {
}
