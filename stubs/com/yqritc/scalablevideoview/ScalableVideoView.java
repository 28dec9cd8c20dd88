// Stand-in for ScalableVideoView, which no registry here serves: a plain view that inflates from a layout.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScalableVideoView extends View {
    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
