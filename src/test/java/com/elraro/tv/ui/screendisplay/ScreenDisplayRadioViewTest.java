/*
 * Checks when the radio overlay reacts to its calls: updateRadioView and hideRadioView are ignored
 * until a showRadioView has been handled on the looper. After that, updates replace all four texts
 * and hide makes the view GONE.
 */
package com.elraro.tv.ui.screendisplay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elraro.tv.ui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ScreenDisplayRadioViewTest {

    // ScreenDisplayRadioView is a singleton for the whole run, so this is its only test.
    @Test
    public void ignoresUpdateAndHideBeforeItsFirstShow() {
        Screen screen = new Screen();
        ScreenDisplayRadioView radio = ScreenDisplayRadioView.getInstance(screen.activity);
        View root = radio.getRootView();
        screen.root.addView(root);

        radio.updateRadioView("9", "Old", "", "");
        radio.hideRadioView();
        Screen.idle();
        // An update and a hide before any show leave the view GONE, with nothing shown.
        assertEquals(View.GONE, root.getVisibility());

        // The show is only handled when the looper runs, so these two are still too early.
        radio.showRadioView("101", "Classic Radio", "Now: Concert", "Next: News");
        radio.updateRadioView("102", "Jazz Radio", "", "");
        radio.hideRadioView();
        Screen.idle();
        assertEquals(asList("101", "Classic Radio", "Now: Concert", "Next: News"), Screen.texts(root));

        // Now that the show has been handled, this update replaces all four texts, the two
        // programme lines included.
        radio.updateRadioView("102", "Jazz Radio", "Now: Blues", "Next: Soul");
        Screen.idle();
        assertEquals(asList("102", "Jazz Radio", "Now: Blues", "Next: Soul"), Screen.texts(root));
        radio.hideRadioView();
        Screen.idle();
        assertEquals(View.GONE, root.getVisibility());
    }
}
