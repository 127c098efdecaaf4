package com.torbelix.android.core;

public final class R {
    public static final class bool {
        public static int firebase_performance_collection_deactivated = 2131034118;
    }
    public static final class id {
        public static int action_adblock_to_whitelist = 2131427389;
        
        /**
         * AntiTrack Stats
         */
        public static int action_anti_track_stats_to_blocked_trackers = 2131427390;
        public static int action_anti_track_stats_to_top_tracking_sites = 2131427391;
        
        public static int action_bookmark = 2131427400;
        public static int action_bookmarks_to_bookmarkeditor = 2131427401;
        public static int action_browserlock_to_lockoptions = 2131427402;
        public static int action_browservpn_to_locations = 2131427403;
        public static int action_btn_close = 2131427404;
        public static int action_cancel = 2131427405;
        public static int action_clear_download_history = 2131427406;
        public static int action_clear_recent = 2131427407;
        public static int action_copy = 2131427410;
        public static int action_create_folder = 2131427411;
        public static int action_decrypt_share = 2131427412;
        public static int action_decrypt_to = 2131427413;
        public static int action_delete = 2131427414;
        public static int action_details = 2131427415;
        public static int action_device_wide_to_cm_perm_dwvpn = 2131427416;
        public static int action_device_wide_to_dwlocations = 2131427417;
        public static int action_dnsselector_to_editor = 2131427419;
        public static int action_edit = 2131427420;
        public static int action_encrypt = 2131427421;
        public static int action_encrypt_to = 2131427422;
        public static int action_global_book_viewer = 2131427423;
        public static int action_global_detailsDialog = 2131427424;
        public static int action_global_exo_viewer = 2131427425;
        public static int action_global_home = 2131427426;
        public static int action_global_image_viewer = 2131427427;
        public static int action_global_inputDialog = 2131427428;
        public static int action_global_messageDialog = 2131427429;
        public static int action_global_pdf_viewer = 2131427430;

        public static int action_global_to_activation_code = 2131427432;
        
        public static int action_global_to_adblock = 2131427433;
        public static int action_global_to_advanced_settings = 2131427434;
        public static int action_global_to_anti_track_settings = 2131427435;
        public static int action_global_to_antitrack_stats = 2131427436;
        public static int action_global_to_appwidgets = 2131427437;
        public static int action_global_to_bookmarks = 2131427438;
        public static int action_global_to_browser = 2131427439;
        public static int action_global_to_browservpn = 2131427440;

        public static int action_global_to_cm_custom_modes = 2131427441;
        public static int action_global_to_cm_default_app = 2131427442;
        public static int action_global_to_cm_disabled_custom_mode_choice = 2131427443;
        public static int action_global_to_cm_modes_rework_notice = 2131427444;
        public static int action_global_to_cm_perm_camera_1 = 2131427445;
        public static int action_global_to_cm_perm_storage = 2131427446;
        
        public static int action_global_to_cm_rewards_promo_code = 2131427447;
        public static int action_global_to_cm_rewards_referee = 2131427448;
        public static int action_global_to_cm_rewards_referrer = 2131427449;
        public static int action_global_to_cm_rewards_sign_in = 2131427450;
        public static int action_global_to_cm_vpn_1 = 2131427451;
        public static int action_global_to_cm_webshield_1 = 2131427452;
        public static int action_global_to_cm_webshield_3 = 2131427453;

