package com.lanretro.propertymanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;

import com.lanretro.symlog.SymLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * PropertyManager a singleton class for accessing properties specified in AndroidManifest.xml
 */
public class PropertyManager {

    /**
     * Restricted to this library's own modules; app code should not depend on these names.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String PROPERTY_MANAGER_APP_AUTHORITY = "com.lanretro.propertymanagerapp.FilesProvider";
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final String PROPERTIES_FILE_NAME = "runtime.properties";

    public static Context appContext;

    /**
     * Contains valid property values with default values out of manifest files merged with
     * external values coming from PropertyManger app
     */
    public static Properties properties;

    /**
     * Get properties file path.
     *
     * @param filesDir     files directory to write properties file
     * @param packageName  to be used as directory name for the properties file
     * @return File path for the properties file.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static String getPropertiesFilePath(@NonNull String filesDir, @NonNull String packageName) {
        // For filesDir "/data/x/files" and package "com.a" this gives
        // "/data/x/files/properties/com.a/runtime.properties".
        return filesDir + File.separator + "properties" +
                File.separator + packageName + File.separator + PROPERTIES_FILE_NAME;
    }

    /**
     * Initializes the property manager. This must be called on the main thread. Calls made
     * after the first one are ignored.
     *
     * @param context application context
     */
    public static void init(@NonNull Context context) {
        // Thread ids are compared, so a wrong-thread call throws before any static state is
        // touched.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("init not called on main thread");
        }

        if (context == null) {
            throw new IllegalArgumentException("null context passed to init");
        }

        // appContext is the initialized flag. It is assigned before any loading, so if loading
        // throws below, later init calls still return here and properties stays null.
        if (appContext != null) {
            SymLog.d("PropertyManager", "PropertyManager is already initialized");
            return;
        }

        // Only the application context is kept, so this static reference does not hold an activity
        // alive.
        appContext = context.getApplicationContext();

        // Defaults loaded from manifest : manifestProperties
        Properties manifestProperties = new Properties();
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Get manifestProperties from meta data
            Bundle metaData = appInfo.metaData;

