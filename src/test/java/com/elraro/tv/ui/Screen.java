package com.elraro.tv.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.tv.ui.signalseach.SignalStateMenu;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The host's side in the tests: an Activity whose content is one FrameLayout, and what it shows. */
public final class Screen {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FrameLayout root = new FrameLayout(activity);

    public Screen() {
        activity.setContentView(root);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote-control key press (down and up) sent to the focused view. */
    public void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** A SignalStateListener that writes each call it gets into heard. */
    public static SignalStateMenu.SignalStateListener signalListener(List<String> heard) {
        return new SignalStateMenu.SignalStateListener() {
            public void onCountDownExit() {
                heard.add("countDownExit");
            }
            public void onNoSignal(boolean isNoSignal) {
                heard.add("noSignal " + isNoSignal);
            }
            public void resetTimer() {
                heard.add("resetTimer");
            }
        };
    }

    /** The non-empty texts a viewer sees under view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : shownTexts(view, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The shown TextView under view that reads text. */
    public static TextView text(View view, String text) {
        for (TextView shown : shownTexts(view, new ArrayList<>())) {
            if (shown.getText().toString().equals(text)) {
                return shown;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\" in " + texts(view));
    }

    private static List<TextView> shownTexts(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
