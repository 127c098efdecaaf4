package com.torbelix.android.reward;

public final class R {
  public static final class string {
    public static int reward_err_already_applied = 2132084425;

    public static int reward_err_expired = 2132084426;

    public static int reward_err_internal = 2132084427;

    public static int reward_err_invalid_promocode = 2132084428;

    public static int reward_err_promo_not_found = 2132084429;

    public static int reward_err_restrict_owned = 2132084430;
  }
}
