/*
 * Empty class with no properties or methods, so its instances carry no data.
 */
package com.veldatia.one.app.home.entity

class HomeViewVisitorBean
