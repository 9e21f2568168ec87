// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads, not used here): a plain,
// empty frame that, like a banner with no ad loaded, takes no height. Loading a request shows nothing, and no
// network call is made.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
