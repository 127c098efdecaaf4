// Stand-in for the embedded browser engine's capture callback (com.torbelix.xwalk.refactor.XWalkGetBitmapCallback):
// status 0 with a bitmap on success, nonzero with null on failure.
package com.torbelix.xwalk.refactor;

import android.graphics.Bitmap;

public abstract class XWalkGetBitmapCallback {
    public abstract void onFinishGetBitmap(Bitmap bitmap, int status);
}
