/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.veldatia.one.event

class UserBindSuccess
