// Stand-in for the embedded browser engine's touch-to-fill sheet (com.torbelix.xwalk.refactor.XWalkTouchToFillComponent):
// the engine calls showCredentials with the saved logins of a page; the app answers through getDelegate().
package com.torbelix.xwalk.refactor;

import java.util.List;
import org.chromium.url.GURL;

public abstract class XWalkTouchToFillComponent {
    public interface Delegate {
        void onCredentialSelected(XWalkTouchToFillCredential credential);

        void onDismissed();
    }

    private XWalkTouchToFillCredential selected;
    private final Delegate delegate = new Delegate() {
        @Override
        public void onCredentialSelected(XWalkTouchToFillCredential credential) {
            selected = credential;
        }

        @Override
        public void onDismissed() {
            selected = null;
        }
    };

    public Delegate getDelegate() {
        return delegate;
    }

    /** The credential last chosen in the sheet, null after a dismissal. */
    public XWalkTouchToFillCredential getSelectedCredential() {
        return selected;
    }

    public abstract void showCredentials(GURL url, boolean isOriginSecure, List<XWalkTouchToFillCredential> credentials);

    public abstract void onManagePasswordsSelected();

    /** Whether a suggestion may be deleted after the confirmation showing title and body; not by default. */
    public boolean shouldDeleteSuggestion(String title, String body) {
        return false;
    }
}
