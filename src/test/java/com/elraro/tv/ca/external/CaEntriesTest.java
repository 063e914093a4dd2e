/*
 * Checks that each host entry on the CA UI asks the middleware for a menu and shows it, and that
 * every menu type delivered as a document is drawn with its texts, images and placement. The tests
 * work through a CaTestHost, which records the menus shown, the host actions and the middleware
 * log; tearDown closes it after each test.
 */
package com.elraro.tv.ca.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.ImageView;

import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each host entry, and each menu type, shows what the middleware sends for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class CaEntriesTest {
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Clears the actions, runs the entry, lets the looper catch up, and then requires three
     * things: the newest menu has the given id, its texts contain the given text (the failure
     * message lists them all), and exactly the focus-UI and dialog-like actions were raised, in
     * that order.
     */
    private void assertShown(Runnable call, String id, String text) {
        host.actions.clear();
        call.run();
        host.idle();
        List<String> menus = host.menus();
        // menus() keeps the order in which menus appeared, as the nine-document test shows, so the
        // last entry is the menu this call showed.
        assertEquals(id, menus.get(menus.size() - 1));
        assertTrue(CaTestHost.texts(host.menu(id)).toString(), CaTestHost.texts(host.menu(id)).contains(text));
        assertEquals("[DTV_ON_SHOW_FOCUSUI_STATUS true, DTV_ON_SHOW_DIALOG_LIKE]", host.actions.toString());
    }

    @Test
    public void eachHostEntryShowsTheMiddlewaresMenu() {
        assertShown(() -> host.ui.showDvbcInfo(), "010200", "Software");
        assertShown(() -> host.ui.showDVBCServiceMenu(), "010300", "Renew by SMS");
        assertShown(() -> host.ui.showDVBCUIByType(DTVDigitalActionType.SKY_TV_DVBC_SHOW_CA_CARDINFO), "010104",
                "8000123456789");
        assertShown(() -> host.ui.reStartBootGuide(), "000400", "Press OK to search for channels.");
        // Each of the four entries sent exactly one request to the middleware, and each request
        // found one stored document.
        assertEquals(Arrays.asList("request SystemInfoMenu (1 stored)", "request CPEServiceMenu (1 stored)",
                "request CaInfoMenu (1 stored)", "request BootGuide (1 stored)"), host.middleware());
    }

    /**
     * Builds a document with one TextView widget; more carries extra menu attributes as name and
     * value pairs, such as "focusable", "false".
     */
    private static String text(String id, String type, String text, String... more) {
        return CaTestHost.doc(CaTestHost.menu(id, "NULL", type, more), CaTestHost.widget("TextView", "t", text));
    }

    @Test
    public void eachMenuTypeDrawsThroughItsBuilder() {
        // Nine documents, one per type; the three rolling subtitles differ only in layouty (150,
        // 350 and 600), which sets their vertical gravity to top, centre and bottom.
        host.deliver("1.xml", text("090001", "Dialog", "dialog text"),
                "2.xml", text("090002", "SimplePopUpWindow", "simple popup text"),
                "3.xml", text("090003", "ComplexPopUpWindow", "complex popup text"),
                "4.xml", text("090004", "Subtitle", "subtitle text", "focusable", "false"),
                "5.xml", text("090005", "RollingSubtitle", "top", "focusable", "false", "layouty", "150"),
                "6.xml", text("090006", "RollingSubtitle", "centre", "focusable", "false", "layouty", "350"),
                "7.xml", text("090007", "RollingSubtitle", "bottom", "focusable", "false", "layouty", "600"),
                "8.xml", text("090008", "Finger", "finger text", "focusable", "false"),
                "9.xml", CaTestHost.doc(CaTestHost.menu("010305", "NULL", "Image", "focusable", "false"),
                        CaTestHost.widget("ImageView", "icon", "", "url", "NULL")));

        assertEquals("[090001, 090002, 090003, 090004, 090005, 090006, 090007, 090008, 010305]", host.menus().toString());
        assertEquals("[dialog text]", CaTestHost.texts(host.menu("090001")).toString());
        assertEquals("[simple popup text]", CaTestHost.texts(host.menu("090002")).toString());
        assertEquals("[complex popup text]", CaTestHost.texts(host.menu("090003")).toString());
        assertEquals("[subtitle text]", CaTestHost.texts(host.menu("090004")).toString());
        assertEquals("[finger text]", CaTestHost.texts(host.menu("090008")).toString());
        assertEquals(Gravity.TOP, host.menu("090005").getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Gravity.CENTER_VERTICAL, host.menu("090006").getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Gravity.BOTTOM, host.menu("090007").getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals("[bottom]", CaTestHost.texts(host.menu("090007")).toString());
        // The image widget's url is "NULL", yet the icon must still end up with a drawable.
        ImageView icon = findImage(host.menu("010305"));
        assertTrue(icon != null && icon.getDrawable() != null);
        // Only the three focusable menus (dialog and pop-ups) report a focus UI to the host.
        assertEquals(3, java.util.Collections.frequency(host.actions, "DTV_ON_SHOW_FOCUSUI_STATUS true"));
        // Every one of the nine menus reports itself to the host as dialog-like once.
        assertEquals(9, java.util.Collections.frequency(host.actions, "DTV_ON_SHOW_DIALOG_LIKE"));
    }

    /**
     * Depth-first search that returns the first ImageView under view, or null when there is none.
     */
    private static ImageView findImage(android.view.View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
