package com.torbelix.android.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APP_URI_SCHEME = "nortonatb";

  public static final String APP_VERSION_NAME = "1.0.2";
  public static final int APP_VERSION_CODE = 5090;

  public static final String BROWSER_BRAND = "Norton";

  public static final String BROWSER_PACKAGE = "com.pritario.antitrack";

  public static final boolean IS_ALPHA = false;

  public static final boolean IS_GA = true;

  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gaAt";
  public static final String FLAVOR_brand = "at";
  public static final String FLAVOR_phase = "ga";

  public static final String LIBRARY_PACKAGE_NAME = "com.torbelix.android.ui";
}
