/*
 * Checks the countdown dialog: showCountdownText opens it with the number and the power-off label,
 * and updateCountdownText changes only the number. A centre key sent to the dialog reports
 * resetTimer to the listener and dismisses the dialog.
 */
package com.elraro.tv.ui.countdown;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class CountDownDialogTest {

    @Test
    public void showsUpdatesAndOnAKeyResetsTheTimer() {
        Screen screen = new Screen();
        List<String> heard = new ArrayList<>();
        CountDownDialog dialog = new CountDownDialog(screen.activity);
        dialog.setSignalStateListener(Screen.signalListener(heard));
        // The label comes from the app's resources, and the asserted order puts it after the
        // number.
        String label = screen.activity.getString(R.string.seconds_will_poweroff);

        dialog.showCountdownText("60");
        Screen.idle();
        assertTrue(dialog.isShowing());
        assertEquals(asList("60", label), Screen.texts(dialog.getWindow().getDecorView()));
        dialog.updateCountdownText("59");
        assertEquals(asList("59", label), Screen.texts(dialog.getWindow().getDecorView()));

        // Only an ACTION_DOWN is sent, straight to the dialog; that one event must both reset the
        // timer and dismiss the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Screen.idle();
        assertEquals(asList("resetTimer"), heard);
        assertFalse(dialog.isShowing());
    }
}
