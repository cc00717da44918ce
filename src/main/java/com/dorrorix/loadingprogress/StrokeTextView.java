package com.dorrorix.loadingprogress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/** The tips' button text: a TextView whose letters carry a dark outline. */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius-3 black shadow at no offset spreads evenly around each letter.
        setShadowLayer(3, 0, 0, Color.BLACK);
    }
}
