// Stand-in for the embedded browser engine's saved login (com.torbelix.xwalk.refactor.XWalkPasswordForm).
// setNew*Value stage an edit that XWalkPasswordStoreManager.editCredential applies.
package com.torbelix.xwalk.refactor;

public class XWalkPasswordForm {
    private final String url;
    private String usernameValue;
    private String passwordValue;
    private final String signonRealm;
    private final String usernameElement;
    private final String passwordElement;
    private String newUsernameValue;
    private String newPasswordValue;

    public XWalkPasswordForm(String url, String usernameValue, String passwordValue, String signonRealm,
            String usernameElement, String passwordElement) {
        this.url = url;
        this.usernameValue = usernameValue;
        this.passwordValue = passwordValue;
        this.signonRealm = signonRealm;
        this.usernameElement = usernameElement;
        this.passwordElement = passwordElement;
    }

    public String getUrl() { return url; }
    public String getUsernameValue() { return usernameValue; }
    public String getPasswordValue() { return passwordValue; }
    public String getSignonRealm() { return signonRealm; }
    public String getUsernameElement() { return usernameElement; }
    public String getPasswordElement() { return passwordElement; }

    public void setNewUsernameValue(String value) { newUsernameValue = value; }
    public void setNewPasswordValue(String value) { newPasswordValue = value; }

    /** Applies the staged values; false when none were staged. */
    boolean applyEdit() {
        if (newUsernameValue == null && newPasswordValue == null) return false;
        if (newUsernameValue != null) usernameValue = newUsernameValue;
        if (newPasswordValue != null) passwordValue = newPasswordValue;
        newUsernameValue = null;
        newPasswordValue = null;
        return true;
    }
}
