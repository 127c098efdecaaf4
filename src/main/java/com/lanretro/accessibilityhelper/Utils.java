/*
 * Helpers for parsing JSON raw resources with Gson, choosing which resource to parse through
 * JsonSelectConfig, closing streams, splitting command-like strings on unquoted whitespace, and
 * matching displayed text against format-string pieces. matchFormattedString takes the piece list
 * that FormatStringConfig.readConfig builds with FORMAT_PATTERN and recovers the values that
 * filled its specifiers.
 */
package com.lanretro.accessibilityhelper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanretro.symlog.SymLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public final class Utils {

    // matches a format specifier such as %s, %1$d or %.2f
    public static final Pattern FORMAT_PATTERN = Pattern.compile("%(\\d+\\$)?([-#+ 0,(\\<]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])");

    @Nullable
    public static <T> T fromJson(@NonNull Context context, @NonNull Gson gson, @RawRes int resId, Class<T> classOfT) {
        InputStream input = null;
        InputStreamReader reader = null;
        try {
            Resources res = context.getResources();
            input = res.openRawResource(resId);
            reader = new InputStreamReader(input);

            return gson.fromJson(reader, classOfT);
        } catch (Resources.NotFoundException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } catch (JsonSyntaxException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } catch (JsonIOException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } finally {
            // Both are closed on every path, including a successful return; closeQuietly skips
            // nulls, which covers a failure before either one was opened.
            closeQuietly(input);
            closeQuietly(reader);
        }
        return null;
    }

    @Nullable
    public static <T> T fromJson(@NonNull Context context, @NonNull Gson gson, @RawRes int resId, TypeToken<T> typeOfT) {
        InputStream input = null;
        InputStreamReader reader = null;
        try {
            Resources res = context.getResources();
            input = res.openRawResource(resId);
            reader = new InputStreamReader(input);

            return gson.fromJson(reader, typeOfT.getType());
        } catch (Resources.NotFoundException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } catch (JsonSyntaxException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } catch (JsonIOException e) {
            SymLog.e("Utils", "fromJson: " + resId + " " + e);
        } finally {
            closeQuietly(input);
            closeQuietly(reader);
        }
        return null;
    }

    @Nullable
    public static <T> T fromJson(@NonNull Context context, @NonNull Gson gson, @NonNull Collection<JsonSelectConfig> configs, @NonNull String targetPackageName, Class<T> classOfT) {
        // The chosen entry's name is treated as a raw resource name in this app's own package.
        // getIdentifier returns 0 for an unknown name, and opening id 0 throws
        // Resources.NotFoundException, which the overload called here turns into null.
        JsonSelectConfig config = JsonSelectConfig.readConfig(context, configs, targetPackageName);
        if (config == null) return null;
        String name = config.getName();
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return fromJson(context, gson, resId, classOfT);
    }

    @Nullable
    public static <T> T fromJson(@NonNull Context context, @NonNull Gson gson, @NonNull Collection<JsonSelectConfig> configs, @NonNull String targetPackageName, TypeToken<T> typeOfT) {
        // Same selection as above, parsed with a TypeToken.
        JsonSelectConfig config = JsonSelectConfig.readConfig(context, configs, targetPackageName);
        if (config == null) return null;
        String name = config.getName();
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return fromJson(context, gson, resId, typeOfT);
    }

    /**
     * Closes {@code closeable}, ignoring any checked exceptions. Does nothing if {@code closeable} is
     * null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * split string with quoted word as one
     *
     * @return ArrayList<String>
     */
    @NonNull
    public static ArrayList splitQuotedArgs(@NonNull String toSplit) {
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        boolean quoted = false;
        boolean space = true;

        // Whitespace ends a token only outside quotes; space records that the previous character
        // was whitespace, so runs of it produce no empty tokens. Example: a "b c" d gives a, "b c"
        // and d, with the quote marks kept in the token.
        for (int end = 0; end < toSplit.length(); end++) {
            Character ch = toSplit.charAt(end);
            if (Character.isWhitespace(ch)) {
                if (!quoted) {
                    if (!space) {
                        list.add(toSplit.substring(start, end));
                    }

                    start = end + 1;
                }

                space = true;
            } else {
                // 34 is the double-quote character; each one toggles quoting, wherever it appears
                // in a word.
                if (ch.charValue() == 34) {
                    quoted = !quoted;
                }

                space = false;
            }
        }

        // A trailing token is kept only if quotes are balanced, so an unclosed quote drops
        // everything after the last unquoted whitespace.
        if (start < toSplit.length() && !quoted) {
            list.add(toSplit.substring(start));
        }

        return list;
    }

    public static boolean isAndroid8() {
        // True only on API level 26 exactly, not on 27.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    @NonNull
    public static List<String> matchFormattedString(@NonNull List<String> formatStrings, @NonNull String searchString) {
        ArrayList<String> formattedStrings = new ArrayList<String>();
        for (int i = 0; i < formatStrings.size(); i++) {
            String dstr = formatStrings.get(i);
            if (dstr.startsWith("%")) {
                // A specifier in the last position takes all remaining text.
                if (i == (formatStrings.size() - 1)) {
                    // last
                    formattedStrings.add(searchString);
                    break;
                }
                // Skips to the literal after the specifier; the text before that literal becomes
                // the specifier's value.
                dstr = formatStrings.get(++i);
                if (dstr.startsWith("%")) {
                    // not support two consecutive format specifier
                    formattedStrings.clear();
                    break;
                }
            }

            // The last literal is found with lastIndexOf so that the value before it may contain
            // the same text; for pieces "%s" and "!", "Hi! there!" gives "Hi! there" and "!".
            int idx = (i == formatStrings.size() - 1) ? searchString.lastIndexOf(dstr) : searchString.indexOf(dstr);
            if (idx == -1) {
                formattedStrings.clear();
                break;
            } else if (idx == 0) {
                formattedStrings.add(dstr);
            } else {
                formattedStrings.add(searchString.substring(0, idx));
                formattedStrings.add(dstr);
            }

            searchString = searchString.substring(idx + dstr.length());

            // Text left over after the last literal means the string does not end the way the
            // format does, so nothing matches.
            if (i + 1 == formatStrings.size() && searchString.length() != 0) {
                formattedStrings.clear();
                break;
            }
        }

        for (String str : formattedStrings) {
            SymLog.v("Utils", "formattedStrings=" + str);
        }

        return formattedStrings;
    }
}
