package com.lanretro.accessibilityhelper;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.mobilesecurity.appadvisor.ScanAccessibilityService;
import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Wraps a root node that this object owns until recycle(). Nodes returned by getNode and
 * getFirstNode are separate references that the caller must recycle.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AccessibilityHelper {

    public AccessibilityNodeInfo node;

    /**
     * Returns null for a null node, so callers test the wrapper instead of the node.
     */
    public static AccessibilityHelper obtain(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }

        final AccessibilityHelper info = new AccessibilityHelper();
        info.node = node;
        return info;
    }

    public static void recycle(AccessibilityNodeInfo node) {
        if (node != null) {
            node.recycle();
        }
    }

    /**
     * The list is cleared after recycling so its entries cannot be used again.
     */
    public static void recycle(List<AccessibilityNodeInfo> nodeList) {
        if (nodeList != null) {
            for (AccessibilityNodeInfo node : nodeList) {
                AccessibilityHelper.recycle(node);
            }
            nodeList.clear();
        }
    }

    /**
     * Obtain the root AccessibilityHelper from Accessibility Service or event.
     * @param accessibilityService Accessibility Service.
     * @param event Accessibility event
     * @return AccessibilityHelper with root AccessibilityNodeInfo.
     */

    public static AccessibilityHelper obtain(AccessibilityService accessibilityService, AccessibilityEvent event) {
        if (accessibilityService == null || event == null) {
            return null;
        }

        AccessibilityNodeInfo node = accessibilityService.getRootInActiveWindow();

        if (node == null) {
            // Walk up from the event source to the topmost ancestor.
            AccessibilityNodeInfo current = event.getSource();
            // Walks up from the event source and keeps the topmost ancestor. Each step recycles
            // the node below it; on the first pass node is null, so that recycle does nothing.
            while (current != null) {
                AccessibilityHelper.recycle(node);
                node = current;
                current = node.getParent();
            }
        }

        return AccessibilityHelper.obtain(node);
    }

    /**
     * Get child of child of the specified node by class names and indices
     * Path may have multiple indices to reach to child of child. e.g. {1,1 } reach to 2nd of 2nd child.
     */

    public AccessibilityNodeInfo getNode(final String rootClassName, final String className, final int[] childPath) {
        // Returns null unless both class names are non-empty and the root's class matches. An
        // empty childPath tests the root itself against className.
        if (!TextUtils.isEmpty(rootClassName)
                && !TextUtils.isEmpty(className)
                && childPath != null
                && node.getClassName() != null
                && rootClassName.equals(node.getClassName().toString())) {
            AccessibilityNodeInfo currentNode = node;
            for (int index : childPath) {
                // An index past the child count ends the walk with null. Intermediate nodes are
                // recycled, but the wrapped root never is.
                if (index >= currentNode.getChildCount()) {
                    if (currentNode != node) {
                        AccessibilityHelper.recycle(currentNode);
                    }
                    return null;
                }
                AccessibilityNodeInfo childNode = currentNode.getChild(index);
                if (currentNode != node) {
                    AccessibilityHelper.recycle(currentNode);
                }
                if (childNode == null) {
                    return null;
                }
                currentNode = childNode;
            }
            if (currentNode.getClassName() != null && className.equals(currentNode.getClassName().toString())) {
                // With an empty path the match is the root, so a copy is returned. Recycling the
                // result then leaves the wrapped node usable, and the caller owns the result in
                // every case.
                return (currentNode == node) ? AccessibilityNodeInfo.obtain(currentNode) : currentNode;
            }
            if (currentNode != node) {
                AccessibilityHelper.recycle(currentNode);
            }
        }

        return null;
    }

    /**
     * Get the first node with the specified view id
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public AccessibilityNodeInfo getNode(final String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return null;
        }

        // Only a copy of the first match is kept, because the whole result list is recycled below.
        final List<AccessibilityNodeInfo> nodes = node.findAccessibilityNodeInfosByViewId(viewId);
        AccessibilityNodeInfo mergeNode = null;

        if (nodes != null && !nodes.isEmpty() && nodes.get(0) != null) {
            mergeNode = AccessibilityNodeInfo.obtain(nodes.get(0));
        }

        AccessibilityHelper.recycle(nodes);
        return mergeNode;
    }

    /**
     * Get text of an child view by class names and indices,
     */
    public String getText(final String rootClassName, final String className, final int[] childPath) {
        AccessibilityNodeInfo childNode = getNode(rootClassName, className, childPath);

        // Returns "" rather than null when there is no node or no text.
        String retText = "";
        if (childNode != null && childNode.getText() != null) {
            retText = childNode.getText().toString();
        }
        AccessibilityHelper.recycle(childNode);
        return retText;
    }

    /**
     * Get text of an child view by view id
     */
    public String getText(final String viewId) {
        AccessibilityNodeInfo childNode = getNode(viewId);

        String retText = "";
        if (childNode != null && childNode.getText() != null) {
            retText = childNode.getText().toString();
        }
        AccessibilityHelper.recycle(childNode);
        return retText;
    }

    public void recycle() {
        AccessibilityHelper.recycle(node);
        node = null;
    }

    /**
     * Get list of node under the root node by class name machine
     */
    public List<AccessibilityNodeInfo> getNodeByClassName(final String className, final int matchCount) {
        return getNodeByClassName(node, className, matchCount);
    }

    /**
     * Get list of node under the specified nodeInfo by class name machine
     */
    @NonNull
    public static List<AccessibilityNodeInfo> getNodeByClassName(@Nullable AccessibilityNodeInfo startNode, @Nullable final String className, final int matchCount) {
        // Depth-first search with an explicit stack. Children are pushed in order, so later
        // siblings are visited first. An empty className or a matchCount of 0 or less returns an
        // empty list. Matches are copies that the caller must recycle.
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<AccessibilityNodeInfo>();
        if (startNode != null && !TextUtils.isEmpty(className) && matchCount > 0) {
            Stack<AccessibilityNodeInfo> stackInfo = new Stack<AccessibilityNodeInfo>();
            stackInfo.push(startNode);
            while (!stackInfo.isEmpty() && nodes.size() < matchCount) {
                AccessibilityNodeInfo info = stackInfo.pop();
                if (TextUtils.equals(className, info.getClassName())) {
                    AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(info);
                    nodes.add(node);
                }
                final int childCount = info.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    AccessibilityNodeInfo child = info.getChild(i);
                    if (child != null) {
                        // A child equal to its parent is skipped, so the same node is not pushed
                        // and visited again.
                        if (!child.equals(info)) {
                            stackInfo.push(child);
                        } else {
                            SymLog.w("AccessibilityHelper", "getNodeByClassName: child is duplicate node");
                        }
                    } else {
                        SymLog.w("AccessibilityHelper", "getNodeByClassName: child is null");
                    }
                }
                // Each popped node is recycled after its children are pushed. The caller's start
                // node is never recycled.
                if (info != startNode) {
                    AccessibilityHelper.recycle(info);
                }
            }
        }
        return nodes;
    }

    /**
     * Get list of node under the specified nodeInfo by all match machine
     */
    public List<String> getText(final int matchCount) {
        return getText(node, matchCount);
    }

    /**
     * Get list of node under the specified nodeInfo by all match machine
     */
    public static List<String> getText(AccessibilityNodeInfo startNode, final int matchCount) {
        final ArrayList<String> textInfos = new ArrayList<>();
        collectText(textInfos, startNode, matchCount);
        return textInfos;
    }

    /**
     * Collect text under the specified nodeInfo by all match machine
     */
    public static void collectText(ArrayList<String> eventText, AccessibilityNodeInfo startNode, final int matchCount) {
        // Pre-order recursion that stops when the list size equals matchCount. A matchCount of 0
        // collects nothing; a negative one never equals the size, so all text is collected.
        if (startNode != null && eventText.size() != matchCount) {
            if (!TextUtils.isEmpty(startNode.getText())) {
                eventText.add(startNode.getText().toString());
            }
            final int childCount = startNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (eventText.size() == matchCount) {
                    return;
                }
                final AccessibilityNodeInfo child = startNode.getChild(i);
                collectText(eventText, child, matchCount);
                // Each child is recycled after its subtree has been visited. startNode itself is
                // left to the caller.
                AccessibilityHelper.recycle(child);
            }
        }
    }

    /**
     * Get list of node under the specified nodeInfo by class name machine
     */
    public List<String> getText(final String className, final int machCount) {
        return getText(node, className, machCount);
    }

    /**
     * Get list of node under the specified nodeInfo by class name machine
     */
    public static List<String> getText(AccessibilityNodeInfo startNode, final String textClassName, final int matchCount) {
        final ArrayList<String> textInfos = new ArrayList<String>();
        collectTextByClassName(textInfos, startNode, textClassName, matchCount);
        return textInfos;
    }

    /**
     * Collect text under the specified nodeInfo by class name machine
     */
    public static void collectTextByClassName(ArrayList<String> eventText, AccessibilityNodeInfo startNode, final String className, final int matchCount) {
        if (startNode != null && eventText.size() != matchCount) {
            // className must not be null. A matching node with null text adds "", so there is one
            // entry per matching node.
            if (startNode.getClassName() != null && className.equals(startNode.getClassName().toString())) {
                eventText.add((startNode.getText() != null) ? startNode.getText().toString() : "");
            }
            final int childCount = startNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (eventText.size() == matchCount) {
                    return;
                }
                final AccessibilityNodeInfo child = startNode.getChild(i);
                collectTextByClassName(eventText, child, className, matchCount);
                AccessibilityHelper.recycle(child);
            }
        }
    }

    /**
     * Get text after the specified nodeInfo
     */
    public static List<String> getTextAfter(AccessibilityNodeInfo childNode, final int after) {
        final ArrayList<String> results = new ArrayList<String>();
        if (childNode == null) {
            return results;
        }

        AccessibilityNodeInfo parentNode = childNode.getParent();
        if (parentNode == null) {
            return results;
        }

        int index = -1;
        final int childCount = parentNode.getChildCount();
        for (int i = 0; i < childCount; i++) {

            if (results.size() == after) {
                break;
            }

            AccessibilityNodeInfo child = parentNode.getChild(i);

            // Only the first equal child sets the index. The index < i test excludes childNode's
            // own text.
            if (index == -1 && childNode.equals(child)) {
                index = i;
            }

            if (index != -1 && index < i) {
                collectText(results, child, after);
            }
            AccessibilityHelper.recycle(child);
        }

        AccessibilityHelper.recycle(parentNode);
        return results;
    }

    /**
     * Bit 1 of matchType checks the text and bit 2 checks the content description; 3 checks both.
     * Without exactMatch, the first node from the framework search whose checked field is non-null
     * is accepted. Exact matching ignores case. The returned copy belongs to the caller.
     */
    public AccessibilityNodeInfo getFirstNode(final String keyword, int matchType, boolean exactMatch) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        final List<AccessibilityNodeInfo> nodes = node.findAccessibilityNodeInfosByText(keyword);
        if (nodes == null) {
            return null;
        }
        AccessibilityNodeInfo mergeNode = null;
        for (AccessibilityNodeInfo item : nodes) {
            if ((matchType & 1) != 0 && item.getText() != null) {
                if ((!exactMatch) || (keyword.equalsIgnoreCase(item.getText().toString()))) {
                    mergeNode = AccessibilityNodeInfo.obtain(item);
                    break;
                }
            }
            if ((matchType & 2) != 0 && item.getContentDescription() != null) {
                if ((!exactMatch) || (keyword.equalsIgnoreCase(item.getContentDescription().toString()))) {
                    mergeNode = AccessibilityNodeInfo.obtain(item);
                    break;
                }
            }
        }
        AccessibilityHelper.recycle(nodes);
        return mergeNode;
    }

    public boolean hasText(final String keyword, int matchType) {
        AccessibilityNodeInfo nodes = getFirstNode(keyword, matchType, true);
        boolean hasText = (nodes != null);
        AccessibilityHelper.recycle(nodes);
        return hasText;
    }

    public boolean matchKeyword(final String keyword, int matchType) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        final List<String> argList = Utils.splitQuotedArgs(keyword);
        return matchKeyword(argList, matchType);
    }

    /**
     * Builds a SQL expression in which and, or, not and parentheses are copied as written, and
     * every other term becomes 1 or 0 according to hasText. Example: a and ( b or c ), with only a
     * and c on screen, becomes "select 1 and ( 0 or 1 )", which yields 1, so the result is true.
     */
    public boolean matchKeyword(final List<String> argList, final int matchType) {
        if (argList == null || argList.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder("select");
        Iterator<String> iterator = argList.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            sb.append(" ");
            if (item.equalsIgnoreCase("and")
                    || item.equalsIgnoreCase("or")
                    || item.equalsIgnoreCase("not")
                    || item.equalsIgnoreCase("(")
                    || item.equalsIgnoreCase(")")) {
                sb.append(item);
            } else {
                // Only items that both start and end with a double quote take this branch; a
                // single " character satisfies both checks.
                if (item.startsWith("\"") && item.startsWith("\"", item.length() - 1)) {
                    item = item.substring(1, item.length() - 1);
                }
                sb.append(hasText(item, matchType) ? "1" : "0");
            }
        }

        //Example: select 0 and 1 or (1 and 1)
        String sql = sb.toString();
        // The in-memory database is created on first use and kept in SQLiteDatabaseHolder.database for later
        // calls.
        if (SQLiteDatabaseHolder.database == null) {
            SQLiteDatabaseHolder.database = SQLiteDatabase.create(null);
        }
        long result;
        SQLiteStatement statement = null;
        try {
            statement = SQLiteDatabaseHolder.database.compileStatement(sql);
            result = statement.simpleQueryForLong();
        } catch (SQLException e) {
            SymLog.e("ExprEval", "ExprEval.get: " + e.getMessage());
            result = 0L;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return result == 1L;
    }

    public AccessibilityNodeInfo getRootNode() {
        return node;
    }


    /*
     *  For testing/debugging purposes.
     */
    public void logLayout() {
        dumpTree(node, "", 0, "");
    }

    /**
     * Logs one line per node with its child-index path from the starting node, for example "0, 2"
     * for the third child of the first child. Children are recycled after their subtree; the node
     * passed in is not.
     */
    public static void dumpTree(AccessibilityNodeInfo node, String indent, int index, String path) {
        if (node == null) {
            return;
        }

        SymLog.v("AccessibilityHelper", indent + "(" + index + " [" + path + "])" + node.getClassName() + " ["
                + ((node.getText() != null) ? node.getText() : "") + "] ["
                + ((node.getContentDescription() != null) ? node.getContentDescription() : "") + "]"
                + ((node.getViewIdResourceName() != null) ? " " + node.getViewIdResourceName() : ""));

        final int childCount = node.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final AccessibilityNodeInfo childNode = node.getChild(i);
            final String childIndent = SevenZip.a_2.C(indent, "   ");
            dumpTree(childNode,
                    childIndent,
                    i,
                    path + (path.isEmpty() ? "" : ", ") + i);
            recycle(childNode);
        }
    }

    /**
     * Get current nodeInfo index
     */
    public static int getChildIndex(AccessibilityNodeInfo node) {
        if (node == null) {
            return -1;
        }

        final AccessibilityNodeInfo parent = node.getParent();
        if (parent == null) {
            return -1;
        }

        int index = -1;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount && index < 0; i++) {
            final AccessibilityNodeInfo childNode = parent.getChild(i);
            if (node.equals(childNode)) {
                index = i;
            }
            if (childNode != null) {
                childNode.recycle();
            }
        }
        return index;
    }

    /**
     * Tries this app's class loader first, then the given package's code through a package
     * context. Returns null if className is null or both attempts fail.
     */
    public static Class<?> getEventClass(final Context context, final String className, final String packageName) {
        if (className == null) {
            return null;
        }

        Class<?> eventClass = null;
        try {
            eventClass = context.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException ignore) {
            if (packageName != null) {
                try {
                    final Context packageContext = context.createPackageContext(packageName,
                            Context.CONTEXT_IGNORE_SECURITY |
                                    Context.CONTEXT_INCLUDE_CODE);
                    eventClass = packageContext.getClassLoader().loadClass(className);
                } catch (PackageManager.NameNotFoundException nnfe) {
                    SymLog.e("AccessibilityHelper", "getEventClass: " + className + " " + nnfe);
                } catch (ClassNotFoundException cnfe) {
                    SymLog.e("AccessibilityHelper", "getEventClass: " + className + " " + cnfe);
                }
            }
        }

        return eventClass;
    }

    public static boolean isAccessibilityServiceEnabled(final Context context, final String appPackageName) {
        // A null context or empty package name throws IllegalArgumentException instead of
        // returning false.
        if (context == null || TextUtils.isEmpty(appPackageName)) {
            throw new IllegalArgumentException();
        }

        final String service = SevenZip.a_2.u(appPackageName, "/")
                .append(ScanAccessibilityService.class.getName())
                .toString();
        String enabledServicesSetting = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists enabled services as flattened component names separated by colons. The
        // built service string is matched as a substring of that list.
        return enabledServicesSetting != null && enabledServicesSetting.contains(service);
    }

    public static boolean launchAccessibilitySettings(final Context context) {
        try {
            final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, as with the
            // application context passed by the setup helper.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            SymLog.e("AccessibilityHelper", "launchAccessibilitySettings: " + e.toString());
        }
        return false;
    }

    /**
     * Uses exact matching. Returns false when no node is found or the click is not performed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean clickFirstNode(final String keyword, int matchType) {
        final AccessibilityNodeInfo childNode = getFirstNode(keyword, matchType, true);
        boolean ret = false;

        if (childNode != null) {
            ret = childNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            AccessibilityHelper.recycle(childNode);
        }

        return ret;
    }
}
