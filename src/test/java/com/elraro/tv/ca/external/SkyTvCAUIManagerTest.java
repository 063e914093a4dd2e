/*
 * Tests the CA plug-in's UI manager by driving it through a CaTestHost, as the class comment's
 * host sequence describes. Each test checks what lands in the host's container, which actions the
 * host is told about and which calls the middleware hears. The tests cover the CA main menu opened
 * by startCASetting, a destroyCALayout followed by a fresh setCALayout, and a timed menu that is
 * removed before its duration runs out.
 */
package com.elraro.tv.ca.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host's sequence: init, getAppList, listener, setCALayout, then its calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SkyTvCAUIManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host.
     */
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void startCASettingPutsTheCaMainMenuIntoTheContainer() {
        assertTrue(host.ui.startCASetting());
        host.idle();

        assertEquals("[010100]", host.menus().toString());
        assertTrue(CaTestHost.texts(host.container).containsAll(
                java.util.Arrays.asList("CA information", "Parental rating", "Working time", "Mail")));
        assertTrue(host.menu("010100").hasFocus());
        assertEquals("[DTV_ON_SHOW_FOCUSUI_STATUS true, DTV_ON_SHOW_DIALOG_LIKE]", host.actions.toString());
    }

    @Test
    public void destroyCALayoutEmptiesTheContainerAndALaterLayoutStartsAfresh() {
        host.ui.startCASetting();
        host.idle();

        host.ui.destroyCALayout();
        host.idle();
        assertEquals(0, host.container.getChildCount());
        assertTrue(host.middleware().contains("release"));

        host.ui.setCALayout(host.container);
        host.ui.showDvbcInfo();
        host.idle();
        assertEquals("[010200]", host.menus().toString());
    }

    @Test
    public void aTimedMenuTakenOffByDestroyCALayoutNeverFiresItsExit() {
        // The menu's durationtime is 1000, and idleFor(2000) below lets twice that pass, so an
        // exit that was still scheduled would have been heard.
        host.deliver("1.xml", CaTestHost.doc(CaTestHost.menu("090107", "NULL", "Subtitle", "durationtime", "1000",
                "focusable", "false"), CaTestHost.widget("TextView", "t", "for one second")));
        host.middleware();

        host.ui.destroyCALayout();
        host.idleFor(2000);

        assertEquals(0, host.container.getChildCount());
        java.util.List<String> heard = host.middleware();
        assertTrue(heard.toString(), heard.contains("release") && !heard.contains("exit menu=090107"));
    }
}
