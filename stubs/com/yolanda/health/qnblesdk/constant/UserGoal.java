// Stand-in for the QN scale SDK's UserGoal: the user's goal, for some scales' algorithms.
package com.yolanda.health.qnblesdk.constant;

public enum UserGoal {
    GOAL_NONE
}
