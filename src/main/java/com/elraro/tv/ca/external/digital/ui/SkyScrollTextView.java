/*
 * Draws the view's text as a marquee moving right to left, advancing it by speed pixels on each
 * onDraw and calling invalidate to keep redrawing. init must run before scrolling, because it
 * measures the text and the view and sets the start and end offsets of a pass. startScroll() runs
 * one pass, plus one more for each updateScroll that arrives during the run, then sets showOver.
 * startScroll(int) sends a StartTime menu command, runs the given number of passes, then sends
 * EndTime and hides the view. The scroll offset and running flag are saved and restored with the
 * view's instance state.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.skyworthdigital.menu.MenuData;
import com.skyworthdigital.menu.SkMenuManager;
import com.elraro.tv.ca.external.digital.MenuAdapter;
import com.elraro.tv.utils.SkyTVDebug;

public class SkyScrollTextView extends TextView {
    public static final String TAG = "SkyScrollTextView";
    private static final int METHOD_ERROR = 0;
    private static final int METHOD_NO_PARAMETER = 1;
    private static final int METHOD_CYCLES = 2;
    private Context mContext;
    private int mMethod = METHOD_ERROR;

    private float textLength = 0.0f;// 文本长度
    private float viewWidth = 0.0f;
    private float	  step = 0.0f;// 文本距离(滚动偏移量)
    private float     y = 0.0f;// 文本高度
    private float viewPlusTextLen = 0.0f;
    private float viewPlusDTextLen = 0.0f;
    public  boolean isStarting = false;// 是否开始滚动
    private Paint    paint = null;// 绘图样式
    private String   content = "";// 文本内容
    private boolean mbShowOver = false;
    private float speed = 2.5f;// 滚动速度
    private int     textColor = 0;

    private int mCycleMax = 0;
    private int mCycleCnt = 0;

    public SkyScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public SkyScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SkyScrollTextView(Context context) {
        super(context);
        mContext = context;
    }

    public void init() {
        // The window manager comes from the adapter's host context rather than mContext, and init
        // uses it only when the view has no width yet.
        WindowManager wm = (WindowManager) MenuAdapter.mCtx.hostContext.getSystemService(Context.WINDOW_SERVICE);
        init(wm);
    }

    private void init(WindowManager wm) {
        paint = getPaint();
        content = getText().toString();
        textLength = paint.measureText(content);
        viewWidth = this.getWidth();
        // A width of 0 means the view is not laid out yet, so the display width is used and the
        // text still starts off the right edge.
        if (viewWidth == 0 && wm != null) {
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            viewWidth = outSize.x;
        }
        mbShowOver = false;
        // The text is drawn at x = viewPlusTextLen - step, so it starts at x = viewWidth. A pass
        // ends once step passes viewWidth + 2 * textLength, which puts x below -textLength. For
        // example, with a width of 1280, a text length of 200 and a speed of 2.5, a pass takes 592
        // frames.
        step = textLength;
        viewPlusTextLen = viewWidth + textLength;
        viewPlusDTextLen = viewWidth + textLength * 2;
        // The baseline is placed one text size below the top padding.
        y = getTextSize() + getPaddingTop();
        SkyTVDebug.debug(TAG, "textSize:"+getTextSize()+" PaddingTop="+getPaddingTop()+" y:"+y);
    }

    //字体大小动态调整的时候
    @Override
    public void setTextSize(float size) {
        float oldSize = getTextSize();
        // Re-measures only when the size really changes, because init recomputes every scroll
        // bound. size is in scaled pixels and getTextSize in pixels.
        if (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) != oldSize) {
            super.setTextSize(size);
            init();
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setTextColor(int color) {
        // paint is assigned only in init, so init must run before this is called.
        textColor = color;
        paint.setColor(color);
    }

    /**
     * mCycleMax starts at 0, so the run is one pass unless updateScroll extends it. No menu
     * command is sent in this mode.
     */
    public void startScroll() {
        mMethod = METHOD_NO_PARAMETER;
        mCycleMax = 0;
        mCycleCnt = 0;
        isStarting = true;
        mbShowOver = false;
        invalidate();
    }

    public void updateScroll(int nCMDCount) {
        // Another command that arrives while scrolling adds one more pass instead of restarting. A
        // count of -1 means a single pass without the StartTime and EndTime commands.
        synchronized(this) {
            if(!isStarting) {
                // Resets the offset so the new run starts from the right edge.
                step = textLength;
                this.setVisibility(View.VISIBLE);
                if (nCMDCount != -1) {
                    startScroll(nCMDCount);
                } else {
                    startScroll();
                }
            } else {
                mCycleMax++;
            }
        }
    }

    public void startScroll(int cycleCount) {
        mMethod = METHOD_CYCLES;
        // StartTime is sent before scrolling begins, and its EndTime is sent by stopScroll when
        // the last pass finishes.
        doDVTCmdStart();
        isStarting = true;
        // The count is checked after it is incremented, so 0 and 1 both give one pass, and 3 gives
        // three.
        mCycleMax = cycleCount;
        mCycleCnt = 0;
        invalidate();
    }

    public void setFlag() {
        mbShowOver = false;
    }

    private void doDVTCmdStart() {
        SkMenuManager.getSkMenuManager().doMenuCMD(MenuData.MenuCMD.StartTime);
    }

    private void doDVTCmdEnd() {
        SkMenuManager.getSkMenuManager().doMenuCMD(MenuData.MenuCMD.EndTime);
    }

    public void stopScroll() {
        // The next onDraw returns early, which ends the redraw loop and leaves the view blank.
        isStarting = false;
        doDVTCmdEnd();
        invalidate();
    }

    public boolean showOver() {
        return mbShowOver;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SavedState ss = new SavedState(p);

        // Only the offset and the running flag are saved, while mMethod and the cycle counters are
        // not.
        ss.step = step;
        ss.isStarting = isStarting;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that was not written by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        step = ss.step;
        isStarting = ss.isStarting;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the view shows no text while stopped, even though it is
        // visible.
        if (!isStarting) {
            return;
        }
        // 一次水平偏移量
        step += speed;
        canvas.drawText(this.getText().toString(), viewPlusTextLen - step, y, paint);
        synchronized(this) {
            // The text is now fully past the left edge, so the pass is counted and the offset
            // returns to the start.
            if (step > viewPlusDTextLen) {
                step = textLength;
                switch (mMethod) {
                case METHOD_NO_PARAMETER:
                    SkyTVDebug.debug(TAG, "METHOD_NO_PARAMETER");
                    // Each updateScroll during the pass added one more pass to mCycleMax.
                    if (mCycleCnt++ >= mCycleMax) {
                        // This mode neither sends EndTime nor hides the view, and showOver() now
                        // returns true.
                        isStarting = false;
                        mbShowOver = true;
                    }
                    break;
                case METHOD_CYCLES:
                    SkyTVDebug.debug(TAG, "METHOD_CYCLES");
                    mCycleCnt++;
                    if (mCycleCnt >= mCycleMax) {
                        stopScroll();
                        // The view is hidden after the last counted pass, and updateScroll makes
                        // it visible again for the next run.
                        this.setVisibility(View.GONE);
                    }
                    SkyTVDebug.debug(TAG, "mCycleCnt = " + mCycleCnt + "; mCycleMax = " + mCycleMax);
                    break;
                default:
                    SkyTVDebug.debug(TAG, "METHOD_ERROR");
                    break;
                }
            }
        }
        // Each frame schedules the next one, and this loop continues until isStarting is false.
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public float step;
        public boolean isStarting;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields must be read in the order writeToParcel wrote them: the flag as an int, then
            // the offset.
            isStarting = (in.readInt() == 1);
            step = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isStarting ? 1 : 0);
            out.writeFloat(step);
        }

        /**
         * Parcelable needs this CREATOR to rebuild the saved state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
        = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
