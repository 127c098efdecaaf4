// Stand-in for the Go-mobile class dawgutils.QuickDawg (native library not available here): a
// directed acyclic word graph (a trie with equal subtrees merged) with a rank per word, answering
// prefix completions best ranked first.
package dawgutils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class QuickDawg {

    private final int root;
    private final boolean[] terminal;
    private final int[] firstEdge;
    private final int[] edgeCount;
    private final char[] edgeChar;
    private final int[] edgeTarget;
    /** Rank of each word, by the word's place in alphabetical order. */
    private final int[] ranks;
    /** Words reachable from each node, itself included. */
    private final int[] words;

    private QuickDawg(int root, boolean[] terminal, int[] firstEdge, int[] edgeCount, char[] edgeChar, int[] edgeTarget, int[] ranks) {
        this.root = root;
        this.terminal = terminal;
        this.firstEdge = firstEdge;
        this.edgeCount = edgeCount;
        this.edgeChar = edgeChar;
        this.edgeTarget = edgeTarget;
        this.ranks = ranks;
        // children always have lower numbers than their parents
        words = new int[terminal.length];
        for (int n = 0; n < terminal.length; n++) {
            words[n] = terminal[n] ? 1 : 0;
            for (int e = firstEdge[n]; e < firstEdge[n] + edgeCount[n]; e++) words[n] += words[edgeTarget[e]];
        }
    }

    private static final class Trie {
        final TreeMap<Character, Trie> edges = new TreeMap<>();
        boolean terminal;
        int id;
    }

    /** Builds the graph from words listed best first; a repeated word keeps its first rank. */
    static QuickDawg build(List<String> rankedWords) {
        Map<String, Integer> rank = new HashMap<>();
        for (String word : rankedWords) rank.putIfAbsent(word, rank.size());
        List<String> sorted = new ArrayList<>(rank.keySet());
        Collections.sort(sorted);
        Trie top = new Trie();
        for (String word : sorted) {
            Trie node = top;
            for (char c : word.toCharArray()) node = node.edges.computeIfAbsent(c, k -> new Trie());
            node.terminal = true;
        }
        List<Trie> nodes = new ArrayList<>();
        int rootId = merge(top, new HashMap<>(), nodes);
        int edges = 0;
        for (Trie node : nodes) edges += node.edges.size();
        boolean[] terminal = new boolean[nodes.size()];
        int[] firstEdge = new int[nodes.size()];
        int[] edgeCount = new int[nodes.size()];
        char[] edgeChar = new char[edges];
        int[] edgeTarget = new int[edges];
        int e = 0;
        for (int n = 0; n < nodes.size(); n++) {
            Trie node = nodes.get(n);
            terminal[n] = node.terminal;
            firstEdge[n] = e;
            edgeCount[n] = node.edges.size();
            for (Map.Entry<Character, Trie> edge : node.edges.entrySet()) {
                edgeChar[e] = edge.getKey();
                edgeTarget[e++] = edge.getValue().id;
            }
        }
        int[] ranks = new int[sorted.size()];
        for (int i = 0; i < ranks.length; i++) ranks[i] = rank.get(sorted.get(i));
        return new QuickDawg(rootId, terminal, firstEdge, edgeCount, edgeChar, edgeTarget, ranks);
    }

    /** Numbers the node after its children, giving equal subtrees one number. */
    private static int merge(Trie node, Map<String, Trie> registry, List<Trie> nodes) {
        StringBuilder signature = new StringBuilder(node.terminal ? "1" : "0");
        for (Map.Entry<Character, Trie> edge : node.edges.entrySet()) {
            int child = merge(edge.getValue(), registry, nodes);
            edge.setValue(nodes.get(child));
            signature.append(edge.getKey()).append(child).append(',');
        }
        Trie known = registry.get(signature.toString());
        if (known != null) return known.id;
        node.id = nodes.size();
        nodes.add(node);
        registry.put(signature.toString(), node);
        return node.id;
    }

    /** The graph as byte buffers, for expandWrapper. */
    public QuickDawgCompact compactWrapper() {
        ByteBuffer pre = ByteBuffer.allocate(8 + terminal.length * 9);
        pre.putInt(root).putInt(terminal.length);
        for (int n = 0; n < terminal.length; n++) pre.put((byte) (terminal[n] ? 1 : 0)).putInt(firstEdge[n]).putInt(edgeCount[n]);
        ByteBuffer post = ByteBuffer.allocate(edgeChar.length * 6);
        for (int e = 0; e < edgeChar.length; e++) post.putChar(edgeChar[e]).putInt(edgeTarget[e]);
        ByteBuffer rank = ByteBuffer.allocate(ranks.length * 4);
        for (int r : ranks) rank.putInt(r);
        QuickDawgCompact compact = new QuickDawgCompact();
        compact.setBufpre(pre.array());
        compact.setBufpost(post.array());
        compact.setBufrank(rank.array());
        return compact;
    }

    /** Reads compactWrapper's buffers back; malformed buffers throw. */
    static QuickDawg expand(QuickDawgCompact compact) {
        ByteBuffer pre = ByteBuffer.wrap(compact.getBufpre());
        ByteBuffer post = ByteBuffer.wrap(compact.getBufpost());
        ByteBuffer rank = ByteBuffer.wrap(compact.getBufrank());
        int root = pre.getInt();
        int count = pre.getInt();
        boolean[] terminal = new boolean[count];
        int[] firstEdge = new int[count];
        int[] edgeCount = new int[count];
        for (int n = 0; n < count; n++) {
            terminal[n] = pre.get() != 0;
            firstEdge[n] = pre.getInt();
            edgeCount[n] = pre.getInt();
        }
        char[] edgeChar = new char[post.remaining() / 6];
        int[] edgeTarget = new int[edgeChar.length];
        for (int e = 0; e < edgeChar.length; e++) {
            edgeChar[e] = post.getChar();
            edgeTarget[e] = post.getInt();
        }
        int[] ranks = new int[rank.remaining() / 4];
        for (int i = 0; i < ranks.length; i++) ranks[i] = rank.getInt();
        return new QuickDawg(root, terminal, firstEdge, edgeCount, edgeChar, edgeTarget, ranks);
    }

    /**
     * Up to maxResults words starting with the prefix, best ranked first, each followed by the
     * separator; an empty string when none matches.
     */
    public String hackyAutoComplete(String prefix, String separator, int maxResults) {
        if (prefix == null || maxResults <= 0) return "";
        int node = root;
        int index = 0; // alphabetical place of the first word below node
        for (char c : prefix.toCharArray()) {
            if (terminal[node]) index++;
            int next = -1;
            for (int e = firstEdge[node]; e < firstEdge[node] + edgeCount[node]; e++) {
                if (edgeChar[e] < c) index += words[edgeTarget[e]];
                else {
                    if (edgeChar[e] == c) next = edgeTarget[e];
                    break;
                }
            }
            if (next < 0) return "";
            node = next;
        }
        List<Object[]> found = new ArrayList<>();
        collect(node, new StringBuilder(prefix), new int[] {index}, found);
        found.sort((a, b) -> Integer.compare((Integer) a[0], (Integer) b[0]));
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < found.size() && i < maxResults; i++) result.append(found.get(i)[1]).append(separator);
        return result.toString();
    }

    private void collect(int node, StringBuilder word, int[] index, List<Object[]> found) {
        if (terminal[node]) found.add(new Object[] {ranks[index[0]++], word.toString()});
        for (int e = firstEdge[node]; e < firstEdge[node] + edgeCount[node]; e++) {
            word.append(edgeChar[e]);
            collect(edgeTarget[e], word, index, found);
            word.setLength(word.length() - 1);
        }
    }
}
