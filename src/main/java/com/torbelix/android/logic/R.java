package com.torbelix.android.logic;

public final class R {
  public static final class attr {
    public static int state_connected = 2130969900;

    public static int state_connecting = 2130969901;

    public static int state_locationdown = 2130969909;

    public static int state_nonetwork = 2130969910;

    public static int state_notconnected = 2130969911;

    public static int state_setup = 2130969912;
  }

  public static final class color {
    public static int favicon_gen_background = 2131100027;

    public static int favicon_gen_foreground = 2131100028;
  }

  public static final class dimen {
    public static int favicon_fallback_text_size = 2131165797;
  }

  public static final class drawable {
    public static int ic_flag_australia_placeholder = 2131232604;

    public static int ic_flag_brazil_placeholder = 2131232606;

    public static int ic_flag_canada_placeholder = 2131232608;

    public static int ic_flag_colombia_placeholder = 2131232610;

    public static int ic_flag_default = 2131232611;

    public static int ic_flag_france_placeholder = 2131232613;

    public static int ic_flag_germany_placeholder = 2131232615;

    public static int ic_flag_greece_placeholder = 2131232617;

    public static int ic_flag_hongkong_placeholder = 2131232619;

    public static int ic_flag_india_placeholder = 2131232621;

    public static int ic_flag_ireland_placeholder = 2131232623;

    public static int ic_flag_japan_placeholder = 2131232625;

    public static int ic_flag_lithuania_placeholder = 2131232627;

    public static int ic_flag_moldova_placeholder = 2131232629;

    public static int ic_flag_netherlands_placeholder = 2131232631;

    public static int ic_flag_new_zealand_placeholder = 2131232633;

    public static int ic_flag_singapore_placeholder = 2131232635;

    public static int ic_flag_south_africa_placeholder = 2131232637;

    public static int ic_flag_south_korea_placeholder = 2131232639;

    public static int ic_flag_spain_placeholder = 2131232641;

    public static int ic_flag_switzerland_placeholder = 2131232643;

    public static int ic_flag_taiwan_placeholder = 2131232645;

    public static int ic_flag_turkey_placeholder = 2131232647;

    public static int ic_flag_unitedkingdom_placeholder = 2131232649;

    public static int ic_flag_unitedstates_placeholder = 2131232651;

    public static int ic_notification_placeholder = 2131232735;

    public static int ic_vpn_lock_placeholder = 2131232827;
  }

  public static final class id {
    public static int btn_action = 2131427604;

    public static int btn_close = 2131427609;

    public static int btn_info = 2131427617;

    public static int btn_later = 2131427618;

    public static int btn_secondary = 2131427625;

    public static int cb_download_without_asking = 2131427655;

    public static int ctx_copyimageaddress = 2131427762;

    public static int ctx_copylinkaddress = 2131427763;

    public static int ctx_copylinktext = 2131427764;

    public static int ctx_openimageinnewtab = 2131427765;

    public static int ctx_openlinkinnewtab = 2131427766;

    public static int ctx_saveimage = 2131427767;

    public static int ctx_saveimageto = 2131427768;

    public static int ctx_savelink = 2131427769;

    public static int ctx_savelinkto = 2131427770;

    public static int ctx_shareimage = 2131427771;

    public static int ctx_sharelink = 2131427772;

    public static int db_debug_fab = 2131427783;

    public static int header_img = 2131428031;

    public static int keypad_0 = 2131428083;

    public static int keypad_1 = 2131428084;

    public static int keypad_2 = 2131428085;

    public static int keypad_3 = 2131428086;

    public static int keypad_4 = 2131428087;

    public static int keypad_5 = 2131428088;

    public static int keypad_6 = 2131428089;

    public static int keypad_7 = 2131428090;

    public static int keypad_8 = 2131428091;

    public static int keypad_9 = 2131428092;

    public static int keypad_ok = 2131428093;

    public static int keypad_x = 2131428094;

    public static int main_nav_host_fragment = 2131428165;

    public static int qsconfig_nav_host_fragment = 2131428465;

    public static int txt_content = 2131428748;

    public static int txt_title = 2131428749;
  }

  public static final class layout {
    public static int activity_vpn_permission = 2131623969;

    public static int browser_download_confirm = 2131623980;

    public static int homescreen_card_promo = 2131624101;

    public static int moving_fab = 2131624155;

    public static int speeddial_item = 2131624236;

    public static int speeddial_item_add = 2131624237;
  }

  public static final class raw {
    public static int error_bad_certificate_light = 2132017155;

    public static int error_bad_certificate_light_css = 2132017156;

    public static int error_common_light_css = 2132017157;

    public static int error_connection_light = 2132017158;

    public static int error_connection_light_css = 2132017159;

    public static int error_name_not_resolved_light = 2132017160;

    public static int error_name_not_resolved_light_css = 2132017161;

    public static int error_unexpected_light = 2132017162;

    public static int error_unexpected_light_css = 2132017163;

    public static int error_webshield_light = 2132017164;

