/*
 * Builds a remote-control time entry row with a label, two-digit hour and minute fields, and a
 * seconds field in hour-minute-second mode, sized from design units divided by the screen
 * resolution factor. The caller sets the mode and then calls createView to build the child views.
 * Only after that can setMark, setTime and the value setters be used, and getTime reads the fields
 * back as a zero-padded HHmm or HHmmss string. Input filters keep each field in range while
 * typing. Per-field key listeners move focus between fields at the cursor edges and pass up, down
 * and other keys on to the parent view. Focus that enters the picker is redirected to the hour
 * field, and each focused field moves the shared focus frame over itself.
 */
package com.elraro.tv.ca.external.digital.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.MyFocusFrame;
import com.elraro.tv.ca.external.digital.UIViewService;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * Created in createView. The seconds field stays null unless mode was HOUR_MINUTE_SECOND_MODE
     * at that time, so the methods below check it for null before using it.
     */
    private EditText hourEditText, minuteEditText, secondEditText;

    /**
     * Colon separators; the second one exists only in hour-minute-second mode, like the seconds
     * field.
     */
    private TextView firstPointTextView, secondPointTextView;

    private String hourValue, minuteValue, secondValue;

    /**
     * Label text, shown in txtLabel by setMark.
     */
    private String mark;

    private TextView txtLabel = null;

    /**
     * Parsers used by setTime, one per mode, for strings such as "0930" or "093015".
     */
    private SimpleDateFormat hourMinuteModeDateFormat = new SimpleDateFormat("HHmm");

    private SimpleDateFormat hourMinuteSecondModeDateFormat = new SimpleDateFormat("HHmmss");

    private Context mContext;

    /**
     * Decides whether createView builds the seconds field and whether getTime and setTime use two
     * or three parts. It must be set before createView, because changing it later neither adds nor
     * removes the field.
     */
    private int mode = HOUR_MINUTE_MODE;

    public static int HOUR_MINUTE_MODE = 0;

    public static int HOUR_MINUTE_SECOND_MODE = 1;

    /**
     * Design sizes are divided by this factor to get pixels; for example, with a factor of 1.5 the
     * width 777 becomes 518. dipDiv does the same for text sizes.
     */
    private float resDiv = UIViewService.getResolutionDiv();

    private float dipDiv = UIViewService.getDipDiv();

    /**
     * Color used for field hints and for the label while no field has focus.
     */
    private int white_40 = Color.parseColor("#33FFFFFF");

    /**
     * True once focus entering the picker has been passed on to the hour field. onKeyDown clears
     * it, so the next entry redirects again.
     */
    private boolean focusIn = false;

    public int getMode() {
        return mode;
    }

    public TextView getSecondPointTextView() {
        return secondPointTextView;
    }

    public TextView getFirstPointTextView() {
        return firstPointTextView;
    }

    public EditText getHourEditText() {
        return hourEditText;
    }

    public EditText getMinuteEditText() {
        return minuteEditText;
    }

    public EditText getSecondEditText() {
        return secondEditText;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shared highlight that is moved over whichever field has focus. It is set by the constructor
     * or by setFocusChangeFrame.
     */
    MyFocusFrame focusFrame = null;

    /**
     * Replaces the focus frame and shows it at once, before any field has positioned it.
     */
    public void setFocusChangeFrame(MyFocusFrame focusFrame) {
        this.focusFrame = focusFrame;
        this.focusFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the context and frame and registers itself for its own focus changes. No child
     * views exist until createView is called, so the setters must wait until then.
     */
    public TimePickerView(Context context, MyFocusFrame focusFrame) {
        super(context);
        this.focusFrame = focusFrame;

        mContext = context;
        this.setOnFocusChangeListener(this);
    }

    /**
     * Clears focusIn and passes every key to the parent's onKeyDown, so row navigation is decided
     * outside the picker. The parent must be a View, as the cast requires, and its result becomes
     * this view's result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SkyTVDebug.debug("TimePickerView onKeyDown");
        focusIn = false;
        return ((View) this.getParent()).onKeyDown(keyCode, event);
    }

    /**
     * Adds the label at the left, then a time frame starting 273 design units in, with fields and
     * colons at fixed left margins, then a bottom line. Fields are 140 wide and colons 30, so hour
     * spans 0..140, the first colon 145..175, minutes 180..320, the second colon 325..355 and
     * seconds 360..500, each divided by resDiv.
     */
    public void createView() {
        FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams((int) (777.0f / resDiv),
                (int) (90.0f / resDiv));
        this.setLayoutParams(mainLp);

        txtLabel = new TextView(mContext);

        FrameLayout.LayoutParams lableLP = new FrameLayout.LayoutParams((int) (200.0f / resDiv),
                (int) (75.0f / resDiv));

        txtLabel.setTextSize((int) (36.0f / dipDiv));
        txtLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The label is disabled, and its color is set by the field focus listener as fields gain
        // or lose focus.
        txtLabel.setEnabled(false);

        this.addView(txtLabel, lableLP);

        FrameLayout timeFrame = new FrameLayout(mContext);

        FrameLayout.LayoutParams timeFrameLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (75.0f / resDiv));
        timeFrameLp.setMargins((int) (273.0f / resDiv), 0, 0, 0);
        this.addView(timeFrame, timeFrameLp);

        // Each filter rejects any edit that would leave its field out of range. The minute filter
        // array is reused for the seconds field.
        InputFilter[] hourFilters = { new HourInputFilter() };
        InputFilter[] minuteFilters = { new MinuteInputFilter() };

        hourEditText = new EditText(mContext);
        hourEditText.setFilters(hourFilters);
        hourEditText.setHintTextColor(white_40);
        hourEditText.setPadding(0, (int) (1.0f / resDiv), 0, 0);
        hourEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only key-down events are handled; key-up events fall through to return false, so the
        // EditText still sees them. Up and down are passed to the parent and consumed. This field
        // has no left case, so left goes to the default branch like any other key.
        hourEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                SkyTVDebug.debug("edtText onKeyDown" + keyCode + ":" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            onKeyDown(keyCode, event);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        {
                            // Move to the minute field once the cursor is at the end
                            int pos = hourEditText.getSelectionStart();
                            SkyTVDebug.debug("wxf1 pos=" + pos + ":::textlen="
                                    + hourEditText.getText().toString().length());
                            if (hourEditText.getText().toString().length() == pos) {
                                minuteEditText.requestFocus();
                                return true;
                            }
                        }

                        // When the cursor is not at the end, this returns false so the EditText
                        // moves its cursor right itself.
                        break;
                        default:
                            // Other keys, digits included, are also sent to onKeyDown, which
                            // clears focusIn and forwards them to the parent. The false return
                            // still leaves the key to the EditText.
                            onKeyDown(keyCode, event);
                            break;
                    }
                }
                return false;
            }

        });
        // Shared listener that moves the focus frame, hides the field background and brightens the
        // label while the field has focus.
        hourEditText.setOnFocusChangeListener(timeWidgtFocusChangeListener);
        // Unfocused background; the focus listener removes it on focus and restores it on blur.
        hourEditText.setBackgroundResource(R.drawable.edit_nofocus_noblank);
        hourEditText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hourEditLp = new FrameLayout.LayoutParams(
                (int) (140.0f / resDiv), FrameLayout.LayoutParams.MATCH_PARENT);
        timeFrame.addView(hourEditText, hourEditLp);
        firstPointTextView = new TextView(mContext);
        firstPointTextView.setText(":");
        firstPointTextView.setTextSize((int) (36.0f / dipDiv));
        firstPointTextView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams pointLP1 = new FrameLayout.LayoutParams(
                (int) (30.0f / resDiv), FrameLayout.LayoutParams.MATCH_PARENT);
        pointLP1.setMargins((int) (145.0f / resDiv), 0, 0, 0);
        timeFrame.addView(firstPointTextView, pointLP1);

        minuteEditText = new EditText(mContext);
        minuteEditText.setFilters(minuteFilters);
        minuteEditText.setHintTextColor(white_40);
        minuteEditText.setPadding(0, (int) (1.0f / resDiv), 0, 0);
        minuteEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Up, down and default keys are handled as in the hour field, with cursor-edge moves
        // added. Left at position 0 goes to the hour field, and right at the end goes to the
        // seconds field.
        minuteEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                SkyTVDebug.debug("edtText onKeyDown" + keyCode + ":" + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            onKeyDown(keyCode, event);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        {
                            int pos = minuteEditText.getSelectionStart();
                            SkyTVDebug.debug("wxf1 pos=" + pos + ":::textlen="
                                    + hourEditText.getText().toString().length());
                            // Only at the start of the text; otherwise break returns false and the
                            // EditText moves the cursor left.
                            if (pos == 0) {
                                hourEditText.requestFocus();
                                return true;
                            }
                            break;
                        }

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        {
                            int pos = minuteEditText.getSelectionStart();
                            SkyTVDebug.debug("wxf1 pos=" + pos + ":::textlen="
                                    + minuteEditText.getText().toString().length());
                            // At the end of the text, right is consumed even in hour-minute mode,
                            // where there is no seconds field, so focus stays on the minute field.
                            if (minuteEditText.getText().toString().length() == pos) {
                                if (secondEditText != null) {
                                    secondEditText.requestFocus();
                                }
                                return true;
                            }
                            break;
                        }

                        default:
                            onKeyDown(keyCode, event);
                            break;
                    }
                }
                return false;
            }

        });
        minuteEditText.setGravity(Gravity.CENTER);
        minuteEditText.setOnFocusChangeListener(timeWidgtFocusChangeListener);
        minuteEditText.setBackgroundResource(R.drawable.edit_nofocus_noblank);

        FrameLayout.LayoutParams minuteEditLp = new FrameLayout.LayoutParams(
                (int) (140.0f / resDiv), FrameLayout.LayoutParams.MATCH_PARENT);
        minuteEditLp.setMargins((int) (180.0f / resDiv), 0, 0, 0);
        timeFrame.addView(minuteEditText, minuteEditLp);

        // Seconds parts are built only if mode was set to HOUR_MINUTE_SECOND_MODE before this
        // call.
        if (mode == HOUR_MINUTE_SECOND_MODE) {
            secondPointTextView = new TextView(mContext);
            secondPointTextView.setText(":");
            secondPointTextView.setTextSize((int) (36.0f / dipDiv));
            secondPointTextView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams pointLP2 = new FrameLayout.LayoutParams((int) (30.0f / resDiv),
                    FrameLayout.LayoutParams.MATCH_PARENT);
            pointLP2.setMargins((int) (325.0f / resDiv), 0, 0, 0);
            timeFrame.addView(secondPointTextView, pointLP2);

            secondEditText = new EditText(mContext);
            secondEditText.setGravity(Gravity.CENTER);
            secondEditText.setHintTextColor(white_40);
            secondEditText.setPadding(0, (int) (1.0f / resDiv), 0, 0);
            secondEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Last field in the row: left at position 0 returns to minutes, and right at position
            // 2 is consumed so focus cannot leave the row to the right.
            secondEditText.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    SkyTVDebug.debug("edtText onKeyDown" + keyCode + ":" + event.getAction());
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                onKeyDown(keyCode, event);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            {

                                int pos = secondEditText.getSelectionStart();
                                SkyTVDebug.debug("wxf1 pos=" + pos + ":::textlen="
                                        + hourEditText.getText().toString().length());
                                if (pos == 0) {
                                    minuteEditText.requestFocus();
                                    return true;
                                }
                                break;

                            }

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            {
                                int pos = secondEditText.getSelectionStart();
                                SkyTVDebug.debug("wxf1 pos=" + pos + ":::textlen="
                                        + hourEditText.getText().toString().length());
                                // Compares with 2, the most the filter allows, rather than with
                                // the text length. With fewer than two digits the key is therefore
                                // not consumed here.
                                if (2 == pos) {
                                    return true;
                                }
                                break;
                            }
                            default:
                                onKeyDown(keyCode, event);
                                break;
                        }
                    }
                    return false;
                }

            });

            secondEditText.setOnFocusChangeListener(timeWidgtFocusChangeListener);

            secondEditText.setBackgroundResource(R.drawable.edit_nofocus_noblank);
            // Seconds share the 0..59 minute filter.
            secondEditText.setFilters(minuteFilters);

            FrameLayout.LayoutParams secondEditLp = new FrameLayout.LayoutParams(
                    (int) (140.0f / resDiv), FrameLayout.LayoutParams.MATCH_PARENT);
            secondEditLp.setMargins((int) (360.0f / resDiv), 0, 0, 0);
            timeFrame.addView(secondEditText, secondEditLp);
        }

        //底部线条。。
        ImageView line = new ImageView(mContext);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        // One design unit high across the full width, placed 10 units above the bottom edge.
        FrameLayout.LayoutParams linePar = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (1.0f / resDiv),
                Gravity.BOTTOM);
        linePar.setMargins(0, 0, 0, (int) (10.0f / resDiv));
        this.addView(line, linePar);
    }

    /**
     * Styles each given field as 200 pixels wide and centered, with white text at size 40, numeric
     * input and an "00" hint. These sizes are raw values and are not divided by resDiv. Returns at
     * once on a null or empty argument.
     */
    private void reformatTimeEditText(EditText... editTexts) {
        if (editTexts == null || editTexts.length == 0)
            return;

        for (EditText editText : editTexts) {
            @SuppressWarnings("deprecation")
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            editText.setLayoutParams(layoutParams);
            editText.setTextSize(40f);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextColor(Color.WHITE);
            editText.setHint("00");
            editText.setFocusable(true);
        }
    }

    /**
     * Gives each separator a 40-pixel-wide layout and a centered colon. Does nothing for a null or
     * empty argument.
     */
    private void reformatPointTextView(TextView... textViews) {
        if (textViews == null || textViews.length == 0)
            return;

        for (TextView textView : textViews) {
            @SuppressWarnings("deprecation")
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(40,
                    LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
            textView.setLayoutParams(layoutParams);
            textView.setText(":");
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Pads each field to two digits through reformatTimeString and joins them; for example, hour
     * "7" with empty minutes gives "0700". Needs createView to have run, since the hour and minute
     * fields are used without a null check.
     */
    public String getTime() {
        String hourString = hourEditText.getText().toString();
        String minuteString = minuteEditText.getText().toString();
        // An empty string stands in when no seconds field was built. In hour-minute-second mode it
        // is then padded to "00".
        String secondString = secondEditText != null ? secondEditText.getText().toString() : "";

        hourString = reformatTimeString(hourString);
        minuteString = reformatTimeString(minuteString);

        String time;
        if (mode == HOUR_MINUTE_MODE) {
            time = hourString + minuteString;
        } else {
            secondString = reformatTimeString(secondString);
            time = hourString + minuteString + secondString;
        }
        return time;
    }

    /**
     * One character gets a leading zero, so "5" becomes "05". Two characters are kept as they are.
     * Any other length, including empty, gives "00".
     */
    private String reformatTimeString(String timeString) {
        String result = "00";
        if (timeString.length() == 1) {
            result = "0" + timeString;
        } else if (timeString.length() == 2) {
            result = timeString;
        }
        return result;
    }

    /**
     * Adds the same watcher to each field that exists, so it hears edits in any of them.
     */
    public void addTextChangedListener(TextWatcher afterTextChanged) {
        hourEditText.addTextChangedListener(afterTextChanged);
        minuteEditText.addTextChangedListener(afterTextChanged);
        if (secondEditText != null) {
            secondEditText.addTextChangedListener(afterTextChanged);
        }
    }

    /**
     * setText runs the value through the hour filter with an empty destination. A rejected value
     * such as "25" is therefore replaced by the empty string.
     */
    public void setHourValue(String hourValue) {
        hourEditText.setText(hourValue);
    }

    public void setMinuteValue(String minuteValue) {
        minuteEditText.setText(minuteValue);

    }

    public void setSecondValue(String secondValue) {
        if (secondEditText != null) {
            secondEditText.setText(secondValue);
        }
    }

    /**
     * Applies one size to every field and colon that exists; the label keeps its own size.
     */
    public void setTextSize(int textSize) {
        hourEditText.setTextSize(textSize);
        firstPointTextView.setTextSize(textSize);
        minuteEditText.setTextSize(textSize);
        if (secondPointTextView != null) {
            secondPointTextView.setTextSize(textSize);
        }
        if (secondEditText != null) {
            secondEditText.setTextSize(textSize);
        }
    }

    /**
     * Overridden so the drawable goes to the fields instead of the picker itself. The focus
     * listener restores edit_nofocus_noblank whenever a field loses focus, so this drawable lasts
     * only until a field's first focus change.
     */
    @Override
    public void setBackgroundResource(int resid) {
        hourEditText.setBackgroundResource(resid);
        minuteEditText.setBackgroundResource(resid);
        if (secondEditText != null) {
            secondEditText.setBackgroundResource(resid);
        }
    }

    public String getMark() {
        return mark;
    }

    /**
     * Needs createView to have run, since txtLabel is created there.
     */
    public void setMark(String mark) {
        this.mark = mark;
        txtLabel.setText(mark);
    }

    /**
     * Ignores null input and strings shorter than four characters. Otherwise it stores the mode
     * and parses with the matching format. In hour-minute mode, "0930" gives hour 9 and minute 30,
     * written unpadded as "9" and "30", which getTime pads back to "0930". On a parse error the
     * stack trace is printed and the fields keep their text.
     */
    public void setTime(String time, int mode) {
        if (time == null || time.length() < 4)
            return;

        this.mode = mode;

        if (mode == HOUR_MINUTE_MODE) {
            try {
                Date date = hourMinuteModeDateFormat.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // HOUR_OF_DAY returns the 0..23 hour that the HH pattern was parsed into, matching
                // the hour filter's range.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                hourEditText.setText(hour + "");
                minuteEditText.setText(minute + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Date date = hourMinuteSecondModeDateFormat.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);

                hourEditText.setText(hour + "");
                minuteEditText.setText(minute + "");
                if (secondEditText != null) {
                    secondEditText.setText(second + "");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listener for the picker container only; the fields use timeWidgtFocusChangeListener.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        SkyTVDebug.debug("time spicker item get focus: " + hasFocus + " already in ? :" + focusIn);
        if (hasFocus) {
            if (!focusIn) {
                // Hand the focus on to the hour field when the picker itself is entered
                focusIn = true;
                // Posted so that the request runs after the current focus change has finished
                // dispatching.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        hourEditText.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Shared by every field. On focus it removes the field background, brightens the label, and
     * posts a task that puts the cursor at the end and moves the focus frame. On blur it restores
     * the unfocused background and dims the label.
     */
    private View.OnFocusChangeListener timeWidgtFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            SkyTVDebug.debug("time spicker editText get focus" + hasFocus + ":" + focusIn);
            if (hasFocus) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ((EditText) v).setSelection(((EditText) v).getText().length());
                        // The frame's x is the field's left plus the lefts of the time frame and
                        // this picker, and its y adds their tops plus a fixed 29. Both branches
                        // set the same position; only the first call also shows the frame.
                        if (!focusFrameInit) {
                            focusFrameInit = true;
                            focusFrame.initStarPosition(
                                    ((View) v.getParent()).getLeft()
                                            + ((View) v.getParent().getParent()).getLeft()
                                            + v.getLeft(), ((View) v.getParent()).getTop()
                                            + ((View) v.getParent().getParent()).getTop() + v.getTop()
                                            + 29, v.getWidth(), v.getHeight());
                            focusFrame.setVisibility(View.VISIBLE);
                        } else {
                            focusFrame.initStarPosition(
                                    ((View) v.getParent()).getLeft()
                                            + ((View) v.getParent().getParent()).getLeft()
                                            + v.getLeft(), ((View) v.getParent()).getTop()
                                            + ((View) v.getParent().getParent()).getTop() + v.getTop()
                                            + 29, v.getWidth(), v.getHeight());
                        }
                    }
                });
                v.setBackgroundDrawable(null);
                txtLabel.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundResource(R.drawable.edit_nofocus_noblank);

                txtLabel.setTextColor(white_40);
            }
        }
    };
    /**
     * Set on the first field focus; later focus changes only move the frame.
     */
    private boolean focusFrameInit = false;

    // Accepts the edit only if the result is at most two digits with a value of 0..23
    class HourInputFilter implements InputFilter {

        /**
         * Builds the text the edit would produce by splicing src into dest between dstart and
         * dend; for example, dest "2" with "5" typed at 1 gives "25". Returning null accepts the
         * edit. Returning dest.subSequence(dstart, dend) keeps the text that would have been
         * replaced, so the field stays unchanged. So "25" is rejected and "23" accepted.
         */
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            CharSequence sequence = null;
            StringBuffer edited = new StringBuffer(dest.toString());
            String src_str = src.toString();
            edited.replace(dstart, dend, src_str);

            String dest_str = edited.toString();
            SkyTVDebug.debug("HourInputFilter", "dest_str:" + dest_str + "src:" + src
                    + ",start:" + start + ",end:" + end + ",dest:" + dest
                    + ",dstart:" + dstart + ",dend:" + dend);

            // More than two characters is rejected without looking at the digits.
            if (dest_str.length() <= 2) {
                for (int i = 0; i < dest_str.length(); i++) {
                    // Any non-digit character rejects the edit, which also keeps parseInt from
                    // throwing.
                    if (dest_str.charAt(i) < '0' || dest_str.charAt(i) > '9') {
                        return dest.subSequence(dstart, dend);
                    }
                }

                if (!dest_str.equals("")) {
                    int dest_int = Integer.parseInt(dest_str);
                    if (dest_int >= 0 && dest_int <= 23) {
                        sequence = null;
                    } else {
                        sequence = dest.subSequence(dstart, dend);
                    }
                } else {
                    // An empty result, such as after deleting every digit, is accepted so the
                    // field can be cleared.
                    sequence = null;
                }
            } else {
                sequence = dest.subSequence(dstart, dend);
            }

            return sequence;
        }

    }

    // Accepts the edit only if the result is at most two digits with a value of 0..59
    class MinuteInputFilter implements InputFilter {

        /**
         * Follows the same splice-and-check steps as the hour filter, with an upper bound of 59.
         * For example, "5" then "9" gives "59" and is accepted, while "6" typed after "6" gives
         * "66" and is rejected.
         */
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            CharSequence sequence = null;
            StringBuffer edited = new StringBuffer(dest.toString());
            String src_str = src.toString();
            edited.replace(dstart, dend, src_str);

            String dest_str = edited.toString();
            SkyTVDebug.debug("HourInputFilter", "dest_str:" + dest_str + "src:" + src
                    + ",start:" + start + ",end:" + end + ",dest:" + dest
                    + ",dstart:" + dstart + ",dend:" + dend);

            if (dest_str.length() <= 2) {
                for (int i = 0; i < dest_str.length(); i++) {
                    if (dest_str.charAt(i) < '0' || dest_str.charAt(i) > '9') {
                        return dest.subSequence(dstart, dend);
                    }
                }

                if (!dest_str.equals("")) {
                    int dest_int = Integer.parseInt(dest_str);
                    // Two digits cap the value at 99, so only 60..99 reach the rejecting branch.
                    if (dest_int >= 0 && dest_int <= 59) {
                        sequence = null;
                    } else {
                        sequence = dest.subSequence(dstart, dend);
                    }
                } else {
                    sequence = null;
                }
            } else {
                sequence = dest.subSequence(dstart, dend);
            }

            return sequence;
        }

    }

}
