package com.valvirio.mevius;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IconUtilities {
    /**
     * The application's icon resource id.
     */
    public static int getIconId(Context context) {
        return context.getApplicationInfo().icon;
    }

    /**
     * The application's icon as a Bitmap, or null where it cannot be decoded.
     */
    public static Bitmap getLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), getIconId(context));
    }
}
