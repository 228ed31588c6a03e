/*
 * Empty type with no fields or methods, usable only as a distinct class.
 */
package com.veldatia.one.model;

public class SpecialTrainPlanFooter  {
}
