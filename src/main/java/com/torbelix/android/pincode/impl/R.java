package com.torbelix.android.pincode.impl;

public final class R {
  public static final class plurals {
    public static int set_pin_msg_blocked=0x7f13002b;
  }

  public static final class string {
    public static int progress_change_pincode=0x7f1506a6;

    public static int set_pin_msg_change=0x7f15077e;

    public static int set_pin_msg_confirm=0x7f15077f;

    public static int set_pin_msg_default=0x7f150780;

    public static int set_pin_msg_enroll=0x7f150781;

    public static int set_pin_msg_mismatch=0x7f150782;

    public static int set_pin_msg_reset=0x7f150783;

    public static int set_pin_msg_success=0x7f150784;

    public static int strength_blocked=0x7f15087e;

    public static int strength_fingerprint_error=0x7f15087f;

    public static int strength_fingerprint_failed=0x7f150880;

    public static int strength_initial_clean=0x7f150881;

    public static int strength_moderate=0x7f150882;

    public static int strength_reset=0x7f150884;

    public static int strength_strong=0x7f150885;

    public static int strength_too_short=0x7f150887;

    public static int strength_weak=0x7f150889;
  }
}
