/*
 * Walks a series of TV UI components, one after another, on a single Robolectric activity whose
 * content is the black FrameLayout root, acting as the host that shows, updates, keys and hides
 * each one. After every step, show() runs the main looper, prints the visible tree and writes a
 * numbered PNG. press() sends a key down and up through the activity and supplies the focus move
 * itself when a right arrow goes unused. The step counter is shared by all steps, so PNG names
 * follow call order. countDown lives in a field so that show() can also draw that dialog's
 * separate window once it exists.
 */
package com.elraro.tv.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVScreenDisplayUIData;
import com.elraro.tv.ui.countdown.CountDownDialog;
import com.elraro.tv.ui.dialog.SkyTVDialog;
import com.elraro.tv.ui.leftepg.SkyEPGAdapter;
import com.elraro.tv.ui.leftepg.SkyEPGData;
import com.elraro.tv.ui.screendisplay.ScreenDisplayRadioView;
import com.elraro.tv.ui.screendisplay.ScreenDisplayViewImple;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.skyworth.ui.api.SkyDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the TV host's part for each TV UI component on a 1920x1080 screen: prints what a viewer
 * sees after every step and writes a PNG of the screen to target/example/.
 * Run with: mvn -B test -Dtest=TvUiExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvUiExample {
    /**
     * Context for every component, and the target of press(), which dispatches each key through
     * its window.
     */
    private Activity activity;
    /**
     * Parent view for the dialog and the in-window components; show() measures it to exactly
     * 1920x1080 and draws it into the PNG.
     */
    private FrameLayout root;
    /**
     * Null until the CountDownDialog step; show() checks for null and then for isShowing before
     * drawing its window.
     */
    private CountDownDialog countDown;
    /**
     * Raised before each header, so the first show() prints "--- 1" and writes a file prefixed
     * "01-".
     */
    private int step = 0;

    @Test
    public void run() throws IOException {
        // setup() takes the activity through create, start and resume, so it has a live window
        // that key events can reach.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        // Screen areas that no component covers come out black in the PNG, because root is drawn
        // onto an empty bitmap.
        root.setBackgroundColor(Color.BLACK);
        activity.setContentView(root);

        // SkyTVDialog: two tips, two buttons; the user moves to the second button and presses OK.
        SkyDialogView.OnDialogOnKeyListener dialogListener = new SkyDialogView.OnDialogOnKeyListener() {
            // Logs every key that the dialog hands to the listener and reports it as handled by
            // returning true.
            public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
                System.out.println("  listener: onDialogOnKeyEvent " + keyName(keyCode));
                return true;
            }
            public void onFirstBtnOnClickEvent() {
                System.out.println("  listener: onFirstBtnOnClickEvent");
            }
            public void onSecondBtnOnClickEvent() {
                System.out.println("  listener: onSecondBtnOnClickEvent");
            }
        };
        // A shared instance: init gives it root as the parent to add into and the activity as
        // context, and both showTvDialog calls below reuse it.
        SkyTVDialog dialog = SkyTVDialog.getInstance();
        dialog.init(root, activity);
        dialog.showTvDialog("Delete all channels?", "The channel list will be empty.", "Keep", "Delete", dialogListener);
        show("dialog shown");
        // If the dialog does not consume DPAD_RIGHT, press() moves focus to the right itself, so
        // the following DPAD_CENTER lands on the second button.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        show("dialog after DPAD_RIGHT, DPAD_CENTER (second button)");
        // The dialog is shown again on the same instance so that BACK is tried on a freshly opened
        // dialog.
        dialog.showTvDialog("Delete all channels?", "The channel list will be empty.", "Keep", "Delete", dialogListener);
        show("dialog shown again");
        press(KeyEvent.KEYCODE_BACK);
        show("dialog after BACK");

        // SignalStateMenu: searching, no signal, then the power-off countdown and a key press.
        SignalStateMenu.SignalStateListener signalListener = new SignalStateMenu.SignalStateListener() {
            // This one listener is also handed to the CountDownDialog below, so its output lines
            // may come from either component.
            public void onCountDownExit() {
                System.out.println("  listener: onCountDownExit");
            }
            public void onNoSignal(boolean isNoSignal) {
                System.out.println("  listener: onNoSignal " + isNoSignal);
            }
            public void resetTimer() {
                System.out.println("  listener: resetTimer");
            }
        };
        // A view added to root; each show call below switches its state in place rather than
        // adding a new view.
        SignalStateMenu signal = new SignalStateMenu(activity);
        signal.setSignalStateListener(signalListener);
        root.addView(signal);
        signal.showSignalSearchMenu("Searching for a signal...", "DVB-C");
        show("signal search");
        signal.showNosignalMenu("No signal", "DVB-C");
        show("no signal");
        signal.showCountdownText("The TV turns off in 60 seconds");
        show("no signal with countdown");
        // The key goes through the activity, so any listener line that it triggers is printed
        // before the host hides the countdown text itself.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        signal.hideCountdownText();
        show("after a key press, hideCountdownText");
        signal.hideMenu(true);
        show("signal back, hideMenu(true)");

        // CountDownDialog: its own bottom-right window over the screen.
        countDown = new CountDownDialog(activity);
        // Shares signalListener with SignalStateMenu.
        countDown.setSignalStateListener(signalListener);
        countDown.showCountdownText("60");
        show("countdown dialog");
        countDown.updateCountdownText("59");
        show("countdown dialog updated");
        System.out.println("  press DPAD_CENTER");
        // The dialog has its own window, so the key is dispatched to it directly; press() would
        // send it to the activity's window instead, which is why the key name is printed by hand
        // above.
        countDown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        show("countdown dialog after a key press");

        // ScreenDisplayViewImple: channel info of a DVB-C channel, then a skipped analogue one.
        ScreenDisplayViewImple info = ScreenDisplayViewImple.getInstance(activity);
        // getRootView() is added to root so that show() draws it together with everything else.
        root.addView(info.getRootView());
        // The second argument is false here and true in the ATV update below, whose step title
        // calls that channel skipped; the two programmes start today at 08:00 and 08:30.
        info.update(new DTVScreenDisplayUIData("12 City News", false, Color.WHITE,
                Arrays.asList("DVB-C 259 MHz", "64 QAM 6875 kS/s", "Signal 78%"), Source.DVBC(),
                Arrays.asList(new Programme("Morning Report", today(8, 0)), new Programme("Weather", today(8, 30))),
                true));
        show("channel info, DVB-C with EPG");
        info.update(new ScreenDisplayUIData("3 Analogue", true, Color.WHITE, Arrays.asList("PAL D/K"), new Source("ATV")));
        show("channel info, skipped ATV channel (title red)");
        info.hideScreenDispalyView();
        show("channel info hidden");

        // ScreenDisplayRadioView: a radio channel shown, updated and hidden.
        ScreenDisplayRadioView radio = ScreenDisplayRadioView.getInstance(activity);
        // MATCH_PARENT makes the radio view fill the whole 1920x1080 root.
        root.addView(radio.getRootView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        radio.showRadioView("101", "Classic Radio", "Now: Morning Concert", "Next: News at nine");
        show("radio shown");
        radio.updateRadioView("102", "Jazz Radio", "Now: Blue Hour", "Next: Late Session");
        show("radio updated");
        radio.hideRadioView();
        show("radio hidden");

        // Three empty items; getCount() is only printed, and no screen is drawn for the adapter.
        SkyEPGAdapter adapter = new SkyEPGAdapter(Arrays.asList(new SkyEPGData(), new SkyEPGData(), new SkyEPGData()));
        System.out.println("--- SkyEPGAdapter over 3 items: getCount() = " + adapter.getCount());
    }

    /**
     * Today's date with the given hour and minute; seconds and milliseconds keep their current
     * values, so today(8, 30) gives 08:30:ss.mmm of the current day.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** A remote-control key: to the focused view, and as the window does, an unused arrow moves focus. */
    private void press(int keyCode) {
        System.out.println("  press " + keyName(keyCode));
        // True when some view or the activity consumed the key-down; only this result decides the
        // fallback focus move below.
        boolean used = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key-up is sent too, for views that act on release; its result is ignored.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Searched after the key has been dispatched, from whatever holds focus at that point; the
        // result is null when nothing in root is focused.
        View next = root.findFocus() == null ? null : root.findFocus().focusSearch(View.FOCUS_RIGHT);
        if (!used && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && next != null) {
            next.requestFocus(View.FOCUS_RIGHT);
        }
        idle();
    }

    /**
     * Scans the public fields of KeyEvent and returns the first KEYCODE_ constant whose value
     * matches, with its 8-character prefix removed: KEYCODE_DPAD_CENTER becomes DPAD_CENTER. An
     * unknown code is printed as its number.
     */
    private static String keyName(int keyCode) {
        for (java.lang.reflect.Field field : KeyEvent.class.getFields()) {
            try {
                if (field.getName().startsWith("KEYCODE_") && field.getInt(null) == keyCode) {
                    return field.getName().substring(8);
                }
            } catch (IllegalAccessException e) {
                // The fields scanned are public, so reading them is not expected to fail.
                throw new AssertionError(e);
            }
        }
        return String.valueOf(keyCode);
    }

    /**
     * Runs the main-looper tasks that are due at the current clock time without moving the clock
     * forward, so messages posted with a delay stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the posted messages, prints the shown texts and writes a PNG of the screen. */
    private void show(String title) throws IOException {
        // Lets posted UI changes take effect before the tree is printed and drawn.
        idle();
        step++;
        System.out.println("--- " + step + " " + title);
        print(root, "  ");
        // Explicit measure and layout make the bitmap show root at exactly the screen size,
        // whether or not a layout pass is pending.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (countDown != null && countDown.isShowing()) {
            // The countdown is a window of its own at the bottom right of the screen.
            View window = countDown.getWindow().getDecorView();
            System.out.println("  countdown window:");
            print(window, "    ");
            // Moves the window's bottom-right corner onto the screen's corner; a 400x200 window
            // would be drawn starting at (1520, 880).
            canvas.translate(1920 - window.getWidth(), 1080 - window.getHeight());
            window.draw(canvas);
        }
        // Each run of non-alphanumeric characters becomes one dash, so step 2 gives
        // "02-dialog-after-DPAD-RIGHT-DPAD-CENTER-second-button-.png".
        String name = String.format("%02d-%s.png", step, title.replaceAll("[^a-zA-Z0-9]+", "-"));
        File file = new File("target/example", name);
        // Creates target/example on first use; an existing file from an earlier run is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + file);
    }

    /** Shown texts with their colours and images, marking the view with focus. */
    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // True only for the focused view itself; findFocus on a parent would return a descendant
        // instead.
        String focus = view.findFocus() == view ? "  <- focus" : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // The colour is printed as eight hex ARGB digits, so opaque white shows as #ffffffff.
            System.out.println(indent + "\"" + text.getText() + "\" " + String.format("#%08x", text.getCurrentTextColor())
                    + focus);
        } else if (view instanceof ImageView
                && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "]" + focus);
        } else if (!focus.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + focus);
        }
        // Children are printed at the same indent, giving a flat list in drawing order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
