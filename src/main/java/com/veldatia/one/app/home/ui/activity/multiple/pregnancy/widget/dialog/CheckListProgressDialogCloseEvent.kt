/*
 * Marker event with no fields, posted when the checklist progress dialog closes.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

class CheckListProgressDialogCloseEvent