        public static int action_global_to_confirm_account = 2131427454;
        public static int action_global_to_developers = 2131427455;
        public static int action_global_to_device_wide = 2131427456;
        public static int action_global_to_dnsselector = 2131427457;
        public static int action_global_to_feedback = 2131427458;
        public static int action_global_to_history = 2131427459;
        public static int action_global_to_login = 2131427460;
        public static int action_global_to_main_reload = 2131427461;
        public static int action_global_to_manage_password = 2131427462;
        public static int action_global_to_manage_subs = 2131427463;
        public static int action_global_to_manage_sync = 2131427464;
        public static int action_global_to_my_account = 2131427465;
        public static int action_global_to_password_manager = 2131427466;
        public static int action_global_to_pin = 2131427467;
        public static int action_global_to_privacy_statistics = 2131427468;
        public static int action_global_to_promo_code = 2131427469;
        public static int action_global_to_refer_a_friend = 2131427470;
        public static int action_global_to_reward_history = 2131427471;
        public static int action_global_to_rewards = 2131427472;
        public static int action_global_to_search_engine = 2131427473;
        public static int action_global_to_securityscan = 2131427474;
        public static int action_global_to_settings = 2131427475;
        public static int action_global_to_site_trackers = 2131427476;
        public static int action_global_to_speeddialeditor = 2131427477;
        public static int action_global_to_tabs = 2131427479;
        public static int action_global_to_upsell = 2131427480;
        public static int action_global_to_vault = 2131427481;
        public static int action_global_vaultMain = 2131427482;
        public static int action_global_viewOptionsDialog = 2131427483;
        public static int action_global_warningDialog = 2131427484;
        public static int action_head = 2131427485;
        public static int action_icon = 2131427486;
        public static int action_item_holder = 2131427488;
        public static int action_main_to_cm_perm_camera_2 = 2131427489;
        public static int action_main_to_downloadTo = 2131427490;
        public static int action_main_to_onboarding = 2131427491;
        public static int action_main_to_pm = 2131427492;
        public static int action_main_to_scanner = 2131427493;
        public static int action_main_to_tabs = 2131427494;
        public static int action_main_to_thankyou = 2131427495;
        public static int action_move = 2131427501;
        public static int action_pick = 2131427502;

        /**
         * Privacy Statistics
         */
        public static int action_privacy_statistics_to_time_period = 2131427503;
        public static int action_rename = 2131427504;
        public static int action_scan_to_infected_files = 2131427505;
        public static int action_search = 2131427506;
        public static int action_settings_to_about = 2131427507;
        public static int action_settings_to_appearance = 2131427508;
        public static int action_settings_to_browserlock = 2131427509;
        public static int action_settings_to_developers = 2131427510;
        public static int action_sortby = 2131427511;
        public static int action_title = 2131427513;
        
        public static int action_top_sites_to_specific_blocked_trackers = 2131427514;
        
        public static int action_vaultMain_to_vaultDownloadManager = 2131427515;
        public static int action_vaultMain_to_vaultDownloadSettings = 2131427516;
        public static int action_vault_downloadsettings_to_paths = 2131427517;
        public static int action_viewas = 2131427518;
        public static int address_autocomplete = 2131427523;
        public static int address_bar = 2131427524;
        public static int app_toolbar = 2131427544;
        public static int appbar = 2131427545;
        public static int appbar_collapsed = 2131427546;
        public static int appbar_expanded = 2131427547;
        public static int appbar_expanded_autocomplete = 2131427548;
        public static int bookViewer = 2131427581;
        public static int bottom_bar = 2131427583;
        public static int browser_compose_view = 2131427598;
        public static int browser_content = 2131427599;
        public static int browser_tracking_card = 2131427600;
        public static int bt1 = 2131427601;
        public static int bt2 = 2131427602;
        public static int bt4 = 2131427603;
        public static int btn_at_settings = 2131427605;
        public static int btn_browsermenu = 2131427606;
        public static int btn_cancel = 2131427607;
        public static int btn_cert_details = 2131427608;
        public static int btn_delete = 2131427610;
        public static int btn_drawer = 2131427611;
        public static int btn_findinpage_close = 2131427613;
        public static int btn_findinpage_next = 2131427614;
        public static int btn_findinpage_prev = 2131427615;
        public static int btn_fullscreen = 2131427616;
        public static int btn_negative = 2131427619;
        public static int btn_next = 2131427620;
        public static int btn_open = 2131427621;
        public static int btn_positive = 2131427622;
        public static int btn_prev = 2131427623;
        public static int camera_preview = 2131427632;
        public static int cb_download_without_asking = 2131427655;
        public static int cb_select_all = 2131427656;
        public static int chrome = 2131427676;
        public static int compose_view_about = 2131427692;
        public static int compose_view_accountconfirm = 2131427693;

        public static int compose_view_activation_code = 2131427694;

        public static int compose_view_adblock = 2131427695;
        public static int compose_view_advanced_settings = 2131427696;
        
        public static int compose_view_antitrack_settings = 2131427697;
        public static int compose_view_antitrack_stats = 2131427698;

        public static int compose_view_antivirus = 2131427699;
        
        public static int compose_view_appearance = 2131427700;
        public static int compose_view_appwidgets = 2131427701;
        
        public static int compose_view_av_infected_files = 2131427702;
        
        public static int compose_view_top_tracking_sites = 2131427741;
        
        public static int compose_view_blocked_trackers = 2131427703;
        
