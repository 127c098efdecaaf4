// Stand-in for the Go-mobile class gotentacrypto.JWTToken (native library not available here): the
// claims of a token whose signature was verified.
package gotentacrypto;

import java.util.Map;

public final class JWTToken {

    private final Map<String, Object> claims;

    JWTToken(Map<String, Object> claims) {
        this.claims = claims;
    }

    public JWTClaim getClaim(String name) {
        return new JWTClaim(name, claims.get(name));
    }
}
