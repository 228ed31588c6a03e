/*
 * Declares DiskBaseCache, a second HtmlCache implementation that adds no members.
 */
package com.veldatia.one.app.html_core.cache

class DiskBaseCache : HtmlCache
