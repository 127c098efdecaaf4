/*
 * Loads a string resource that contains format specifiers and splits it into literal and specifier
 * pieces. It keeps the longest literal as the text to search for on screen. readConfig must
 * succeed first: it fills the piece list and the two indices that getNode and the getters read,
 * and until then getNode returns null. The transient fields hold this derived state, which Gson
 * leaves out by default, while the other fields are the configured inputs.
 */
package com.lanretro.accessibilityhelper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretro.symlog.SymLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * use to map resource id to it's actual content
 * for example:
 * @string/some_message_text_format == Hello, %s. Age:%d
 *
 * in config json
 * {
 *  "formatStringId": "some_message_text_format"
 * }
 */
public class FormatStringConfig {

    private static final String TAG = "FormatStringConfig";

    /**
     * Pieces of the format string in order, for example "Hello, ", "%s", ". Age:", "%d"; null
     * until readConfig succeeds.
     */
    private transient List<String> splittedFormatStrings;
    private transient int searchStringIndex = -1;
    private transient int formatSpecifierIndex = -1;

    /**
     * When true, the id is looked up in the given Resources with no default type or package;
     * otherwise it is a string in this app's own package.
     */
    private boolean pickResourceFromOtherApp = true;

    /**
     * resource id
     */
    private String formatStringId;

    /**
     * flag to find exact target format string
     */
    private int formatStringFlag;

    /**
     * @return index of format specifier without search substring
     */
    public int getFormatSpecifierIndex() {
        return formatSpecifierIndex;
    }

    public int getFormatStringFlag() {
        return formatStringFlag;
    }

    public String getFormatStringId() {
        return formatStringId;
    }

    @Nullable
    public AccessibilityNodeInfo getNode(@NonNull AccessibilityHelper helper) {
        if (splittedFormatStrings != null && !splittedFormatStrings.isEmpty() && searchStringIndex >= 0 && searchStringIndex < splittedFormatStrings.size()) {
            String searchString = splittedFormatStrings.get(searchStringIndex);
            // Only the literal piece is searched for, since the values filled into the specifiers
            // are unknown; the flag is passed through unchanged.
            AccessibilityNodeInfo node = helper.getFirstNode(searchString, formatStringFlag, false);
            if (node == null) {
                SymLog.d(TAG, "not found " + searchString);
            }
            return node;
        }

        return null;
    }

    /**
     * @return index of search string without format specifier
     */
    public int getSearchStringIndex() {
        return searchStringIndex;
    }

    @Nullable
    public List<String> getSplittedFormatStrings() {
        return splittedFormatStrings;
    }

    public boolean readConfig(@NonNull Context context, @NonNull Resources res) {
        if (TextUtils.isEmpty(formatStringId)) {
            SymLog.e(TAG, "invalid formatStringId");
            return false;
        }

        String formatString = "";

        // With null type and package, getIdentifier needs a fully qualified package:type/entry
        // name and returns 0 when nothing matches.
        if (pickResourceFromOtherApp) {
            int resId = res.getIdentifier(formatStringId, null, null);
            if (resId == 0) {
                SymLog.e(TAG, "no resource " + formatStringId);
                return false;
            }

            // Only flags 1 to 3 are accepted, and this check applies only to resources taken from
            // another app.
            if (formatStringFlag < 1 || formatStringFlag > 3) {
                SymLog.e(TAG, "invalid flag set " + formatStringFlag);
                return false;
            }

            try {
                formatString = res.getString(resId);
            } catch (Resources.NotFoundException e) {
                SymLog.e(TAG, "not found " + formatStringId);
                return false;
            }
        } else {
            formatString = context.getString(context.getResources().getIdentifier(formatStringId, "string", context.getPackageName()));
        }

        // Splits the string at each specifier match: text before a match and the match itself
        // become separate pieces, and any text after the last match becomes the final piece.
        // Example: "Hello, %s. Age:%d" gives four pieces. "%%" also counts as a specifier, since
        // the pattern accepts % as the conversion.
        Matcher matcher = Utils.FORMAT_PATTERN.matcher(formatString);
        List<String> formatStrings = new ArrayList<>();
        int start = 0;

        while (start < formatString.length()) {
            if (!matcher.find(start)) {
                formatStrings.add(formatString.substring(start));
                break;
            } else {
                if (matcher.start() != start) {
                    formatStrings.add(formatString.substring(start, matcher.start()));
                }
                formatStrings.add(formatString.substring(matcher.start(), matcher.end()));
                start = matcher.end();
            }
        }

        for (String str : formatStrings) {
            SymLog.v("Utils", "formatStrings=" + str);
        }

        // The search piece is the longest literal, with ties going to the earlier one because the
        // comparison is strict; the specifier index is the first piece starting with %. In the
        // example, "Hello, " (7 characters) beats ". Age:" (6), so searchStringIndex is 0 and
        // formatSpecifierIndex is 1.
        int max = 0;
        for (int i = 0; i < formatStrings.size(); i++) {
            String str = formatStrings.get(i);
            if (!str.startsWith("%") && str.length() > max) {
                max = str.length();
                searchStringIndex = i;
            } else if (str.startsWith("%") && formatSpecifierIndex == -1) {
                formatSpecifierIndex = i;
            }
        }

        // On a first call, a string made only of specifiers has no literal piece, so the index
        // stays -1 and the config is rejected.
        if (searchStringIndex == -1) {
            SymLog.e(TAG, "invalid formatString=" + formatString);
            return false;
        }

        // The list is stored only on success, so a failed read leaves any earlier list in place.
        splittedFormatStrings = formatStrings;
        return true;
    }

}
