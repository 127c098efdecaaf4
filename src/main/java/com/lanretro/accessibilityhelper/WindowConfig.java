/*
 * Describes one window to look for in accessibility content; it is loaded from JSON and must be
 * checked and resolved before use. readConfig must run first: it turns activityNames into
 * ComponentName objects and keyword resource names into the strings to search for, and it rejects
 * configs with no view ids, format strings or class names. matchNodes then tests an event's
 * activity and keyword against those values. On a match it collects nodes for each view id, format
 * string config and class name config into transient lists that the getters expose.
 * recycleMatchedNodes releases those nodes, and matchNodes calls it first so each match starts
 * from empty lists.
 */
package com.lanretro.accessibilityhelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.List;

/**
 * JsonWindowConfig internal class to contain detailed information about windows
 */
public class WindowConfig {

    private static final String TAG = "WindowConfig";

    /**
     * Filled from activityNames by readActivities; it is transient, so Gson neither fills nor
     * writes it.
     */
    private transient List<ComponentName> activities;
    private List<String> activityNames;

    /**
     * Holds the keyword split into tokens. Each operand is replaced by its resource string, while
     * "and", "or", "not" and parentheses stay as they are. It stays null when no keyword is set.
     */
    private transient List<String> terms;
    /**
     * Must be 1, 2 or 3 whenever keyword is non-empty, or readKeyword fails; it is passed
     * unchanged to helper.matchKeyword.
     */
    private int keywordFlag;
    private String keyword;

    private List<String> viewIds;
    /**
     * Holds the nodes found for viewIds, in the same order; each matchNodes call rebuilds it and
     * recycleMatchedNodes clears it.
     */
    private transient List<AccessibilityNodeInfo> viewIdNodes;

    private List<FormatStringConfig> formatStringConfigs;
    private transient List<AccessibilityNodeInfo> formatStringNodes;

    private List<ClassNameConfig> classNameConfigs;
    private transient List<List<AccessibilityNodeInfo>> classNameNodesList;

    /**
     * An event without a class name matches on package only, otherwise on the exact component; in
     * both cases the keyword test must also pass.
     */
    private boolean isFilterValid(ComponentName eventActivity, AccessibilityHelper helper) {
        if((eventActivity.getClassName() == null) || eventActivity.getClassName().equals("")) {
            return matchPackage(eventActivity) && matchKeyword(helper);
        } else {
            return matchActivity(eventActivity) && matchKeyword(helper);
        }
    }

    /**
     * Uses ComponentName equality, so both package and class must match; activities stays null
     * until readActivities has succeeded.
     */
    private boolean matchActivity(@NonNull ComponentName eventActivity) {
        if ((activities == null) || eventActivity == null) {
            SymLog.e(TAG, "Invalid activity name");
            return false;
        }
        return activities.contains(eventActivity);
    }

    private boolean matchKeyword(@NonNull AccessibilityHelper helper) {

        if (helper == null) {
            return false;
        }

        // No keyword configured means no keyword constraint, so the filter passes.
        if ((terms == null) || terms.isEmpty()) {
            return true;
        }

        return helper.matchKeyword(terms, keywordFlag);

    }

    /**
     * Compares package names only, so a configured "com.example/.Main" matches any event from
     * package com.example.
     */
    private boolean matchPackage(@NonNull ComponentName eventActivity) {
        if ((activities != null) && !activities.isEmpty()) {
            for (ComponentName activity : activities) {
                if (activity.getPackageName().equals(eventActivity.getPackageName())) {
                    // package name is matching with the  context activity so returning true.
                    return true;
                }
            }
        } else {
            // An empty or missing activity list matches every package.
            SymLog.e(TAG, "No activities available");
            return true;
        }
        SymLog.d(TAG,"No matching component with the package name found");
        return false;
    }

    /**
     * Fails on an empty list or on the first name that cannot be parsed; in that case activities
     * keeps only the entries parsed before it.
     */
    private boolean readActivities() {
        if ((activityNames == null) || activityNames.isEmpty()) {
            SymLog.e(TAG, "invalid activityNames");
            return false;
        }
        activities = new ArrayList<>();
        for (String activityName : activityNames) {
            // Accepts the "package/class" form, where a class starting with "." is relative to the
            // package: "com.example/.Main" gives class com.example.Main. A string without "/"
            // gives null.
            ComponentName componentName = ComponentName.unflattenFromString(activityName);
            if (componentName == null) {
                SymLog.e(TAG, "invalid activityName = " + activityName);
                return false;
            }
            activities.add(componentName);
        }
        return true;
    }

