// Part of the PlayerBase stand-in: binds a ReceiverGroup to a player, keeping the covers' views in its container as receivers come and go.
package com.kk.taurus.playerbase.receiver;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class ReceiverGroupBinding implements ReceiverGroup.OnChangeListener {

    private final ViewGroup container;
    private final BaseReceiver.Host host;
    private ReceiverGroup group;

    public ReceiverGroupBinding(ViewGroup container, BaseReceiver.Host host) {
        this.container = container;
        this.host = host;
    }

    public void bind(ReceiverGroup newGroup) {
        if (newGroup == group) {
            return;
        }
        if (group != null) {
            group.removeOnChangeListener(this);
            for (BaseReceiver r : group.receivers()) {
                onReceiverRemoved(r);
            }
        }
        group = newGroup;
        if (group != null) {
            group.addOnChangeListener(this);
            for (BaseReceiver r : group.receivers()) {
                onReceiverAdded(r);
            }
        }
    }

    public ReceiverGroup group() {
        return group;
    }

    public List<BaseReceiver> receivers() {
        return group == null ? Collections.<BaseReceiver>emptyList() : group.receivers();
    }

    @Override
    public void onReceiverAdded(BaseReceiver receiver) {
        if (receiver instanceof BaseCover) {
            View view = ((BaseCover) receiver).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        receiver.bindHost(host);
    }

    @Override
    public void onReceiverRemoved(BaseReceiver receiver) {
        receiver.bindHost(null);
        if (receiver instanceof BaseCover) {
            container.removeView(((BaseCover) receiver).getView());
        }
    }
}
