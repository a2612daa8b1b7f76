// Stand-in for com.facebook.ads.MediaView of the Facebook Audience Network SDK: the view that shows
// a native ad's image or video. Here it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
