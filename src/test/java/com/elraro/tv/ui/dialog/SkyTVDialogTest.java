/*
 * Checks SkyTVDialog's round trip: each showTvDialog puts its two tips and two button labels under
 * the root with the first button focused. Each of four ways out hides the dialog again while the
 * listener hears what happened. BACK and MENU reach onDialogOnKeyEvent, while clicking the first
 * or second button reaches that button's own click callback.
 */
package com.elraro.tv.ui.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elraro.tv.ui.Screen;
import com.skyworth.ui.api.SkyDialogView.OnDialogOnKeyListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SkyTVDialogTest {

    // SkyTVDialog is a singleton for the whole run, so this is its only test.
    @Test
    public void showsItsTextsAndReportsBackMenuAndEachButton() {
        Screen screen = new Screen();
        List<String> heard = new ArrayList<>();
        OnDialogOnKeyListener listener = new OnDialogOnKeyListener() {
            public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
                heard.add("key " + keyCode);
                return true;
            }
            public void onFirstBtnOnClickEvent() {
                heard.add("first");
            }
            public void onSecondBtnOnClickEvent() {
                heard.add("second");
            }
        };
        SkyTVDialog dialog = SkyTVDialog.getInstance();
        // The assertions look for the dialog's texts under screen.root, so the dialog must draw
        // inside the root given here.
        dialog.init(screen.root, screen.activity);

        for (String action : asList("BACK", "MENU", "OK", "Cancel")) {
            dialog.showTvDialog("Delete all channels?", "It can't be undone.", "OK", "Cancel", listener);
            Screen.idle();
            assertEquals(asList("Delete all channels?", "It can't be undone.", "OK", "Cancel"), Screen.texts(screen.root));
            // The first button must be focused on every show, including after an earlier dismiss.
            assertTrue(Screen.text(screen.root, "OK").isFocused());
            if (action.equals("BACK")) {
                screen.press(KeyEvent.KEYCODE_BACK);
            } else if (action.equals("MENU")) {
                screen.press(KeyEvent.KEYCODE_MENU);
            } else {
                Screen.text(screen.root, action).performClick();
            }
            Screen.idle();
            // The action is the failure message, naming the round that left something visible.
            assertEquals(action, asList(), Screen.texts(screen.root));
        }
        // Screen.press sends both down and up, yet each key appears only once here.
        assertEquals(asList("key " + KeyEvent.KEYCODE_BACK, "key " + KeyEvent.KEYCODE_MENU, "first", "second"), heard);
    }
}
