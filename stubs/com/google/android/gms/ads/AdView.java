// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads, not used here): a plain,
// empty view. Loading a request shows nothing, and no network call is made.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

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
