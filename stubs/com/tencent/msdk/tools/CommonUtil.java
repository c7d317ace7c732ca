package com.tencent.msdk.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Sign-in/share SDK stand-in: image helpers. */
public class CommonUtil {
    /** PNG bytes of the bitmap; no bytes for a null bitmap (a drawable that was not found). */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