        public static int compose_view_bookmarkeditor = 2131427704;
        public static int compose_view_bookmarks = 2131427705;
        public static int compose_view_browser_vpn = 2131427706;
        public static int compose_view_browserlock = 2131427707;
        public static int compose_view_browservpn_locations = 2131427708;

        public static int compose_view_dns_editor = 2131427710;

        public static int compose_view_dns_selector = 2131427711;

        public static int compose_view_dwvpn = 2131427712;
        public static int compose_view_feedback = 2131427713;
        public static int compose_view_history_screen = 2131427714;
        public static int compose_view_home_screen = 2131427715;
        public static int compose_view_lockoptions = 2131427716;
        public static int compose_view_manage_subs = 2131427717;
        public static int compose_view_managepassword = 2131427718;
        public static int compose_view_managesync = 2131427719;
        public static int compose_view_myaccount = 2131427720;
        public static int compose_view_onboarding = 2131427721;
        public static int compose_view_passwordmanager = 2131427722;

        /**
         * Privacy Statistics
         */
        
        public static int compose_view_privacy_statistics = 2131427724;

        public static int compose_view_promo_code = 2131427725;
        public static int compose_view_refer_a_friend = 2131427726;
        public static int compose_view_reward_history = 2131427727;
        public static int compose_view_rewards_screen = 2131427728;

        public static int compose_view_search_engines = 2131427730;
        public static int compose_view_security = 2131427731;
        public static int compose_view_security_scan = 2131427732;
        public static int compose_view_settings = 2131427733;
        public static int compose_view_signin = 2131427734;

        /**
         * Site Trackers screen
         */
        public static int compose_view_site_trackers = 2131427735;
        
        public static int compose_view_specific_blocked_trackers = 2131427736;
        
        public static int compose_view_speed_dial = 2131427737;
        public static int compose_view_splash = 2131427738;
        public static int compose_view_thankyou = 2131427739;

        public static int compose_view_time_period = 2131427740;
        
        public static int compose_view_upsell = 2131427742;
        public static int compose_view_whitelist = 2131427743;

        public static int compose_view_zone_history_screen = 2131427744;
        public static int compose_view_zones = 2131427745;
        public static int connection_status = 2131427748;
        public static int control_holder = 2131427756;
        public static int controls = 2131427757;
        public static int deepLink_auth_login = 2131427787;
        public static int deepLink_devicewide = 2131427788;
        public static int deepLink_devicewide_cm = 2131427789;
        public static int deepLink_reward_promo = 2131427790;
        public static int deeplink_add_favorite = 2131427791;
        public static int deeplink_add_favorite_site = 2131427792;
        public static int deeplink_addressbar_text = 2131427793;
        public static int deeplink_browse = 2131427794;
        public static int deeplink_home = 2131427795;

        public static int deeplink_onboarding = 2131427798;
        public static int deeplink_openurl = 2131427799;
        public static int deeplink_purchase = 2131427800;
        public static int deeplink_scanner = 2131427801;
        public static int deeplink_search = 2131427802;
        public static int deeplink_tabs = 2131427803;
        public static int deeplink_vault = 2131427804;
        public static int detailsDialog = 2131427815;
        public static int detection_card = 2131427816;
        public static int detection_content = 2131427817;
        public static int detection_title = 2131427818;

        public static int dev_activetiers_apply = 2131427819;
        public static int dev_activetiers_config = 2131427820;
        public static int dev_activetiers_desc = 2131427821;
        public static int dev_activetiers_title = 2131427822;
        public static int dev_crashes_get = 2131427823;
        public static int dev_crashes_header = 2131427824;
        public static int dev_crashlytics_apply = 2131427825;
        public static int dev_crashlytics_header = 2131427826;
        public static int dev_crashlytics_userid = 2131427827;
        public static int dev_crashlytics_userid_holder = 2131427828;
        public static int dev_diverse_title = 2131427829;

        public static int dev_doodle_apply = 2131427830;
        public static int dev_doodle_config = 2131427831;
        public static int dev_doodle_desc = 2131427832;
        public static int dev_doodle_title = 2131427833;
        public static int dev_forced_pro_apply = 2131427834;
        public static int dev_forced_pro_config = 2131427835;
        public static int dev_forced_pro_desc = 2131427836;
        public static int dev_forced_pro_title = 2131427837;
        public static int dev_group_rc = 2131427838;

        public static int dev_nav_to_av = 2131427839;

