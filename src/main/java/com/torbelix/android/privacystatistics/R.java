package com.torbelix.android.privacystatistics;

public final class R {
  public static final class plurals {
    public static int stat_widget_ads_blocked=0x7f130031;
  }

  public static final class string {
    public static int statistics_widget_data=0x7f150866;

    public static int stats_settings_ads_blocked=0x7f150868;

    public static int stats_settings_ads_blocked_descr=0x7f150869;

    public static int stats_settings_ip_hidden=0x7f15086b;

    public static int stats_settings_ip_hidden_descr=0x7f15086c;

    public static int stats_settings_site_blocked=0x7f15086d;

    public static int stats_settings_site_blocked_descr=0x7f15086e;

    public static int stats_settings_time_24_hours=0x7f15086f;

    public static int stats_settings_time_30_days=0x7f150870;

    public static int stats_settings_time_7_days=0x7f150871;

    public static int stats_settings_vpn_usage=0x7f150876;

    public static int stats_settings_vpn_usage_descr=0x7f150877;
  }
}
