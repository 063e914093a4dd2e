package com.elraro.tv.ca.external;

import static android.view.KeyEvent.*;
import static com.elraro.tv.ca.external.CaTestHost.doc;
import static com.elraro.tv.ca.external.CaTestHost.menu;
import static com.elraro.tv.ca.external.CaTestHost.texts;
import static com.elraro.tv.ca.external.CaTestHost.tip;
import static com.elraro.tv.ca.external.CaTestHost.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 6, job 6: the keys of a focusable menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MenuKeysTest {
    /**
     * JUnit 4 makes one instance per test method, so each test gets its own host.
     */
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        // Resets the plug-in and clears skmenu.dir before the next test runs.
        host.close();
    }

    /** A focusable Window menu with only a title, so no widget takes the keys. */
    private static String plain(String id, String parent) {
        return doc(menu(id, parent, "Window"), widget("Title", "title", "Menu " + id, "enable", "false"));
    }

    @Test
    public void backOnATopMenuSendsBackRemovesItAndTellsTheHost() {
        host.deliver("1.xml", plain("010500", "NULL"));

        // The back line carries parent NULL. With no Back-010500 stored, the menu is removed all
        // the same.
        assertEquals("[back menu=010500 parent=NULL, request Back-010500 (0 stored)]", host.sent(KEYCODE_BACK).toString());
        assertEquals("[]", host.menus().toString());
        // The first two actions were heard when the menu appeared; DVBC_ON_BACK_PREMENU was added
        // on BACK.
        assertEquals("[DTV_ON_SHOW_FOCUSUI_STATUS true, DTV_ON_SHOW_DIALOG_LIKE, DVBC_ON_BACK_PREMENU]",
                host.actions.toString());
    }

    @Test
    public void backOnAChildMenuShowsTheParentTheMiddlewareAnswersWithoutTellingTheHost() {
        // Both menus are delivered, with child 010501 last, so it takes the keys.
        host.deliver("1.xml", plain("010500", "NULL"), "2.xml", plain("010501", "010500"));
        host.store("Back-010501.xml", plain("010500", "NULL"));
        // Drops the actions heard while the menus were shown, so the check below only sees what
        // BACK caused.
        host.actions.clear();

        assertEquals("[back menu=010501 parent=010500, request Back-010501 (1 stored)]", host.sent(KEYCODE_BACK).toString());
        // Only the parent from the answer remains.
        assertEquals("[010500]", host.menus().toString());
        assertTrue(texts(host.container).contains("Menu 010500"));
        assertFalse(host.actions.contains("DVBC_ON_BACK_PREMENU"));
    }

    @Test
    public void backOnTheCardInfoMenuOpenedByTheHostClosesItOutright() {
        // Delivers no main-menu files, only to create the scratch folder that store writes into.
        host.deliver();
        host.store("CaInfoMenu.xml", plain("010104", "NULL"));
        // The host asks for the card info, after which menu 010104 from the stored CaInfoMenu
        // document is shown.
        host.ui.showDVBCUIByType(DTVDigitalActionType.SKY_TV_DVBC_SHOW_CA_CARDINFO);
        host.idle();
        assertEquals("[010104]", host.menus().toString());

        // On this menu BACK sends exit instead of back, and the menu is removed even though no
        // answer is stored.
        assertEquals("[exit menu=010104, request Exit-010104 (0 stored)]", host.sent(KEYCODE_BACK).toString());
        assertEquals("[]", host.menus().toString());
    }

    @Test
    public void homeAndMenuExitButMenus0004IgnoreThemAnd000400AlsoBack() {
        // 000400 is delivered first and 010500 second, so 010500 is on top.
        host.deliver("1.xml", plain("000400", "NULL"), "2.xml", plain("010500", "NULL"));

        // MENU exits 010500, and focus falls back to 000400.
        assertEquals("[exit menu=010500, request Exit-010500 (0 stored)]", host.sent(KEYCODE_MENU).toString());
        assertEquals("[000400]", host.menus().toString());
        assertTrue(host.menu("000400").hasFocus());

        // On 000400, HOME, MENU and BACK all send nothing and leave it shown.
        assertEquals("[]", host.sent(KEYCODE_HOME, KEYCODE_MENU, KEYCODE_BACK).toString());
        assertEquals("[000400]", host.menus().toString());
    }

    @Test
    public void aColourKeySendsTheConfirmOfTheTipBoundToItWithTheInputs() {
        host.deliver("1.xml", doc(menu("010500", "NULL", "Window"),
                widget("EditText", "pin", "PIN", "input", "Common", "inputlength", "4"),
                tip("tip_red", "KEY_RED"), tip("tip_green", "KEY_GREEN")));
        host.press(KEYCODE_4, KEYCODE_2);

        // GREEN sends the tip bound to KEY_GREEN together with pin=42. YELLOW has no tip bound to
        // it, so it sends nothing.
        assertEquals("[confirm menu=010500 ctrl=tip_green pin=42, request Confirm-010500-tip_green (0 stored)]",
                host.sent(KEYCODE_PROG_GREEN, KEYCODE_PROG_YELLOW).toString());
    }

    @Test
    public void digitSequencesSendTheirCommandsOnlyWhenWholeAndOnTheMenusListedForThem() {
        // The same digits as the run below but without its two 9s.
        int[] tweakThenClean = {KEYCODE_0, KEYCODE_8, KEYCODE_5, KEYCODE_2, KEYCODE_1, KEYCODE_3};
        host.deliver("1.xml", plain("010104", "NULL"));
        // The 9s interrupt each sequence, so none completes and nothing is sent.
        assertEquals("[]", host.sent(KEYCODE_0, KEYCODE_8, KEYCODE_9, KEYCODE_5, KEYCODE_2, KEYCODE_1, KEYCODE_9,
                KEYCODE_3).toString());
        // Typed without the 9s, both sequences complete on 010104, each sending its command
        // request in turn.
        assertEquals("[request CMD-OpenTweakUI (0 stored), request CMD-CleanCAData (0 stored)]",
                host.sent(tweakThenClean).toString());

        host.deliver("1.xml", plain("030101", "NULL"));
        // On 030101 only the first of the two commands is sent.
        assertEquals("[request CMD-OpenTweakUI (0 stored)]", host.sent(tweakThenClean).toString());

        host.deliver("1.xml", plain("010500", "NULL"));
        // On 010500 neither command is sent.
        assertEquals("[]", host.sent(tweakThenClean).toString());
    }

    @Test
    public void twoFiveEightZeroOpensTheBackDoorMenuOnlyWhenTheMiddlewareHasOne() {
        host.deliver("1.xml", plain("010500", "NULL"));
        // With no BackMenu-010500 stored yet, the four digits send nothing.
        assertEquals("[]", host.sent(KEYCODE_2, KEYCODE_5, KEYCODE_8, KEYCODE_0).toString());

        host.store("BackMenu-010500.xml", plain("010599", "010500"));
        // Once the file is stored, the same digits request it, and its menu 010599 is the only one
        // left shown.
        assertEquals("[request BackMenu-010500 (1 stored)]", host.sent(KEYCODE_2, KEYCODE_5, KEYCODE_8, KEYCODE_0).toString());
        assertEquals("[010599]", host.menus().toString());
    }

    @Test
    public void downAndUpPageALongMailOnMenu020201FiveHundredCharactersAPage() {
        // 1200 characters in all: two full 500-character pages, then a third page of 200.
        String a = "a".repeat(500), b = "b".repeat(500), c = "c".repeat(200);
        host.deliver("1.xml", doc(menu("020201", "NULL", "Window"),
                widget("Title", "title", "Mail", "enable", "false"),
                widget("TextView", "dvt_email_info_title", "Hello", "enable", "false"),
                widget("TextView", "dvt_email_info_content", a + b + c, "enable", "false")));

        // DOWN shows page two.
        host.press(KEYCODE_DPAD_DOWN);
        assertTrue(texts(host.container).contains(b));
        // Two more DOWNs reach page three, which is still shown after the extra press.
        host.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertTrue(texts(host.container).contains(c));
        // UP goes back to page two.
        host.press(KEYCODE_DPAD_UP);
        assertTrue(texts(host.container).contains(b));
    }

    @Test
    public void aMailOfExactlyTwoPagesStopsAtItsSecondPage() {
        // Exactly 1000 characters fill two pages with no empty third. After the second DOWN, page
        // two must still be shown.
        String a = "a".repeat(500), b = "b".repeat(500);
        host.deliver("1.xml", doc(menu("020201", "NULL", "Window"),
                widget("Title", "title", "Mail", "enable", "false"),
                widget("TextView", "dvt_email_info_title", "Hello", "enable", "false"),
                widget("TextView", "dvt_email_info_content", a + b, "enable", "false")));

        host.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertTrue(texts(host.container).contains(b));
    }

    @Test
    public void aKeyOnTheDialogContentItselfLeavesTheDialogShown() {
        host.deliver("1.xml", doc(menu("010500", "NULL", "Dialog"), widget("TextView", "t", "Note", "enable", "false"),
                widget("EditText", "pin", "PIN", "input", "Common", "inputlength", "4")));
        // The first widget's parent is the dialog's content view, which is focused here directly
        // rather than through a widget.
        View content = (View) host.menu("010500").getLastAllViewList().get(0).getParent();
        assertTrue(content.requestFocus());

        // A key on that content view must not close the dialog.
        host.press(KEYCODE_DPAD_DOWN);
        assertEquals("[010500]", host.menus().toString());
    }
}
