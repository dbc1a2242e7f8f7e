// Stand-in for the AdMob ad service, which no registry here serves: a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fetches no ad. */
    public void loadAd(AdRequest request) {
    }
}
