// Stand-in for the embedded browser engine's find-in-page listener (com.torbelix.xwalk.refactor.XWalkFindListener).
package com.torbelix.xwalk.refactor;

public abstract class XWalkFindListener {
    public abstract void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
