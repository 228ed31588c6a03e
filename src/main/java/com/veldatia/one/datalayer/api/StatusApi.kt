/*
 * Declares an interface that has no members for implementers to provide.
 */
package com.veldatia.one.datalayer.api

interface StatusApi {
}
