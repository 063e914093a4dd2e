/*
 * Checks which rows the channel-info overlay shows for each kind of channel data. A plain
 * ScreenDisplayUIData gives the name and the smaller detail rows. A DTVScreenDisplayUIData gives
 * the larger detail rows and, when showEpgInfo is set, one row per programme with its start time.
 * hideScreenDispalyView leaves no text shown, and each update replaces the rows of the one before.
 */
package com.elraro.tv.ui.screendisplay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVScreenDisplayUIData;
import com.elraro.tv.ui.Screen;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ScreenDisplayViewImpleTest {
    private static final int YELLOW = 0xffffff00;

    // ScreenDisplayViewImple is a singleton for the whole run, so this is its only test.
    @Test
    public void showsNameDetailRowsBySourceAndEpgRows() {
        Screen screen = new Screen();
        ScreenDisplayViewImple info = ScreenDisplayViewImple.getInstance(screen.activity);
        View root = info.getRootView();
        screen.root.addView(root);
        List<Programme> epg = asList(new Programme("News", at(20, 0)), new Programme("Film", at(20, 30)));

        // Other sources: the smaller detail rows; a skipped channel's name is red.
        info.update(new ScreenDisplayUIData("3 Analogue", true, YELLOW, asList("PAL D/K"), new Source("ATV")));
        Screen.idle();
        assertEquals(asList("3 Analogue", "PAL D/K"), Screen.texts(root));
        // The skipped channel's name is red, 0xffff0000, not the YELLOW it was given.
        assertEquals(0xffff0000, Screen.text(root, "3 Analogue").getCurrentTextColor());
        // Text sizes are in pixels and are asserted at the mdpi density set in @Config.
        assertEquals(55f, Screen.text(root, "PAL D/K").getTextSize(), 0f);

        // DTMB, DVB-C and IP live: the larger detail rows, then the current and next programme.
        info.update(new DTVScreenDisplayUIData("12 City", false, YELLOW, asList("259 MHz", "64 QAM", "Signal 78%"),
                Source.DVBC(), epg, true));
        Screen.idle();
        assertEquals(asList("12 City", "259 MHz", "64 QAM", "Signal 78%", "20:00 News", "20:30 Film"), Screen.texts(root));
        assertEquals(YELLOW, Screen.text(root, "12 City").getCurrentTextColor());
        assertEquals(65f, Screen.text(root, "259 MHz").getTextSize(), 0f);

        // With showEpgInfo false no programme rows appear, and the two extra detail rows of the
        // previous update are gone.
        info.update(new DTVScreenDisplayUIData("13 Sport", false, YELLOW, asList("267 MHz"), Source.DTMB(), epg, false));
        Screen.idle();
        assertEquals(asList("13 Sport", "267 MHz"), Screen.texts(root));

        info.hideScreenDispalyView();
        Screen.idle();
        assertEquals(asList(), Screen.texts(root));
    }

    /**
     * Today's date with the given hour and minute; seconds and milliseconds stay as they are now,
     * so at(20, 30) gives a time that the asserted row shows as 20:30.
     */
    private static long at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time.getTimeInMillis();
    }
}
