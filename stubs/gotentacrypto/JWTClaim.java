// Stand-in for the claim type of the Go-mobile package gotentacrypto (native library not available
// here): one claim of a verified token.
package gotentacrypto;

public final class JWTClaim {

    private final String name;
    private final Object value;

    JWTClaim(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /** The claim as a whole number; a missing or non-numeric claim throws. */
    public long integer() throws Exception {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) return Long.parseLong((String) value);
        throw new Exception("claim " + name + " is not a number: " + value);
    }

    /** The claim as text; a missing claim gives an empty string. */
    public String string() {
        return value == null ? "" : value.toString();
    }
}
