/*
 * Declares a class with no members, used as the type of VisitResult's data field.
 */
package com.veldatia.one.shop.model

class Data
