/*
 * A sport plan course that also carries a need_evaluate flag.
 */
package com.veldatia.one.model;

public class SportPlanCourseOldModel extends SportPlanCourseModel {
   public boolean need_evaluate;
}
