package com.elraro.tv.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A single-line text that keeps scrolling: it reports itself focused, so the marquee runs without
 * focus.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
