// Stand-in for the embedded browser engine's URL helpers (com.torbelix.xwalk.refactor.UrlUtilities).
package com.torbelix.xwalk.refactor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import org.chromium.url.GURL;

public class UrlUtilities {
    /** Schemes the browser loads itself instead of handing them to other apps. */
    private static final Set<String> acceptedSchemes =
            new CopyOnWriteArraySet<>(Arrays.asList("about", "data", "file", "http", "https", "javascript"));

    public static void addAcceptedScheme(String scheme) {
        acceptedSchemes.add(scheme.toLowerCase(Locale.ROOT));
    }

    public static boolean isAcceptedScheme(GURL url) {
        return acceptedSchemes.contains(url.getScheme());
    }

    public static boolean isAcceptedScheme(URI uri) {
        return uri.getScheme() != null && acceptedSchemes.contains(uri.getScheme().toLowerCase(Locale.ROOT));
    }

    public static boolean isValidForIntentFallbackNavigation(String url) {
        String scheme = new GURL(url).getScheme();
        return scheme.equals("http") || scheme.equals("https");
    }

    public static String safeGetStringExtra(Intent intent, String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Packages of the activities that resolve intent. */
    public static List<String> getIntentHandlers(Context context, Intent intent) {
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : resolve(context, intent)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /** True when some activity handles the intent through a filter naming a host or path, i.e. not just any browser. */
    public static boolean isSpecializedHandlerAvailable(Context context, Intent intent) {
        for (ResolveInfo info : resolve(context, intent)) {
            if (info.filter != null && (info.filter.countDataAuthorities() > 0 || info.filter.countDataPaths() > 0)) {
                return true;
            }
        }
        return false;
    }

    private static List<ResolveInfo> resolve(Context context, Intent intent) {
        try {
            return context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
