/*
 * Holds one network manager for the actions built through it and keeps every action registered
 * through addAction, so that cancelAllActions can stop them together.
 */
package com.zalveza.first.cut.dynamic.actions.helpers;

import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.dynamic.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {


    private NetworkManager networkManager;
    private List<BaseAction> actions;

    public static ActionManager newInstance(NetworkManager networkManager) {
        return new ActionManager(networkManager);
    }

    private ActionManager(NetworkManager networkManager) {
        this.networkManager = networkManager;
        actions = new ArrayList<>();
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /**
     * Pending network requests are cancelled before each registered action is marked. The list is
     * never emptied, so actions stay registered after cancelling.
     */
    public void cancelAllActions() {
        networkManager.cancelAllRequests();

        for (BaseAction baseAction : actions) {
            baseAction.markCancel();
        }
    }

    public void addAction(BaseAction baseAction) {
        actions.add(baseAction);
    }
}
