// Stand-in for the embedded browser engine's password store (com.torbelix.xwalk.refactor.XWalkPasswordStoreManager):
// saved logins are kept in memory; the observer hears the new count after each change.
package com.torbelix.xwalk.refactor;

import java.util.ArrayList;
import java.util.Objects;

public class XWalkPasswordStoreManager {
    public interface Observer {
        void onSavedPasswordsChanged(int count);
    }

    private static final XWalkPasswordStoreManager INSTANCE = new XWalkPasswordStoreManager();

    private final ArrayList<XWalkPasswordForm> forms = new ArrayList<>();
    private Observer observer;

    public static XWalkPasswordStoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setObserver(Observer observer) {
        this.observer = observer;
    }

    public synchronized XWalkPasswordForm[] getAllXWalkPasswordForm() {
        return forms.toArray(new XWalkPasswordForm[0]);
    }

    public void editCredential(XWalkPasswordForm form) {
        synchronized (this) {
            if (!forms.contains(form) || !form.applyEdit()) return;
        }
        changed();
    }

    public void removePasswordFormEntry(XWalkPasswordForm form) {
        synchronized (this) {
            if (!forms.remove(form)) return;
        }
        changed();
    }

    /** A login the user chose to save (XWalkSavePasswordMessageDelegate.onSavePassword). */
    void save(XWalkPasswordForm form) {
        synchronized (this) {
            forms.removeIf(f -> Objects.equals(f.getUrl(), form.getUrl()) && Objects.equals(f.getUsernameValue(), form.getUsernameValue()));
            forms.add(form);
        }
        changed();
    }

    private void changed() {
        Observer o;
        int count;
        synchronized (this) {
            o = observer;
            count = forms.size();
        }
        if (o != null) o.onSavedPasswordsChanged(count);
    }
}
