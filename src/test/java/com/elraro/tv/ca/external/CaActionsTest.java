/*
 * Checks, through CaTestHost, that files delivered by the CA middleware become host actions, and
 * that a question from the middleware is answered with the host's value. deliver takes pairs of
 * name and content, and the host records each action as a string.
 */
package com.elraro.tv.ca.external;

import static com.elraro.tv.ca.external.CaTestHost.doc;
import static com.elraro.tv.ca.external.CaTestHost.menu;
import static com.elraro.tv.ca.external.CaTestHost.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** CA actions and questions from the middleware reach the host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class CaActionsTest {
    /**
     * A fresh host for each test; tearDown closes it and clears the urgency property so that the
     * property cannot carry over into later tests.
     */
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        host.close();
        System.clearProperty("dvtca.urgency");
    }

    @Test
    public void actionsStartAutoSearchSwitchChannelAndUnlockKeys() {
        host.deliver("1.msg", "1 0", "2.msg", "2 0 15", "3.msg", "4 0", "4.msg", "4 512");

        // The actions are listed in delivery order; two of them switch to channel -1 and unlock
        // the keys.
        assertEquals("[DVBC_ON_START_AUTO_SEARCH, DVBC_ON_SWITCH_CHANNEL 15, DVBC_ON_LOCK_ALLKEYS false, "
                + "DVBC_ON_SWITCH_CHANNEL -1, DVBC_ON_LOCK_ALLKEYS false]", host.actions.toString());
    }

    @Test
    public void lockingClosesTheWindowMenusButNotDuringAnUrgencyBroadcastOfCa512() {
        host.deliver("1.xml", doc(menu("090200", "NULL", "Window"), widget("TextView", "t", "window")),
                "2.xml", doc(menu("090201", "NULL", "Subtitle", "focusable", "false"), widget("TextView", "t", "osd")));
        // Clears the actions raised by showing the two menus, so that the asserts below see only
        // what locking causes.
        host.actions.clear();

        System.setProperty("dvtca.urgency", "1");
        // With the urgency property set to 1, lock code 512 leaves both menus open and raises no
        // action.
        host.deliver("1.msg", "3 512");
        assertEquals("[090200, 090201]", host.menus().toString());
        assertEquals("[]", host.actions.toString());

        host.deliver("1.msg", "3 0");
        // A plain lock closes the focusable window menu, keeps the non-focusable subtitle and
        // tells the host to lock all keys.
        assertEquals("[090201]", host.menus().toString());
        assertEquals("[DVBC_ON_LOCK_ALLKEYS true]", host.actions.toString());
    }

    @Test
    public void theMobileNumberQuestionIsAnsweredByTheHost() {
        host.mobileNumber = "13800000000";
        host.deliver("1.get", "GET_MOBILE_NUMBER");

        // The host's answer is written back into the middleware log beside the question.
        assertTrue(host.middleware().contains("get GET_MOBILE_NUMBER answer=13800000000"));
        assertEquals("[DTV_ON_GET_MOBILE_NUMBER]", host.actions.toString());
    }
}
