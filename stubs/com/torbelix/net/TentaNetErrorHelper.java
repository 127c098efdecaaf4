// Stand-in for the embedded browser engine's error-page helper (com.torbelix.net.TentaNetErrorHelper): the
// app supplies brand, image and style of the error pages; XWalkView builds its error page from them.
package com.torbelix.net;

public class TentaNetErrorHelper {
    public interface ResourceProvider {
        String getAppBrand();

        String getErrorImage(int errorCode);

        String getErrorCss(int errorCode);
    }

    private static final TentaNetErrorHelper INSTANCE = new TentaNetErrorHelper();

    private volatile ResourceProvider provider;

    public static TentaNetErrorHelper getInstance() {
        return INSTANCE;
    }

    public void setResourceProvider(ResourceProvider provider) {
        this.provider = provider;
    }

    /** The error page for errorCode at url. */
    public String errorPage(int errorCode, String description, String url) {
        ResourceProvider p = provider;
        String brand = p == null ? "" : p.getAppBrand();
        String css = p == null ? "" : p.getErrorCss(errorCode);
        String image = p == null ? "" : p.getErrorImage(errorCode);
        return "<html><head><title>" + escape(url) + "</title><style>" + css + "</style></head><body>"
                + image + "<h1>" + escape(description) + "</h1><p>" + escape(url) + "</p><p>" + escape(brand)
                + "</p></body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
