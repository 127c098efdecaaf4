package com.torbelix.android.adblock;

public final class R {
  public static final class string {
    public static int adblock_description_balanced = 2132082821;

    public static int adblock_description_essential = 2132082822;

    public static int adblock_description_off = 2132082823;

    public static int adblock_description_strict = 2132082824;

    public static int adblock_title_balanced = 2132082839;

    public static int adblock_title_essential = 2132082840;

    public static int adblock_title_off = 2132082841;

    public static int adblock_title_strict = 2132082842;
  }
}
