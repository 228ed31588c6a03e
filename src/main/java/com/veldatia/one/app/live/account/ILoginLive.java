/*
 * Declares an empty interface with no methods, implemented by LoginLive.
 */
package com.veldatia.one.app.live.account;

public interface ILoginLive {
}