        public static int dev_promocard_apply = 2131427840;
        public static int dev_promocard_config = 2131427841;
        public static int dev_promocard_desc = 2131427842;
        public static int dev_promocard_last = 2131427843;
        public static int dev_promocard_sample = 2131427844;
        public static int dev_promocard_sid = 2131427845;
        public static int dev_promocard_title = 2131427846;
        public static int dev_promocard_vd = 2131427847;
        public static int dev_rc_desc = 2131427848;
        public static int dev_rc_use_tweaks = 2131427849;
        public static int dev_record_logs = 2131427850;
        public static int dev_record_logs_get = 2131427851;
        public static int dev_record_logs_header = 2131427852;
        public static int dev_remove_rewards = 2131427853;
        public static int dev_repopeeker_header = 2131427854;
        public static int dev_show_repopeeker = 2131427855;
        public static int dev_show_whats_new = 2131427856;

        public static int dev_upsell_desc = 2131427857;
        public static int dev_upsell_title = 2131427858;
        public static int dev_upsell_v1 = 2131427859;
        public static int dev_upsell_v2 = 2131427860;
        public static int dev_upsell_v3 = 2131427861;
        public static int dev_upsell_v4 = 2131427862;
        public static int dev_upsell_v5 = 2131427863;
        public static int dev_upsell_v6 = 2131427864;
        public static int dialog_backdrop = 2131427865;
        public static int dialog_body = 2131427866;
        public static int dialog_content = 2131427868;
        public static int dialog_frame = 2131427869;
        public static int dialog_title = 2131427873;
        public static int divider = 2131427884;
        public static int download_list = 2131427885;
        public static int download_manager = 2131427886;
        public static int download_settings = 2131427887;
        public static int downloader = 2131427888;
        public static int editor = 2131427910;
        public static int empty_list_indicator = 2131427913;
        public static int et_filename = 2131427922;
        public static int et_findinpage_query = 2131427923;
        public static int et_folder = 2131427924;
        public static int et_name = 2131427925;
        public static int exoViewer = 2131427927;
        public static int exo_bottom_bar = 2131427932;
        public static int exo_buffering = 2131427933;
        public static int exo_center_controls = 2131427934;
        
        public static int exo_controls_background = 2131427939;
        public static int exo_duration = 2131427940;
        public static int exo_play_pause = 2131427957;
        public static int exo_position = 2131427959;
        public static int exo_progress = 2131427961;
        public static int expand_collapse = 2131427978;
        public static int find_in_page_bar = 2131427991;
        public static int find_in_page_bar_container = 2131427992;
        public static int focus_thief = 2131428010;
        public static int grp_header = 2131428027;
        public static int guide_bottom = 2131428028;
        public static int guide_end = 2131428029;
        public static int guide_start = 2131428030;
        public static int holder_input = 2131428035;
        public static int imageView = 2131428053;
        public static int imageViewer = 2131428054;
        public static int image_viewer_ui = 2131428055;
        public static int img_animation = 2131428056;
        public static int img_logo = 2131428057;
        public static int inputDialog = 2131428062;
        public static int intro_navigation = 2131428064;
        public static int iv_cancel = 2131428070;
        public static int iv_delete = 2131428071;
        public static int iv_icon = 2131428072;
        public static int iv_info = 2131428073;
        public static int iv_pause = 2131428074;
        public static int iv_play = 2131428075;
        public static int iv_rename = 2131428076;
        public static int iv_resume = 2131428077;
        public static int iv_retry = 2131428078;
        public static int iv_select = 2131428079;
        public static int iv_share = 2131428080;
        public static int lbl_expireson = 2131428098;
        public static int lbl_fingerprint_sha1 = 2131428099;
        public static int lbl_fingerprint_sha256 = 2131428100;
        public static int lbl_fingerprints = 2131428101;
        public static int lbl_issuedby = 2131428102;
        public static int lbl_issuedby_cname = 2131428103;
        public static int lbl_issuedby_oname = 2131428104;
        public static int lbl_issuedby_ouname = 2131428105;
        public static int lbl_issuedon = 2131428106;
        public static int lbl_issuedto = 2131428107;
        public static int lbl_issuedto_cname = 2131428108;
        public static int lbl_issuedto_oname = 2131428109;
        public static int lbl_issuedto_ouname = 2131428110;
        public static int lbl_serialnumber = 2131428111;
        public static int lbl_validity = 2131428112;
        public static int loadingCircle = 2131428155;
        public static int lv_direction = 2131428161;
        public static int lv_field = 2131428162;
        public static int main_content = 2131428164;
        public static int media_list = 2131428194;
        public static int menu_bookmark = 2131428196;
        public static int menu_close_all_tabs = 2131428197;
        public static int menu_forward = 2131428199;
        public static int menu_group_mode = 2131428200;
        public static int menu_group_tab = 2131428201;
        public static int menu_home = 2131428202;
        public static int menu_mode_create = 2131428205;
        public static int menu_mode_settings = 2131428206;
        public static int menu_more = 2131428207;
        public static int menu_new_tab = 2131428208;
        public static int menu_share = 2131428210;
        public static int messageDialog = 2131428214;
        public static int microphone = 2131428215;
        public static int nav_about = 2131428254;

