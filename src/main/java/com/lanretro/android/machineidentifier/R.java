package com.lanretro.android.machineidentifier;

public final class R {

    public static final class attr {
        public static int coordinatorLayoutStyle = 2130968999;
        public static int font = 2130969209;
        public static int fontProviderAuthority = 2130969211;
        public static int fontProviderCerts = 2130969212;
        public static int fontProviderFetchStrategy = 2130969213;
        public static int fontProviderFetchTimeout = 2130969214;
        public static int fontProviderPackage = 2130969215;
        public static int fontProviderQuery = 2130969216;
        public static int fontStyle = 2130969218;
        public static int fontWeight = 2130969220;
        public static int keylines = 2130969357;
        public static int layout_anchor = 2130969373;
        public static int layout_anchorGravity = 2130969374;
        public static int layout_behavior = 2130969375;
        public static int layout_dodgeInsetEdges = 2130969424;
        public static int layout_insetEdge = 2130969437;
        public static int layout_keyline = 2130969438;
        public static int statusBarBackground = 2130969914;
    }

    public static final class bool {
        public static int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100668;
        public static int notification_icon_bg_color = 2131100669;
        public static int notification_material_background_media_default_color = 2131100670;
        public static int primary_text_default_material_dark = 2131100713;
        public static int ripple_material_light = 2131100739;
        public static int secondary_text_default_material_dark = 2131100742;
        public static int secondary_text_default_material_light = 2131100743;
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165608;
        public static int compat_button_inset_vertical_material = 2131165609;
        public static int compat_button_padding_horizontal_material = 2131165610;
        public static int compat_button_padding_vertical_material = 2131165611;
        public static int compat_control_corner_material = 2131165612;
        public static int notification_action_icon_size = 2131166609;
        public static int notification_action_text_size = 2131166610;
        public static int notification_big_circle_margin = 2131166611;
        public static int notification_content_margin_start = 2131166612;
        public static int notification_large_icon_height = 2131166613;
        public static int notification_large_icon_width = 2131166614;
        public static int notification_main_column_padding_top = 2131166615;
        public static int notification_media_narrow_margin = 2131166616;
        public static int notification_right_icon_size = 2131166617;
        public static int notification_right_side_padding_top = 2131166618;
        public static int notification_small_icon_background_padding = 2131166619;
        public static int notification_small_icon_size_as_large = 2131166620;
        public static int notification_subtext_size = 2131166621;
        public static int notification_top_pad = 2131166622;
        public static int notification_top_pad_large_text = 2131166623;
    }

    public static final class drawable {
        public static int notification_action_background = 2131232949;
        public static int notification_bg = 2131232950;
        public static int notification_bg_low = 2131232951;
        public static int notification_bg_low_normal = 2131232952;
        public static int notification_bg_low_pressed = 2131232953;
        public static int notification_bg_normal = 2131232954;
        public static int notification_bg_normal_pressed = 2131232955;
        public static int notification_icon_background = 2131232956;
        public static int notification_template_icon_bg = 2131232957;
        public static int notification_template_icon_low_bg = 2131232958;
        public static int notification_tile_bg = 2131232959;
        public static int notify_panel_notification_icon_bg = 2131232960;
    }

    public static final class id {
        public static int action0 = 2131427385;
        public static int action_container = 2131427408;
        public static int action_divider = 2131427418;
        public static int action_image = 2131427487;
        public static int action_text = 2131427512;
        public static int actions = 2131427519;
        public static int async = 2131427551;
        public static int blocking = 2131427580;
        public static int bottom = 2131427582;
        public static int cancel_action = 2131427633;
        public static int chronometer = 2131427677;
        public static int end = 2131427914;
        public static int end_padder = 2131427917;
        public static int forever = 2131428011;
        public static int icon = 2131428044;
        public static int icon_group = 2131428046;
        public static int info = 2131428061;
        public static int italic = 2131428068;
        public static int left = 2131428113;
        public static int line1 = 2131428150;
        public static int line3 = 2131428151;
        public static int media_actions = 2131428192;
        public static int none = 2131428382;
        public static int normal = 2131428383;
        public static int notification_background = 2131428385;
        public static int notification_main_column = 2131428386;
        public static int notification_main_column_container = 2131428387;
        public static int right = 2131428477;
        public static int right_icon = 2131428480;
        public static int right_side = 2131428481;
        public static int start = 2131428621;
        public static int status_bar_latest_event_content = 2131428629;
        public static int tag_transition_group = 2131428662;
        public static int text = 2131428666;
        public static int text2 = 2131428667;
        public static int time = 2131428688;
        public static int title = 2131428690;
        public static int top = 2131428701;
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131492870;
        public static int status_bar_notification_info_maxnum = 2131492940;
    }

    public static final class layout {
        public static int notification_action = 2131624195;
        public static int notification_action_tombstone = 2131624196;
        public static int notification_media_action = 2131624197;
        public static int notification_media_cancel_action = 2131624198;
        public static int notification_template_big_media = 2131624199;
        public static int notification_template_big_media_custom = 2131624200;
        public static int notification_template_big_media_narrow = 2131624201;
        public static int notification_template_big_media_narrow_custom = 2131624202;
        public static int notification_template_custom_big = 2131624203;
        public static int notification_template_icon_group = 2131624204;
        public static int notification_template_lines_media = 2131624205;
        public static int notification_template_media = 2131624206;
        public static int notification_template_media_custom = 2131624207;
        public static int notification_template_part_chronometer = 2131624208;
        public static int notification_template_part_time = 2131624209;
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2132084861;
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132148961;
        public static int TextAppearance_Compat_Notification_Info = 2132148962;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132148963;
        public static int TextAppearance_Compat_Notification_Line2 = 2132148964;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132148965;
        public static int TextAppearance_Compat_Notification_Media = 2132148966;
        public static int TextAppearance_Compat_Notification_Time = 2132148967;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132148968;
        public static int TextAppearance_Compat_Notification_Title = 2132148969;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132148970;
        public static int Widget_Compat_NotificationActionContainer = 2132149414;
        public static int Widget_Compat_NotificationActionText = 2132149415;
        public static int Widget_Support_CoordinatorLayout = 2132149726;
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int[] CoordinatorLayout = {2130969357, 2130969914};
        public static int[] CoordinatorLayout_Layout = {16842931, 2130969373, 2130969374, 2130969375, 2130969424, 2130969437, 2130969438};
        public static int[] FontFamily = {2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969209, 2130969218, 2130969219, 2130969220, 2130970200};
    }
}
