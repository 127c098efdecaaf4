package com.torbelix.android.utils;

public final class R {
  public static final class bool {
    public static int portrait = 0x7f050009;
  }

  public static final class color {
    public static int accent = 0x7f060019;
    public static int background = 0x7f06002f;
    public static int color_accent = 0x7f0600af;
    public static int color_error = 0x7f0600b1;
    public static int color_on_accent = 0x7f0600b2;
    public static int color_on_error = 0x7f0600b5;
    public static int color_on_surface = 0x7f0600b6;
    public static int color_surface = 0x7f0600b9;
    public static int on_background = 0x7f060407;
  }

  public static final class dimen {
    public static int card_bg_gradient_radius = 0x7f070172;
    public static int card_icon_size = 0x7f07017a;
    public static int elevation_high = 0x7f070236;
    public static int icon_size_default = 0x7f070297;
    public static int icon_size_large = 0x7f07029a;
    public static int icon_size_med = 0x7f07029c;
    public static int icon_size_small = 0x7f0702a0;
    public static int location_list_flag_size = 0x7f0702e3;
  }

  public static final class drawable {
    public static int ic_apk_library_placeholder = 0x7f0806ef;
    public static int ic_apk_placeholder = 0x7f0806f0;
    public static int ic_audio_library_placeholder = 0x7f080701;
    public static int ic_audio_placeholder = 0x7f080702;
    public static int ic_chevron_left = 0x7f080719;
    public static int ic_chevron_right = 0x7f08071b;
    public static int ic_comic_library_placeholder = 0x7f080725;
    public static int ic_comics_placeholder = 0x7f080726;
    public static int ic_csv_placeholder = 0x7f08072a;
    public static int ic_document_library_placeholder = 0x7f080734;
    public static int ic_document_placeholder = 0x7f080735;
    public static int ic_docx_placeholder = 0x7f080737;
    public static int ic_download_complete_placeholder = 0x7f08073b;
    public static int ic_download_fail_placeholder = 0x7f08073d;
    public static int ic_download_progress_placeholder = 0x7f08073f;
    public static int ic_ebook_library_placeholder = 0x7f080749;
    public static int ic_ebook_placeholder = 0x7f08074a;
    public static int ic_folder_placeholder = 0x7f08078d;
    public static int ic_html_placeholder = 0x7f08079c;
    public static int ic_image_library_placeholder = 0x7f0807a1;
    public static int ic_image_placeholder = 0x7f0807a2;
    public static int ic_logo = 0x7f0807af;
    public static int ic_logo_mini_placeholder = 0x7f0807b3;
    public static int ic_mic = 0x7f0807ba;
    public static int ic_other_file_library_placeholder = 0x7f0807e5;
    public static int ic_other_file_placeholder = 0x7f0807e6;
    public static int ic_pdf_placeholder = 0x7f0807ea;
    public static int ic_psd_placeholder = 0x7f0807f7;
    public static int ic_rar_placeholder = 0x7f0807fa;
    public static int ic_search_realdeal = 0x7f08080c;
    public static int ic_txt_placeholder = 0x7f08082d;
    public static int ic_video_library_placeholder = 0x7f080836;
    public static int ic_video_placeholder = 0x7f080837;
    public static int ic_xlsx_placeholder = 0x7f080842;
    public static int ic_xml_placeholder = 0x7f080844;
    public static int ic_zip_placeholder = 0x7f08084a;
  }

  public static final class id {
    public static int deeplink_add_favorite_site = 0x7f0b01d0;
    public static int nav_device_wide = 0x7f0b03c2;
  }

  public static final class plurals {
    public static int mv_notification_copy_finished = 0x7f13001b;
    public static int mv_notification_decrypt_finished = 0x7f13001c;
    public static int mv_notification_download_failed = 0x7f13001d;
    public static int mv_notification_download_running = 0x7f13001e;
    public static int mv_notification_download_succeeded = 0x7f13001f;
    public static int mv_notification_encrypt_finished = 0x7f130020;
    public static int mv_notification_move_finished = 0x7f130021;
  }

  public static final class string {
    public static int hlt_apks = 0x7f150334;
    public static int hlt_audio = 0x7f150335;
    public static int hlt_comics = 0x7f150336;
    public static int hlt_documents = 0x7f150337;
    public static int hlt_ebooks = 0x7f150338;
    public static int hlt_images = 0x7f150339;
    public static int hlt_other = 0x7f15033a;
    public static int hlt_videos = 0x7f15033b;
    public static int language_iso_code = 0x7f15036e;
    public static int locstate_nonetwork = 0x7f15041b;
    public static int mv_notification_copy_progress = 0x7f1504c6;
    public static int mv_notification_decrypt_progress = 0x7f1504c7;
    public static int mv_notification_encrypt_progress = 0x7f1504c8;
    public static int mv_notification_move_progress = 0x7f1504c9;
    public static int mv_share_subject = 0x7f1504d3;
    public static int mv_share_title = 0x7f1504d4;
    public static int mv_title_root_local = 0x7f1504d7;
    public static int mv_title_root_vault = 0x7f1504d8;
    public static int notification_channel_download_title = 0x7f150583;
    public static int notification_channel_vault_title = 0x7f15058b;
    public static int screen_orientation = 0x7f15073f;
    public static int screen_resolution = 0x7f150740;
    public static int screen_size = 0x7f150741;
    public static int screen_swidth = 0x7f150742;
  }
}