        public static int nav_activationcode = 2131428255;

        public static int nav_adblock = 2131428256;
        public static int nav_advanced_settings = 2131428257;
        public static int nav_anti_track_blocked_trackers = 2131428258;
        public static int nav_anti_track_settings = 2131428259;
        public static int nav_anti_track_specific_blocked_trackers = 2131428260;
        public static int nav_anti_track_stats = 2131428261;
        public static int nav_appearance = 2131428262;
        public static int nav_appwidgets = 2131428263;
        public static int nav_avinfectedfiles = 2131428264;
        public static int nav_bookmarkeditor = 2131428265;
        public static int nav_bookmarks = 2131428266;
        public static int nav_browserlock = 2131428267;
        public static int nav_browservpn = 2131428268;

        public static int nav_cm_rewards_promo_code = 2131428277;
        public static int nav_cm_rewards_referee = 2131428278;
        public static int nav_cm_rewards_referrer = 2131428279;
        public static int nav_cm_rewards_sign_in = 2131428280;
        public static int nav_confirm_account = 2131428287;
        public static int nav_developers = 2131428289;
        public static int nav_device_wide = 2131428290;
        public static int nav_dnseditor = 2131428291;
        public static int nav_dnsselector = 2131428292;
        public static int nav_downloadTo = 2131428293;
        public static int nav_dwlocations = 2131428294;
        public static int nav_feedback = 2131428295;
        public static int nav_history = 2131428296;
        public static int nav_locations = 2131428298;
        public static int nav_lockoptions = 2131428299;
        public static int nav_main = 2131428300;
        public static int nav_main_reload = 2131428301;
        public static int nav_manage_password = 2131428302;
        public static int nav_manage_subs = 2131428303;
        public static int nav_manage_sync = 2131428304;
        public static int nav_my_account = 2131428305;
        public static int nav_onboarding = 2131428306;
        public static int nav_password_manager = 2131428307;
        public static int nav_privacy_statistics_time_period = 2131428310;

        public static int nav_privacystatistics = 2131428311;
        public static int nav_promo_code = 2131428313;
        public static int nav_refer_a_friend = 2131428314;
        public static int nav_reward_history = 2131428315;
        public static int nav_rewards = 2131428316;
        public static int nav_scanner = 2131428317;
        public static int nav_searchengines = 2131428318;
        public static int nav_securityscan = 2131428319;
        public static int nav_settings = 2131428320;
        public static int nav_signin = 2131428321;
        public static int nav_site_trackers = 2131428322;
        public static int nav_speeddialeditor = 2131428323;
        public static int nav_splash = 2131428324;
        public static int nav_tabs = 2131428326;
        public static int nav_thankyou = 2131428327;
        public static int nav_top_tracking_sites = 2131428328;
        public static int nav_upsell = 2131428329;
        public static int nav_vault = 2131428330;
        public static int nav_whitelist = 2131428331;
        public static int navigation_bar = 2131428333;

        public static int page_loader = 2131428402;
        public static int pager = 2131428404;

        public static int path_list_holder = 2131428414;
        
        public static int pb_progress = 2131428417;
        public static int pdfViewer = 2131428418;
        public static int pdfview = 2131428419;
        public static int picker_bar = 2131428426;
        public static int player = 2131428439;
        public static int private_mode_icon = 2131428453;
        
        public static int progress_bar = 2131428460;
        public static int reader = 2131428468;
        public static int recent_files = 2131428469;
        public static int recent_list = 2131428470;
        public static int recent_list_divider = 2131428471;
        public static int recents_title = 2131428472;

