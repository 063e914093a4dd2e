/*
 * Checks the signal-state menu through its screens: the background screen shows no text, and the
 * search screen shows the source and the hint. The no-signal screen shows only its hint and tells
 * the listener noSignal true. A countdown added on top takes focus, a centre key press on it
 * reports countDownExit, and hideMenu(true) makes the menu GONE.
 */
package com.elraro.tv.ui.signalseach;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.elraro.tv.ui.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SignalStateMenuTest {

    @Test
    public void screensAndCountdownShowTheirTextsAndCallTheListener() {
        Screen screen = new Screen();
        List<String> heard = new ArrayList<>();
        SignalStateMenu menu = new SignalStateMenu(screen.activity);
        menu.setSignalStateListener(Screen.signalListener(heard));
        // Added under the activity's root so that key presses dispatched to the activity can reach
        // the menu's focused view.
        screen.root.addView(menu);

        menu.showSignalStateBgMenu();
        Screen.idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(asList(), Screen.texts(screen.root));

        menu.showSignalSearchMenu("Searching for a signal", "DVB-C");
        Screen.idle();
        assertEquals(asList("DVB-C", "Searching for a signal"), Screen.texts(screen.root));

        menu.showNosignalMenu("No signal", "DVB-C");
        Screen.idle();
        assertEquals(asList("No signal"), Screen.texts(screen.root));
        assertEquals(asList("noSignal true"), heard);

        // The countdown takes focus from the hint without that counting as leaving no-signal.
        menu.showCountdownText("Power off in 60 s");
        Screen.idle();
        assertEquals(asList("No signal", "Power off in 60 s"), Screen.texts(screen.root));
        assertTrue(Screen.text(screen.root, "Power off in 60 s").isFocused());
        screen.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(asList("noSignal true", "countDownExit"), heard);

        menu.hideMenu(true);
        // Checked without idling, so hideMenu(true) must hide the menu at once.
        assertEquals(View.GONE, menu.getVisibility());
    }
}
