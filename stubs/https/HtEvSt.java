// Stand-in for the Go-mobile class https.HtEvSt (native library not available here): decoded
// HTTPS-upgrade rule sets. Patterns run through the engine set with matcher.Matcher.setReEngine,
// or java.util.regex when none is set.
package https;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import matcher.Engine;
import matcher.Matcher;

public final class HtEvSt {

    static final class RuleSet {
        final String name;
        final List<String> targets = new ArrayList<>();
        final List<String> exclusions = new ArrayList<>();
        final List<String[]> rules = new ArrayList<>();

        RuleSet(String name) {
            this.name = name;
        }

        boolean targets(String host) {
            for (String target : targets) {
                if (target.equals(host)) return true;
                if (target.startsWith("*.") && host.endsWith(target.substring(1))) return true;
                if (target.endsWith(".*")) {
                    String stem = target.substring(0, target.length() - 1);
                    if (host.startsWith(stem) && host.indexOf('.', stem.length()) < 0 && host.length() > stem.length()) return true;
                }
            }
            return false;
        }
    }

    private final List<RuleSet> ruleSets;

    HtEvSt(List<RuleSet> ruleSets) {
        this.ruleSets = ruleSets;
    }

    /**
     * The URL rewritten by the first rule that matches in a rule set targeting its host, or the URL
     * unchanged when none applies or an exclusion matches.
     */
    public String tryRewrite(String url) throws Exception {
        String host = new URI(url).getHost();
        if (host == null) return url;
        host = host.toLowerCase();
        for (RuleSet ruleSet : ruleSets) {
            if (!ruleSet.targets(host)) continue;
            boolean excluded = false;
            for (String exclusion : ruleSet.exclusions) excluded |= matches(exclusion, url);
            if (excluded) continue;
            for (String[] rule : ruleSet.rules) {
                if (matches(rule[0], url)) return replace(rule[0], url, rule[1]);
            }
        }
        return url;
    }

    private static boolean matches(String pattern, String url) throws Exception {
        Engine engine = Matcher.getReEngine();
        if (engine != null) return engine.compile(pattern, 0).search(url) != null;
        return java.util.regex.Pattern.compile(pattern).matcher(url).find();
    }

    private static String replace(String pattern, String url, String to) throws Exception {
        Engine engine = Matcher.getReEngine();
        if (engine != null) return engine.compile(pattern, 0).replace(url, to);
        return java.util.regex.Pattern.compile(pattern).matcher(url).replaceFirst(to);
    }
}
