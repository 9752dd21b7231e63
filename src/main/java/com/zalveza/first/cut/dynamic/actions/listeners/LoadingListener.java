/*
 * Drives a progress dialog from an action's lifecycle. The loader is shown when the action starts
 * and hidden when it completes or fails, and progress updates are ignored.
 */
package com.zalveza.first.cut.dynamic.actions.listeners;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.protocols.ProgressDialogController;

public class LoadingListener implements BaseAction.ActionListener {

    private ProgressDialogController dialogController;

    /**
     * A null controller leaves the field null, so every callback below does nothing.
     */
    public LoadingListener(ProgressDialogController ContextDialogController) {
        if (ContextDialogController != null) {
            dialogController = ContextDialogController;
        }
    }

    @Override
    public void onActionProgress(Object action) {
    }

    @Override
    public void onStart() {
        if (dialogController != null) {
            dialogController.showLoader();
        }
    }

    @Override
    public void onActionCompleted(Object action) {
        if (dialogController != null) {
            dialogController.hideLoader();
        }
    }

    @Override
    public void onActionFailed(Object action) {
        if (dialogController != null) {
            dialogController.hideLoader();
        }
    }
}
