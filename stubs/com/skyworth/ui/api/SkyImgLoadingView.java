// Small working replacement for the maker's UI SDK, which can't be had: a view that plays the
// given drawables as a frame animation.
package com.skyworth.ui.api;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

public class SkyImgLoadingView extends ImageView {
    private AnimationDrawable animation = new AnimationDrawable();

    public SkyImgLoadingView(Context context) {
        super(context);
    }

    /** Each drawable is shown for frameMillis, in list order, and the animation repeats. */
    public void initFrameAnim(List<Drawable> frames, int frameMillis) {
        animation = new AnimationDrawable();
        for (Drawable frame : frames) {
            animation.addFrame(frame, frameMillis);
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
    }

    public void startAnim() {
        animation.start();
    }

    public void stopAnim() {
        animation.stop();
    }
}
