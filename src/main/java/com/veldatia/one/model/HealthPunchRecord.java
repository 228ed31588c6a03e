/*
 * Summary of punch money records: total bonus, total deposit, success count and the individual
 * transaction details.
 */
package com.veldatia.one.model;

import java.util.List;

public class HealthPunchRecord {

    /**
     * total_bonus : 0
     * total_deposit : 1
     * success_count : 0
     */

    public int total_bonus;
    public int total_deposit;
    public int success_count;
    public List<HealthPunchTransactionInfo> details;
}
