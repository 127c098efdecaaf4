package com.torbelix.android.widgets;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {
    }
    public static int empty_drawable = 0x7f08067f;

    public static int preview_blog_news_widget = 0x7f0808d0;

    public static int preview_dw_widget = 0x7f0808d1;

    public static int preview_dw_widget_box = 0x7f0808d2;

    public static int preview_fav_sites_widget = 0x7f0808d3;

    public static int preview_fav_sites_widget_neutral = 0x7f0808d4;

    public static int preview_search_widget = 0x7f0808d5;

    public static int preview_search_widget_box = 0x7f0808d6;

    public static int preview_search_widget_box_neutral = 0x7f0808d7;

  }
}
