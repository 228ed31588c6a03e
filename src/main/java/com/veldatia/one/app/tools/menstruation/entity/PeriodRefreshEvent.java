/*
 * Empty marker type whose class alone carries meaning, with no fields.
 */
package com.veldatia.one.app.tools.menstruation.entity;

public class PeriodRefreshEvent {
}
