// Stand-in for the Go-mobile package class dawgutils.Dawgutils (native library not available here):
// reads autocomplete word lists into a QuickDawg. Data form: UTF-8 text, one word a line, best ranked
// first; an optional line "#graphv N" gives the graph version.
package dawgutils;

import gotenta.DnsData;
import gotenta.Gotenta;
import gotenta.HttpRequest;
import gotenta.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public abstract class Dawgutils {

    static volatile boolean logEnabled;

    private Dawgutils() {
    }

    public static void touch() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Parses the data and reports the word list, or why it could not be read, to the parser. */
    public static void binaryParse(DawgBinaryParser parser, byte[] data) {
        Dawg dawg;
        try {
            dawg = parse(data);
        } catch (Exception e) {
            parser.onFailed(String.valueOf(e.getMessage()));
            return;
        }
        if (logEnabled) parser.onDebug("parsed " + dawg.words.size() + " words, graph version " + dawg.getGraphv());
        parser.onCompleted(dawg);
    }

    public static QuickDawg newQuickDawgFromDawg(Dawg dawg) {
        return QuickDawg.build(dawg.words);
    }

    /** The graph saved with compactWrapper, or null when the buffers are missing or malformed. */
    public static QuickDawg expandWrapper(QuickDawgCompact compact) {
        if (compact == null || compact.getBufpre() == null || compact.getBufpost() == null || compact.getBufrank() == null) return null;
        try {
            return QuickDawg.expand(compact);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Downloads a word list, checks it against the hex SHA-256 (or SHA-1, by length) digest and
     * reports the built graph or the failure to the feedback.
     */
    public static void remoteObtainGraph(String url, String sha, DnsData dnsData, GrapObtainFeedback feedback) {
        try {
            HttpResponse response = Gotenta.loadUrlSync(new HttpRequest("GET", url, null, dnsData, false));
            if (response.getStatusCode() != 200) {
                feedback.onGraphObtainFailed("HTTP " + response.getStatusCode() + " " + response.getStatusMessage());
                return;
            }
            byte[] data = response.readAll();
            byte[] digest = MessageDigest.getInstance(sha.length() == 40 ? "SHA-1" : "SHA-256").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            if (!hex.toString().equalsIgnoreCase(sha)) {
                feedback.onGraphObtainFailed("checksum mismatch: " + hex);
                return;
            }
            Dawg dawg = parse(data);
            QuickDawg quickDawg = newQuickDawgFromDawg(dawg);
            feedback.onGraphObtainSuccess(quickDawg, quickDawg.compactWrapper(), dawg.getGraphv());
        } catch (Exception e) {
            feedback.onGraphObtainFailed(String.valueOf(e));
        }
    }

    private static Dawg parse(byte[] data) throws Exception {
        String text = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(data)).toString();
        List<String> words = new ArrayList<>();
        long graphv = 0;
        for (String line : text.split("\n")) {
            String word = line.trim();
            if (word.startsWith("#graphv ")) graphv = Long.parseLong(word.substring(8).trim());
            else if (!word.isEmpty()) words.add(word);
        }
        if (words.isEmpty()) throw new Exception("no words in graph data");
        return new Dawg(words, graphv);
    }
}
