/*
 * Groups catalogue items under one name, keeping their list order.
 */
package com.veldatia.one.model.course

data class CourseListCatalogue(val name: String, val list: List<CourseListCatalogueItem>)
