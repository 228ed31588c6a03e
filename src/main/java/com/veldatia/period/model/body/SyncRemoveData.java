/*
 * Plain body object holding a public list of Integer values.
 */
package com.veldatia.period.model.body;

import java.util.List;

public class SyncRemoveData {
    public List<Integer> records;
}