        public static int recycler_view = 2131428474;
        public static int scan = 2131428491;
        public static int scanner_overlay = 2131428492;
        public static int scroll_content = 2131428498;
        public static int search_engine = 2131428506;
        public static int security = 2131428529;
        public static int seek_bar = 2131428530;
        public static int settings_auto_reconnect = 2131428549;
        public static int settings_download_paths = 2131428551;
        public static int settings_item_about = 2131428552;
        public static int settings_item_appearance = 2131428553;
        public static int settings_item_appheader = 2131428554;
        public static int settings_item_appwidgets = 2131428555;

        public static int settings_item_devicewide = 2131428558;
        public static int settings_item_dw_vpn = 2131428559;
        public static int settings_item_feedback = 2131428560;
        public static int settings_item_mediavault = 2131428561;
        public static int settings_item_myaccount = 2131428562;
        public static int settings_item_security = 2131428563;
        public static int settings_item_userheader = 2131428564;
        public static int settings_path = 2131428565;
        public static int settings_tab_title_dw = 2131428566;
        public static int settings_tab_title_tenta = 2131428567;
        public static int shadow = 2131428569;
        public static int sld_btn_back = 2131428580;
        public static int sld_btn_forward = 2131428581;
        public static int sld_dropdown = 2131428582;
        public static int sld_giftbox = 2131428583;
        public static int sld_menu = 2131428584;
        public static int sld_tenta_mini_icon = 2131428585;
        public static int sld_vpn_coverage_browser = 2131428586;
        public static int sld_vpn_coverage_dw = 2131428587;
        public static int sld_vpn_toggle = 2131428588;
        public static int sp_certificates = 2131428597;
        public static int spine_holder = 2131428604;
        public static int spine_list = 2131428605;
        public static int spine_pager = 2131428606;
        public static int spine_tabs = 2131428607;
        public static int sv_path = 2131428647;
        public static int swipe_refresh_layout = 2131428648;
        public static int swiper = 2131428649;
        public static int text = 2131428666;
        public static int toolbar = 2131428697;

        public static int tooltip_body = 2131428698;
        public static int tooltip_button = 2131428699;
        public static int tooltip_title = 2131428700;
        public static int top_bar_buttons = 2131428703;
        public static int tr_expanded_autocomplete = 2131428705;
        public static int tv_barrier = 2131428715;
        public static int tv_content = 2131428716;
        public static int tv_expireson = 2131428718;
        public static int tv_filename = 2131428719;
        public static int tv_findinpage_result = 2131428720;
        public static int tv_fingerprint_sha1 = 2131428721;
        public static int tv_fingerprint_sha256 = 2131428722;
        public static int tv_folder = 2131428723;
        public static int tv_header = 2131428724;
        public static int tv_issuedby_cname = 2131428725;
        public static int tv_issuedby_oname = 2131428726;
        public static int tv_issuedby_ouname = 2131428727;
        public static int tv_issuedon = 2131428728;
        public static int tv_issuedto_cname = 2131428729;
        public static int tv_issuedto_oname = 2131428730;
        public static int tv_issuedto_ouname = 2131428731;
        public static int tv_label = 2131428732;
        public static int tv_lastmodified = 2131428733;
        public static int tv_message = 2131428734;
        public static int tv_name = 2131428735;
        public static int tv_origin = 2131428736;
        public static int tv_origin_label = 2131428737;
        public static int tv_path = 2131428738;
        public static int tv_serialnumber = 2131428740;
        public static int tv_size = 2131428741;
        public static int tv_state = 2131428742;
        public static int tv_title = 2131428743;
        public static int tv_total_files = 2131428744;
        public static int tv_total_size = 2131428745;
        public static int tv_zone = 2131428746;
        public static int tv_zone_label = 2131428747;
        public static int vaultDownloadManager = 2131428755;
        public static int vaultDownloadPaths = 2131428756;
        public static int vaultDownloadSettings = 2131428757;
        public static int vaultMain = 2131428758;
        public static int vault_tabs = 2131428759;
        public static int viewOptionsDialog = 2131428766;
        public static int viewPager = 2131428767;
        public static int warningDialog = 2131428781;
        public static int zones_content = 2131428797;
    }
    public static final class integer {
        public static int anim_duration_default = 2131492866;
        public static int anim_duration_short = 2131492867;
    }
    public static final class layout {
        public static int action_bottom_bar = 2131623964;
        public static int action_bottom_bar_item = 2131623965;
        public static int activity_main = 2131623966;
        public static int addressbar = 2131623970;
        public static int browser_certificate_dialog = 2131623977;
        public static int browser_dialog = 2131623978;
        public static int browser_dialog_textcontent = 2131623979;
        public static int browser_download_confirm = 2131623980;
        public static int browser_download_to_popup = 2131623981;
        public static int browser_secure_dialog = 2131623982;
        public static int dlg_account_updated = 2131624008;
        public static int dlg_malware_block = 2131624009;
        public static int dlg_sync_needspassphrase = 2131624010;
        public static int findinpage_bar = 2131624024;
        public static int fr_about = 2131624026;
        public static int fr_account_confirm = 2131624027;
        public static int fr_account_signin = 2131624028;

