// Stand-in for the embedded browser engine's save/update-password prompt answer
// (com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate): saving puts the login in
// XWalkPasswordStoreManager, dismissing drops it.
package com.torbelix.xwalk.refactor;

public class XWalkSavePasswordMessageDelegate {
    private XWalkPasswordForm pending;

    public XWalkSavePasswordMessageDelegate(XWalkPasswordForm pending) {
        this.pending = pending;
    }

    public void onSavePassword() {
        XWalkPasswordForm form = pending;
        pending = null;
        if (form != null && XWalkSettings.getSaveFormData()) XWalkPasswordStoreManager.getInstance().save(form);
    }

    public void onDismissed() {
        pending = null;
    }

    public void SaveButtonClicked() {
        onSavePassword();
    }

    public void DialogDismissed() {
        onDismissed();
    }
}
