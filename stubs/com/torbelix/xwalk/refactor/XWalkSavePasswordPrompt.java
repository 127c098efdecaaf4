// Stand-in for the embedded browser engine's hook for showing save/update-password prompts
// (set with XWalkView.setXWalkSavePasswordPrompt).
package com.torbelix.xwalk.refactor;

public interface XWalkSavePasswordPrompt {
    void showSavePasswordPrompt(XWalkSavePasswordMessageDelegate delegate);

    void showUpdatePasswordPrompt(XWalkSavePasswordMessageDelegate delegate);
}
