// Stand-in for PlayerBase's ReceiverGroup: the covers of a player by key, with their shared GroupValue.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {

    /** Told when receivers come and go (the player attaches and detaches their views). */
    interface OnChangeListener {
        void onReceiverAdded(BaseReceiver receiver);

        void onReceiverRemoved(BaseReceiver receiver);
    }

    private final Map<String, BaseReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private final List<OnChangeListener> changeListeners = new ArrayList<>();

    public ReceiverGroup() {
        this(new GroupValue());
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    public void addReceiver(String key, BaseReceiver receiver) {
        removeReceiver(key);
        receiver.attachGroup(key, this);
        receivers.put(key, receiver);
        for (OnChangeListener l : new ArrayList<>(changeListeners)) {
            l.onReceiverAdded(receiver);
        }
    }

    public void removeReceiver(String key) {
        BaseReceiver old = receivers.remove(key);
        if (old != null) {
            for (OnChangeListener l : new ArrayList<>(changeListeners)) {
                l.onReceiverRemoved(old);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseReceiver> T getReceiver(String key) {
        return (T) receivers.get(key);
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    List<BaseReceiver> receivers() {
        return new ArrayList<>(receivers.values());
    }

    void addOnChangeListener(OnChangeListener l) {
        changeListeners.add(l);
    }

    void removeOnChangeListener(OnChangeListener l) {
        changeListeners.remove(l);
    }
}
