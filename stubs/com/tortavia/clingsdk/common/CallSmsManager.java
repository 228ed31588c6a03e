// Stand-in for the Cling band SDK's CallSmsManager: the calls and messages waiting to be shown on the band.
package com.tortavia.clingsdk.common;

import com.tortavia.clingsdk.model.ClingCallSmsModel;

import java.util.ArrayList;
import java.util.List;

public class CallSmsManager {

    private static final CallSmsManager INSTANCE = new CallSmsManager();

    private final List<ClingCallSmsModel> pending = new ArrayList<>();

    public static CallSmsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ClingCallSmsModel model) {
        pending.add(model);
    }
}
