/*
 * Marker interface bounding the listener type that BaseMVPHelper accepts.
 */
package com.belnofen.common_library.base.helper

interface IMVPListener
