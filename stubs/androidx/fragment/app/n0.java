// Stand-in for androidx.fragment.app.n0, a string helper the code calls in this library package
// (the library has no such class): o(s, end, start) cuts `end` characters from the end of s and
// keeps the rest from index `start`.
package androidx.fragment.app;

public final class n0 {

    private n0() {
    }

    public static String o(String s, int end, int start) {
        return s.substring(start, s.length() - end);
    }
}
