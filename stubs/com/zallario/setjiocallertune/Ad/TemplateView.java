// Stand-in for the ad service's native ad template: a plain, empty FrameLayout usable from layouts.
package com.zallario.setjiocallertune.Ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
