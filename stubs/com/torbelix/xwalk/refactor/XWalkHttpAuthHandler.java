// Stand-in for the embedded browser engine's HTTP auth handler (com.torbelix.xwalk.refactor.XWalkHttpAuthHandler):
// proceed retries the request with Basic credentials, cancel shows the refused page.
package com.torbelix.xwalk.refactor;

public class XWalkHttpAuthHandler {
    interface Answer {
        void answer(String username, String password);
    }

    private Answer answer;

    XWalkHttpAuthHandler(Answer answer) {
        this.answer = answer;
    }

    public void proceed(String username, String password) {
        Answer a = answer;
        answer = null;
        if (a != null) a.answer(username, password);
    }

    public void cancel() {
        proceed(null, null);
    }
}