        public static int fr_activation_code = 2131624029;

        public static int fr_adblock = 2131624030;
        public static int fr_advanced_settings = 2131624031;
        public static int fr_anti_track_settings = 2131624032;
        public static int fr_anti_track_stats = 2131624033;
        public static int fr_antivirus = 2131624034;
        public static int fr_appearance = 2131624035;
        public static int fr_appwidgets = 2131624036;
        public static int fr_avinfectedfiles = 2131624037;
        
        /**
         * AntiTrack Stats
         */
        public static int fr_blocked_trackers = 2131624038;

        public static int fr_bookmarkeditor = 2131624039;
        public static int fr_bookmarks = 2131624040;
        public static int fr_browser = 2131624041;
        public static int fr_browserlock = 2131624042;
        public static int fr_browservpn = 2131624043;
        public static int fr_developers = 2131624046;
        public static int fr_devicewide = 2131624047;
        public static int fr_dnseditor = 2131624048;
        public static int fr_dnsselector = 2131624049;
        public static int fr_feedback = 2131624050;
        public static int fr_history = 2131624051;
        public static int fr_home = 2131624052;
        public static int fr_locations = 2131624053;
        public static int fr_lockoptions = 2131624054;
        public static int fr_main = 2131624055;
        public static int fr_manage_subs = 2131624056;
        public static int fr_manage_sync = 2131624057;
        public static int fr_managepassword = 2131624058;
        public static int fr_my_account = 2131624059;
        public static int fr_onboarding = 2131624060;
        public static int fr_passwordmanager = 2131624061;

        /**
         * Privacy Statistics
         */
        
        public static int fr_privacystatistics = 2131624063;

        public static int fr_promo_code = 2131624065;
        public static int fr_refer_a_friend = 2131624066;
        public static int fr_reward_history = 2131624067;
        public static int fr_rewards = 2131624068;
        public static int fr_scanner = 2131624069;
        public static int fr_searchengines = 2131624070;
        public static int fr_security = 2131624071;
        public static int fr_securityscan = 2131624072;
        public static int fr_settings = 2131624073;

        /**
         * Site Trackers screen
         */
        public static int fr_site_trackers = 2131624074;
        
        public static int fr_specific_blocked_trackers = 2131624075;
        
        public static int fr_speeddialeditor = 2131624076;
        public static int fr_splash = 2131624077;
        public static int fr_thankyou = 2131624078;

        public static int fr_timeperiod = 2131624079;
        
        /**
         * AntiTrack Stats
         */
        public static int fr_top_tracking_sites = 2131624080;
        
