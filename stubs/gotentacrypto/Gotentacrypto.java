// Stand-in for the Go-mobile package class gotentacrypto.Gotentacrypto (native library not available
// here): JWT signature checks with jjwt against the PEM key the caller passes.
package gotentacrypto;

import io.jsonwebtoken.ClaimJwtException;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public abstract class Gotentacrypto {

    private Gotentacrypto() {
    }

    public static void touch() {
    }

    /**
     * Verifies the token's signature with the PEM public key (PKCS#1 "RSA PUBLIC KEY", X.509 "PUBLIC
     * KEY" or a "CERTIFICATE") and returns its claims. A bad signature or key throws; an expired
     * token still gives its claims, since the callers read the expiry themselves.
     */
    public static JWTToken jwtVerify(byte[] pemKey, String token) throws Exception {
        PublicKey key = parseKey(new String(pemKey, StandardCharsets.US_ASCII));
        Claims claims;
        try {
            claims = Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token).getBody();
        } catch (ClaimJwtException e) {
            // thrown only after the signature was verified
            claims = e.getClaims();
        }
        return new JWTToken(claims);
    }

    private static PublicKey parseKey(String pem) throws Exception {
        String type = pem.substring(pem.indexOf("-----BEGIN ") + 11, pem.indexOf("-----", pem.indexOf("-----BEGIN ") + 11));
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.getDecoder().decode(base64);
        if (type.equals("CERTIFICATE")) {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
        }
        if (type.equals("RSA PUBLIC KEY")) {
            // PKCS#1: SEQUENCE { INTEGER modulus, INTEGER publicExponent }
            int[] pos = {0};
            readHeader(der, pos, 0x30);
            BigInteger modulus = new BigInteger(readBody(der, pos, 0x02));
            BigInteger exponent = new BigInteger(readBody(der, pos, 0x02));
            return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        }
        X509EncodedKeySpec spec = new X509EncodedKeySpec(der);
        try {
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception notRsa) {
            return KeyFactory.getInstance("EC").generatePublic(spec);
        }
    }

    /** Reads a DER tag and length at pos, leaves pos at the contents and returns their length. */
    private static int readHeader(byte[] der, int[] pos, int tag) throws Exception {
        if ((der[pos[0]++] & 0xff) != tag) throw new Exception("unexpected DER tag");
        int length = der[pos[0]++] & 0xff;
        if (length > 0x80) {
            int bytes = length - 0x80;
            length = 0;
            for (int i = 0; i < bytes; i++) length = (length << 8) | (der[pos[0]++] & 0xff);
        }
        return length;
    }

    private static byte[] readBody(byte[] der, int[] pos, int tag) throws Exception {
        int length = readHeader(der, pos, tag);
        byte[] body = java.util.Arrays.copyOfRange(der, pos[0], pos[0] + length);
        pos[0] += length;
        return body;
    }
}
