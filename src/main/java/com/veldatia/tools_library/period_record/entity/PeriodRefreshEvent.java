/*
 * Empty type whose instances carry no data; only the type itself distinguishes them.
 */
package com.veldatia.tools_library.period_record.entity;

public class PeriodRefreshEvent {
}
