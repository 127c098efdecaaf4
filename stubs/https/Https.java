// Stand-in for the Go-mobile package class https.Https (native library not available here): decodes
// HTTPS-upgrade rule sets. The bytes are a JSON array of rule sets in the public HTTPS Everywhere
// form: {"name", "target": [hosts, "*." or ".*" wildcards], "exclusion": [regex], "rule": [{"from",
// "to"}], "default_off"}.
package https;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Https {

    static volatile boolean logEnabled;

    private Https() {
    }

    public static void touch() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Reads the rule sets; rule sets marked default_off are left out. Malformed data throws. */
    public static HtEvSt decode(byte[] data) throws Exception {
        JSONArray sets = new JSONArray(new String(data, StandardCharsets.UTF_8));
        List<HtEvSt.RuleSet> ruleSets = new ArrayList<>();
        for (int i = 0; i < sets.length(); i++) {
            JSONObject set = sets.getJSONObject(i);
            if (set.has("default_off")) continue;
            HtEvSt.RuleSet ruleSet = new HtEvSt.RuleSet(set.optString("name"));
            JSONArray targets = set.getJSONArray("target");
            for (int j = 0; j < targets.length(); j++) ruleSet.targets.add(targets.getString(j).toLowerCase());
            JSONArray exclusions = set.optJSONArray("exclusion");
            for (int j = 0; exclusions != null && j < exclusions.length(); j++) ruleSet.exclusions.add(exclusions.getString(j));
            JSONArray rules = set.getJSONArray("rule");
            for (int j = 0; j < rules.length(); j++) {
                JSONObject rule = rules.getJSONObject(j);
                ruleSet.rules.add(new String[] {rule.getString("from"), rule.getString("to")});
            }
            ruleSets.add(ruleSet);
        }
        return new HtEvSt(ruleSets);
    }
}
