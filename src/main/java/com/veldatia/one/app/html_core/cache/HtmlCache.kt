/*
 * Defines HtmlCache, a type with no members that ApplicationCache and DiskBaseCache implement.
 */
package com.veldatia.one.app.html_core.cache

interface HtmlCache
