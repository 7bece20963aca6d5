/*
 * A ProgressBar subclass used as a loading indicator, with only the two-argument constructor that
 * layout inflation calls.
 */
package com.telvimex.View.AVLoadingIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// 로딩 표시 (indeterminate ProgressBar)
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
