// Stand-in for the Umeng share SDK (not served): a picture of the app's resources.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) { }
}
