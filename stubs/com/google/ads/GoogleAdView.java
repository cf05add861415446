/*
 * Stand-in for the ad service's banner view, which cannot be had here. It reaches no network and
 * serves no ad: it shows the keywords it was asked to advertise as its text.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GoogleAdView extends TextView {

    public GoogleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAds(AdSenseSpec spec) {
        setText(spec.keywords);
    }
}