    /**
     * An empty keyword is accepted and terms is left null.
     */
    private boolean readKeyword(@NonNull Resources resources) {

        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        if (keywordFlag < 1 || keywordFlag > 3) {
            SymLog.e(TAG, "invalid flag set " + keywordFlag);
            return false;
        }
        // The tokens are rewritten in place, so terms ends up holding operators and resolved
        // strings side by side.
        terms = Utils.splitQuotedArgs(keyword);
        for (int i = 0; i < terms.size(); ++i) {
            String term = terms.get(i);
            // Operators are matched case-insensitively and left in place for helper.matchKeyword
            // to apply.
            if (!term.equalsIgnoreCase("and") && !term.equalsIgnoreCase("or") &&
                    !term.equalsIgnoreCase("not") && !term.equalsIgnoreCase("(") &&
                    !term.equalsIgnoreCase(")")) {
                // With null type and package, the term must be a fully qualified resource name
                // such as "pkg:string/name". An unknown name returns 0 and fails the whole
                // keyword.
                int resId = resources.getIdentifier(term, null, null);
                if (resId == 0) {
                    SymLog.w(TAG, "invalid keyword=" + term);
                    return false;
                }
                try {
                    // Replaces the resource name with its text from the given Resources; a
                    // NotFoundException fails the keyword.
                    terms.set(i, resources.getString(resId));
                } catch (Resources.NotFoundException err) {
                    SymLog.e(TAG, "not found " + term);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * return list of activity component names which can match
     * @return  returns null if not configured, otherwise returns List
     */
    @Nullable
    public List<ComponentName> getActivities() {
        return activities;
    }

    /**
     * return list of activity names which has to match for applying this configuration
     * @return  returns null if not configured, otherwise returns List
     */
    @Nullable
    public List<String> getActivityNames() {
        return activityNames;
    }

    /**
     * @return - array of <<className, index>> configuration in AccessibilityHelper
     */
    @Nullable
    public List<ClassNameConfig> getClassNameConfigs() {
        return classNameConfigs;
    }

    /**
     * return list of nodes that matched to list of className configs
     * @return List of nodes list which matched list of classnames
     */
    public List<List<AccessibilityNodeInfo>>  getClassNameMatchedNodes() {
        return classNameNodesList;
    }

    /**
     * return format string configuration specified in WindowConfig
     * @return List of format string config
     */
    public List<FormatStringConfig> getFormatStringConfigs() {
        return formatStringConfigs;
    }
    /**
     * @return return FormatString matched nodes list specified in WindowConfig
     */
    public List<AccessibilityNodeInfo> getFormatStringMatchedNodes() {
        return formatStringNodes;
    }

    /**
     * @return string representing boolean expression for key words matching
     */
    @Nullable
    public String getKeyword() {
        return keyword;
    }

    /**
     * @return criteria used for applying all terms in keyword expression
     */
    public int getKeywordFlag() {
        return keywordFlag;
    }

    /**
     * @return parsed terms for keyword
     */
    @Nullable
    public List<String> getTerms() {
        return terms;
    }

    /**
     * return viewIds nodes matched for giving WindowConfig
     * @return list of matching nodes
     */
    public List<AccessibilityNodeInfo> getViewIdMatchedNodes() {
        return viewIdNodes;
    }

    /**
     * @return - array of viewId configuration in AccessibilityHelper
     */
    @Nullable
    public List<String> getViewIds() {
        return viewIds;
    }

    /**
     * Returns true only when the filter passes. The node lists then hold one entry per configured
     * item, in config order, and lists for unset configs stay null.
     */
    public boolean matchNodes(@NonNull ComponentName activity, @NonNull AccessibilityHelper helper) {
        // Releases nodes from the previous call, so a false result leaves every matched list null.
        recycleMatchedNodes();
        if (isFilterValid(activity, helper)) {
            if (null != viewIds) {
                // Holds one slot per id, so position i in viewIdNodes lines up with
                // viewIds.get(i).
                viewIdNodes = new ArrayList<>(viewIds.size());
                for (String id : viewIds) {
                    viewIdNodes.add(helper.getNode(id));
                }
            }
            if (null != formatStringConfigs) {
                formatStringNodes = new ArrayList<>(formatStringConfigs.size());
                for (FormatStringConfig formatConfig : formatStringConfigs) {
                    formatStringNodes.add(formatConfig.getNode(helper));
                }
            }
            if (null != classNameConfigs) {
                classNameNodesList = new ArrayList<>(classNameConfigs.size());
                for (ClassNameConfig classNameConfig : classNameConfigs) {
                    classNameNodesList.add(classNameConfig.getNodes(helper));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs once after Gson parsing and before matchNodes. Activities are parsed before the
     * keyword, and a failure in any step stops the remaining steps.
     */
    public boolean readConfig(@NonNull Context context, @NonNull Resources resources) {
        if (!readActivities()) {
            SymLog.e(TAG, "invalid activityNames");
            return false;
        }
        // A null keyword skips parsing entirely and leaves terms null.
        if ((keyword != null) && !readKeyword(resources)) {
            SymLog.e(TAG, "invalid keyword");
            return false;
        }
        if (formatStringConfigs != null) {
            for (FormatStringConfig formatStringConfig : formatStringConfigs) {
                if (!formatStringConfig.readConfig(context, resources)) {
                    // Dropping the list on failure means this config no longer holds any format
                    // string configs.
                    formatStringConfigs = null;
                    return false;
                }
            }
        }
        // A config must name at least one kind of node to collect.
        if ((viewIds == null) && (formatStringConfigs == null) && (classNameConfigs == null)) {
            SymLog.e(TAG, "invalid WindowConfig");
            return false;
        }
        return true;
    }

    /**
     * Can be called repeatedly. Each list field is set to null after its nodes are released, so
     * the matched-node getters return null until the next successful match.
     */
    public void recycleMatchedNodes() {
        AccessibilityHelper.recycle(viewIdNodes);
        viewIdNodes = null;
        AccessibilityHelper.recycle(formatStringNodes);
        formatStringNodes = null;
        if (classNameNodesList != null) {
            for (List<AccessibilityNodeInfo> nodeInfos : classNameNodesList) {
                AccessibilityHelper.recycle(nodeInfos);
            }
            classNameNodesList = null;
        }

    }
}
