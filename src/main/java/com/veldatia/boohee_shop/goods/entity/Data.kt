/*
 * Empty class with no members; VisitResult's data field has this type.
 */
package com.veldatia.boohee_shop.goods.entity

class Data