    public static int error_webshield_light_css = 2132017165;
  }

  public static final class string {
    public static int account_pro_billingtype_cancelled = 2132082799;

    public static int account_pro_billingtype_month3 = 2132082800;

    public static int account_pro_billingtype_month6 = 2132082801;

    public static int account_pro_billingtype_monthly = 2132082802;

    public static int account_pro_billingtype_none = 2132082803;

    public static int account_pro_billingtype_seasonal = 2132082804;

    public static int account_pro_billingtype_weekly = 2132082805;

    public static int account_pro_billingtype_yearly = 2132082806;

    public static int browser_vpn_connecting = 2132083038;

    public static int browser_vpn_down = 2132083039;

    public static int ctx_copyimageaddress = 2132083196;

    public static int ctx_copylinkaddress = 2132083197;

    public static int ctx_copylinktext = 2132083198;

    public static int ctx_openimageinnewtab = 2132083199;

    public static int ctx_openlinkinnewtab = 2132083200;

    public static int ctx_saveimage = 2132083201;

    public static int ctx_saveimageto = 2132083202;

    public static int ctx_savelink = 2132083203;

    public static int ctx_savelinkto = 2132083204;

    public static int ctx_shareimage = 2132083205;

    public static int ctx_sharelink = 2132083206;

    public static int disconnect = 2132083261;

    public static int download_confirm_title = 2132083303;

    public static int dw_title = 2132083334;

    public static int location_simplestate_connected = 2132083713;

    public static int location_simplestate_connecting = 2132083714;

    public static int location_simplestate_locationdown = 2132083715;

    public static int location_simplestate_notconnected = 2132083716;

    public static int locstate_connected = 2132083735;

    public static int locstate_connecting = 2132083736;

    public static int locstate_disconnected = 2132083737;

    public static int locstate_down = 2132083738;

    public static int no = 2132084079;

    public static int notification_attendant_cleaning_up = 2132084090;

    public static int notification_attendant_nuking_domain = 2132084091;

    public static int notification_attendant_powering_off = 2132084092;

    public static int notification_attendant_resetting_body = 2132084093;

    public static int notification_attendant_sync = 2132084094;

    public static int notification_channel_attendant_desc = 2132084095;

    public static int notification_channel_attendant_title = 2132084096;

    public static int notification_channel_bvpn_desc = 2132084097;

    public static int notification_channel_bvpn_title = 2132084098;

    public static int notification_channel_dwvpn_desc = 2132084100;

    public static int notification_channel_dwvpn_title = 2132084101;

    public static int notification_channel_fcm_desc = 2132084102;

    public static int notification_channel_fcm_title = 2132084103;

    public static int notification_channel_promo_desc = 2132084104;

    public static int notification_channel_promo_title = 2132084105;

    public static int notification_channel_vault_desc = 2132084106;

    public static int notification_group_general_desc = 2132084108;

    public static int notification_group_general_title = 2132084109;

    public static int notification_group_sites_desc = 2132084110;

    public static int notification_group_sites_title = 2132084111;

    public static int notification_mimic_transferred = 2132084112;

    public static int notification_vpn_dw_all = 2132084116;

    public static int notification_vpn_dw_some = 2132084117;

    public static int notification_vpn_zone = 2132084118;

    public static int reward_deal_title = 2132084424;

    public static int reward_interval_days_earned = 2132084432;

    public static int reward_interval_days_pending = 2132084434;

    public static int reward_interval_months_earned = 2132084435;

    public static int reward_interval_months_pending = 2132084436;

    public static int reward_loyalty_title = 2132084437;

    public static int reward_other_title = 2132084438;

    public static int reward_referral_title = 2132084440;

    public static int reward_reporter_title = 2132084441;

    public static int reward_share_title = 2132084442;

    public static int snack_error_auth_change_email = 2132084704;

    public static int snack_error_auth_confirm_emailchange = 2132084705;

    public static int snack_error_auth_create_account = 2132084706;

    public static int snack_error_auth_default = 2132084707;

    public static int snack_error_auth_login = 2132084708;

    public static int snack_error_auth_resend = 2132084709;

    public static int snack_noconnection = 2132084712;

    public static int snack_shortcut_disabled = 2132084713;

    public static int ssp_pro_ws = 2132084824;

    public static int strength_moderate_icon = 2132084867;

    public static int strength_strong_icon = 2132084870;

    public static int strength_too_short_icon = 2132084872;

    public static int strength_weak_icon = 2132084874;

    public static int tenta_clipboard = 2132084921;

    public static int toast_anchortextempty = 2132084939;

    public static int toast_clipboarderror = 2132084941;

    public static int toast_erroropening = 2132084943;

    public static int vpn_not_supported = 2132084971;

    public static int yes = 2132084977;
  }

  public static final class style {
    public static int TentaTheme_Invisible = 2132148794;
  }

  public static final class xml {
    public static int remote_config_defaults = 2132279300;

    public static int remote_config_defaults_alpha = 2132279301;
  }
}
