// Stand-in for the Go-mobile class dawgutils.QuickDawgCompact (native library not available here):
// a QuickDawg as three byte buffers: nodes (bufpre), edges (bufpost) and word ranks (bufrank).
package dawgutils;

public final class QuickDawgCompact {

    private byte[] bufpre;
    private byte[] bufpost;
    private byte[] bufrank;

    public QuickDawgCompact() {
    }

    public byte[] getBufpre() {
        return bufpre;
    }

    public void setBufpre(byte[] bufpre) {
        this.bufpre = bufpre;
    }

    public byte[] getBufpost() {
        return bufpost;
    }

    public void setBufpost(byte[] bufpost) {
        this.bufpost = bufpost;
    }

    public byte[] getBufrank() {
        return bufrank;
    }

    public void setBufrank(byte[] bufrank) {
        this.bufrank = bufrank;
    }
}