        public static int fr_upsell = 2131624081;
        public static int fr_vault_downloadmanager = 2131624082;
        public static int fr_vault_downloadsettings = 2131624083;
        public static int fr_vault_downloadsettings_paths = 2131624084;
        public static int fr_vault_main = 2131624085;
        public static int fr_vault_viewer_audiovideo = 2131624086;
        public static int fr_vault_viewer_book = 2131624087;
        public static int fr_vault_viewer_image = 2131624088;
        public static int fr_vault_viewer_image_pager = 2131624089;
        public static int fr_vault_viewer_pdf = 2131624090;
        public static int fr_whitelist = 2131624091;
        public static int fr_zone_history = 2131624092;
        public static int fr_zones = 2131624093;
        public static int fragment_modal_progress = 2131624096;
        public static int moving_fab = 2131624155;
        public static int vault_appbar = 2131624245;
        public static int vault_details_multiple = 2131624246;
        public static int vault_details_single = 2131624247;
        public static int vault_download_list_item = 2131624248;
        public static int vault_download_path_settings_item = 2131624249;
        public static int vault_folder_select_bar = 2131624250;
        public static int vault_folder_sortby = 2131624251;
        public static int vault_home_media_list_header = 2131624252;
        public static int vault_list = 2131624253;
        public static int vault_list_empty_indicator = 2131624254;
        public static int vault_list_item_detailed = 2131624255;
        public static int vault_list_item_detailed_folder = 2131624256;
        public static int vault_list_item_grid = 2131624257;
        public static int vault_list_item_grid_media = 2131624258;
        public static int vault_list_item_grid_vault = 2131624259;
        public static int vault_list_item_recent_expand = 2131624260;
        public static int vault_list_item_section = 2131624261;
        public static int vault_list_item_simple = 2131624262;
        public static int vault_list_refreshable = 2131624263;
        public static int vault_local_media_list_header = 2131624264;
        public static int vault_navigation_bar = 2131624265;
        public static int vault_popup_input = 2131624266;
        public static int vault_viewer_book_bookmark = 2131624267;
        public static int vault_viewer_book_search = 2131624268;
        public static int vault_viewer_book_spine_list = 2131624269;
        public static int vault_viewer_book_toc = 2131624270;
        public static int vault_viewer_video_controls = 2131624271;
        public static int vault_viewer_video_player = 2131624272;
        public static int vault_viewer_warning = 2131624273;
    }
    public static final class menu {
        public static int nav_bottom_browser = 2131755008;
        public static int nav_bottom_tabs = 2131755009;
        public static int tabs_popup = 2131755010;
        public static int vault_book_viewer = 2131755011;
        public static int vault_download_manager = 2131755012;
        public static int vault_folder = 2131755013;
        public static int vault_folder_select = 2131755014;
        public static int vault_home = 2131755015;
        public static int vault_local_folder = 2131755016;
        public static int vault_local_root = 2131755017;
        public static int vault_local_select = 2131755018;

        public static int vault_picker_vault = 2131755019;
        public static int vault_recent_files = 2131755020;
    }
    public static final class navigation {
        public static int navigation_graph_intro = 2131886081;
        public static int navigation_graph_main = 2131886082;
        public static int navigation_graph_vault = 2131886085;
    }
    public static final class raw {
        public static int entrypoint_priority = 2132017154;
        public static int licensing_config = 2132017168;
        public static int open_source_licenses = 2132017174;
        public static int securebrowser_feature_config = 2132017175;
    }
    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132083085;
        public static int default_web_client_id = 2132083219;
        public static int gcm_defaultSenderId = 2132083459;
        public static int google_api_key = 2132083466;
        public static int google_app_id = 2132083467;
        public static int google_crash_reporting_api_key = 2132083468;
        public static int google_storage_bucket = 2132083469;
        public static int project_id = 2132084394;
    }
    public static final class style {
        public static int AddressBarEditor = 2132148225;
        public static int AddressBarEditor_Dark = 2132148226;
        public static int AddressBarEditor_Default = 2132148227;
        public static int AddressBarEditor_Light = 2132148228;
        public static int AddressBarWidget = 2132148229;
        public static int AddressBarWidget_Dark = 2132148230;
        public static int AddressBarWidget_Default = 2132148231;
        public static int AddressBarWidget_Default_Downloader = 2132148232;
        public static int AddressBarWidget_Default_SecurityOk = 2132148233;
        public static int AddressBarWidget_Default_SecurityWarning = 2132148234;
        public static int AddressBarWidget_Light = 2132148235;

        public static int BaseTheme_DarkActionBar_Vault = 2132148538;
        public static int TentaTheme_DarkActionBar_Vault = 2132148787;

        public static int TentaTheme_Overlay_AppBar_Vault = 2132148797;
        public static int TentaTheme_Overlay_Custom_ZoneCard = 2132148811;
        public static int TentaTheme_Overlay_SecurePrivate_ZoneCard = 2132148819;
        public static int TentaTheme_Overlay_Secure_ZoneCard = 2132148816;
        public static int TentaTheme_Overlay_Settings_Accent = 2132148821;
        public static int TentaTheme_Overlay_Settings_Vault = 2132148822;
        public static int TentaTheme_ZoneSettings_Custom = 2132148827;
        public static int TentaTheme_ZoneSettings_Secure = 2132148828;
        public static int TentaTheme_ZoneSettings_SecurePrivate = 2132148829;

        public static int TentaWidget_AppBar_Vault = 2132148832;
        public static int TentaWidget_Toolbar_Vault = 2132148901;
        public static int TentaWidget_Vault_NavigationBar = 2132148904;
    }
    public static final class xml {
        public static int provider_paths = 2132279299;
        public static int scene_browser = 2132279303;
    }

}