            // Every meta-data key with this prefix names an asset file. Files are merged in Bundle
            // key order, and later files overwrite earlier values for the same key.
            for (String key : metaData.keySet()) {
                if (key.startsWith("com.lanretro.properties")) {
                    if ("com.lanretro.properties.app".equals(key)) { // process later
                        continue;
                    }
                    // A missing asset makes loadProperties throw RuntimeException, which aborts
                    // init.
                    Properties p = loadProperties(metaData.getString(key), FileType.ASSET);
                    manifestProperties.putAll(p);
                }
            }
            // The app's own file is merged last, so its values override every other manifest file.
            if (metaData.keySet().contains("com.lanretro.properties.app")) {
                Properties p = loadProperties(metaData.getString("com.lanretro.properties.app"), FileType.ASSET);
                manifestProperties.putAll(p);
            }

        } catch (PackageManager.NameNotFoundException nfe) {
            throw new RuntimeException("self package not found");
        }

        SymLog.d("PropertyManager", "default properties read from manifests:" + manifestProperties);

        /**
         * Read the runtime properties file from PropertyManagerApp
         * if and only if the package is signed with the same
         * certificate as the PropertyManagerApp
         */

        // Properties from PropertyManagerApp : platformProperties

        final int signatureCheckReturnValue = appContext.getPackageManager().checkSignatures(
                appContext.getPackageName(), "com.lanretro.propertymanagerapp");

        // External values are read only when this package and the property manager app are signed
        // with the same certificates; otherwise only manifest defaults apply.
        if (signatureCheckReturnValue == PackageManager.SIGNATURE_MATCH) {
            // The local path only serves to build a content URI under
            // PROPERTY_MANAGER_APP_AUTHORITY; the bytes are read through the content resolver.
            File propertiesFile = new File(getPropertiesFilePath(appContext.getFilesDir().getAbsolutePath(), appContext.getPackageName()));

            try {
                Uri uri = FileProvider.getUriForFile(
                        appContext,
                        PROPERTY_MANAGER_APP_AUTHORITY,
                        propertiesFile);
                Properties platformProperties = loadProperties(uri.toString(), FileType.EXTERNAL_URI);
                // Values from the property manager app override manifest defaults for the same
                // key.
                manifestProperties.putAll(platformProperties);
                SymLog.d("PropertyManager", "properties read from PropertyManagerApp:" + manifestProperties);
            } catch (SecurityException e) {
                SymLog.e("PropertyManager", "security exception occurred while calling getUriForFile" + e.getMessage());
            }
        } else {
            SymLog.d("PropertyManager", "signature do not match " + signatureCheckReturnValue);
        }


        // properties is published only after all merging, but the getters test appContext, not
        // properties.
        properties = manifestProperties;

        // Finally store the runtime properties.
        String propertiesFileName = appContext.getFilesDir() + File.separator + PROPERTIES_FILE_NAME;

        // This copy is written at the root of the files dir, not under properties/<package>. A
        // write failure is only logged.
        storeProperties(propertiesFileName, properties);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public enum FileType {
        /**
         * ASSET is an asset path, INTERNAL a file name in the app files dir, EXTERNAL an absolute
         * path, EXTERNAL_URI a URI string.
         */
        ASSET, EXTERNAL_URI, INTERNAL, EXTERNAL
    }

    /**
     * Load properties file from internal or external storage
     *
     * @param propertiesFile  String Path
     * @param fileType FileType
     * @return Properties Object which loaded from provided path of type FileType
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static Properties loadProperties(String propertiesFile, FileType fileType) {
        // This local shadows the static field; the shared properties are never modified here.
        Properties properties = new Properties();
        InputStream is = null;
        try {
            // Requires init to have assigned appContext.
            switch (fileType) {
                case ASSET:
                    is = appContext.getAssets().open(propertiesFile);
                    break;
                case INTERNAL:
                    is = appContext.openFileInput(propertiesFile);
                    break;
                case EXTERNAL:
                    is = new FileInputStream(propertiesFile);
                    break;
                case EXTERNAL_URI:
                    is = appContext.getContentResolver().openInputStream(Uri.parse(propertiesFile));
                    break;
            }

            properties.load(is);
        } catch (IOException e) {
            // Any IOException, not only a missing file, becomes this unchecked exception.
            throw new RuntimeException("properties file does not exists:" + propertiesFile);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    SymLog.e("PropertyManager", "error  occured while closing file input stream " + propertiesFile);
                }
            }
        }

        return properties;
    }

    /**
     * Write properties object as properties file to file system
     *
     * @param path of the properties file which needs to be stored
     * @param properties object which contains of data stored in properties file
     * @return true if the file was written, false otherwise
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static boolean storeProperties(String path, Properties properties) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            // Even an empty comment writes a "#" line, followed by a timestamp line, before the
            // entries.
            properties.store(fileOutputStream, "");
            return true;
        } catch (IOException e) {
            SymLog.e("PropertyManager", "exception occured while writing " + path + " file " + e.getMessage());
        } finally {
            if(fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException ioe) {
                    SymLog.e("PropertyManager", "exception occured while closing " + path + " file " + ioe.getMessage());
                }
            }
        }

        // Reached only when opening or writing threw IOException.
        return false;
    }

    /**
     * Get properties composed from manifest properties and platform properties.
     * Caller should not modify the returned properties
     *
     * @return Properties object
     */
    @NonNull
    public Properties getProperties() {
        if (appContext == null) {
            throw new IllegalStateException("PropertyManager not initialized");
        }

        // This returns the shared static object itself, so any change to it is seen by every
        // caller.
        return properties;
    }

    /**
     * Get a property value.
     *
     * @param name name of property
     * @return Property value, or null if not found
     */
    @Nullable
    public String getProperty(@NonNull String name) {
        if (appContext == null) {
            throw new IllegalStateException("PropertyManager not initialized");
        }

        // Returns null when the key is absent.
        return properties.getProperty(name);
    }

    /**
     * Get the user agent string {product name}/{products version}/Android/{android version}
     *
     * @return user agent string
     */
    @NonNull
    public String getUserAgent() {
        if (appContext == null) {
            throw new IllegalStateException("PropertyManager not initialized");
        }
        PackageInfo packageInfo;
        String appVersion = "Unknown";
        try {
            // get app version
            packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            // versionName may be null; String.format then prints "null" in the agent string.
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlikely but log for debugging
            SymLog.e("PropertyManager", "Cannot get package name " + e.getMessage());
        }
        String productName = properties.getProperty("useragent.productname", "Unknown");
        // For product "Demo", version "2.0" and release "12" this gives "Demo/2.0/Android/12".
        return String.format("%s/%s/Android/%s", productName, appVersion, Build.VERSION.RELEASE);
    }
}
