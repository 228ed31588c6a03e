/*
 * An empty class with no fields, so its instances carry only their type.
 */
package com.belnofen.common_library.model.pregnancy

class KegelRecordRefreshEvent
