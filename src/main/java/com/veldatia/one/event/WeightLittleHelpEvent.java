package com.veldatia.one.event;

/**
 * Asks the weight screen to show the little helper on topic_code.
 */
public class WeightLittleHelpEvent {
    public String topic_code;
}
