/*
 * Declares a memberless type whose instances carry no state or behavior.
 */
package com.veldatia.one.model

class HomeFragmentShow
