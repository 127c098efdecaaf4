// Stand-in for the Go-mobile package class phishfilter.Phishfilter (native library not available
// here): opens a signed list of phishing hosts and URLs. File form: the first line is the base64
// signature (SHA256withECDSA, or SHA256withRSA for an RSA key) over the bytes after that line; then one
// host or URL a line, "#" lines are comments.
package phishfilter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

public abstract class Phishfilter {

    private Phishfilter() {
    }

    public static void touch() {
    }

    /**
     * Reads the list at path and checks its signature with the public key (X.509 DER); a bad
     * signature throws. The callers pass null for the first two arguments; the stand-in does not use
     * them.
     */
    public static PhishClient newClient(Object arg0, Object arg1, byte[] publicKey, String path) throws Exception {
        byte[] file = Files.readAllBytes(Paths.get(path));
        int newline = 0;
        while (newline < file.length && file[newline] != '\n') newline++;
        byte[] signature = Base64.getDecoder().decode(new String(file, 0, newline, StandardCharsets.US_ASCII).trim());
        byte[] body = Arrays.copyOfRange(file, Math.min(newline + 1, file.length), file.length);
        PublicKey key;
        String algorithm;
        try {
            key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKey));
            algorithm = "SHA256withECDSA";
        } catch (Exception notEc) {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            algorithm = "SHA256withRSA";
        }
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(key);
        verifier.update(body);
        if (!verifier.verify(signature)) throw new Exception("phish filter list signature does not verify");
        return new PhishClient(new String(body, StandardCharsets.UTF_8));
    }
}
