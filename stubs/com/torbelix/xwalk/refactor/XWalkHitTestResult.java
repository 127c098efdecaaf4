// Stand-in for the embedded browser engine's hit test result (com.torbelix.xwalk.refactor.XWalkHitTestResult).
package com.torbelix.xwalk.refactor;

public class XWalkHitTestResult {
    public enum type { UNKNOWN_TYPE, ANCHOR_TYPE, SRC_ANCHOR_TYPE, IMAGE_TYPE, IMAGE_ANCHOR_TYPE, SRC_IMAGE_ANCHOR_TYPE }

    private final type hitType;
    private final String href;
    private final String imgSrc;
    private final String anchorText;

    public XWalkHitTestResult(type hitType, String href, String imgSrc, String anchorText) {
        this.hitType = hitType;
        this.href = href;
        this.imgSrc = imgSrc;
        this.anchorText = anchorText;
    }

    public type getType() {
        return hitType;
    }

    public String getHref() {
        return href;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getAnchorText() {
        return anchorText;
    }
}
