/*
 * Checks what happens to a shown menu as later documents arrive and time passes. An .update
 * document changes the shown menu in place, or rebuilds it when its widgets differ. A dialog with
 * the same id is replaced outright, and an invisible document removes its menu. A flash menu
 * toggles its visibility, and a durationtime closes the menu when it runs out. Time moves only
 * through idleFor on the main looper. The middleware log and the host actions are cleared first,
 * so the checks see only what followed.
 */
package com.elraro.tv.ca.external;

import static com.elraro.tv.ca.external.CaTestHost.doc;
import static com.elraro.tv.ca.external.CaTestHost.menu;
import static com.elraro.tv.ca.external.CaTestHost.texts;
import static com.elraro.tv.ca.external.CaTestHost.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.elraro.tv.ca.external.digital.MenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A shown menu is updated, replaced, hidden, flashed and timed out as its documents say. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MenuLifecycleTest {
    /**
     * JUnit 4 makes one instance per test method, so each test gets its own host.
     */
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        // Resets the plug-in and clears skmenu.dir before the next test.
        host.close();
    }

    /**
     * Window 090100 with a title, a state text, a timer picker (given hour, minute 30) and a list
     * with one row. The two versions compared below differ in title, text, hour and row.
     */
    private static String form(String title, String text, String hour, String row) {
        return doc(menu("090100", "NULL", "Window"),
                widget("Title", "title", title, "enable", "false"),
                widget("TextView", "state", text, "enable", "false"),
                widget("TimerPicker", "start", "Start", "HourText", hour, "MinuteText", "30", "SecondText", "NULL"),
                widget("ListView", "rows", "<Item>Name</Item>", "EnglishText", "", "Cmd", "",
                        "ChineseContent", "<Content><Item>" + row + "</Item></Content>"));
    }

    @Test
    public void anUpdateChangesTheShownMenuInPlaceAndOneForAnotherMenuIsDropped() {
        host.deliver("1.xml", form("Old title", "old state", "08", "old row"));
        MenuView shown = host.menu("090100");
        assertTrue(texts(shown).containsAll(java.util.Arrays.asList("Old title", "old state", "08", "old row")));

        // One update is for the shown 090100; the other is for 090999, which is not shown.
        host.deliver("1.update.xml", form("New title", "new state", "21", "new row"),
                "2.update.xml", doc(menu("090999", "NULL", "Window"), widget("TextView", "t", "never shown")));
        host.idle();

        // The menu is the same MenuView instance, changed in place rather than built again.
        assertSame(shown, host.menu("090100"));
        assertEquals("[090100]", host.menus().toString());
        assertTrue(texts(shown).toString(),
                texts(shown).containsAll(java.util.Arrays.asList("New title", "new state", "21", "new row")));
        // The old row and the old hour 08 are both gone.
        assertTrue(!texts(shown).contains("old row") && !texts(shown).contains("08"));
    }

    @Test
    public void anUpdateWithOtherWidgetsRebuildsTheMenuWithOnlyTheNewContent() {
        host.deliver("1.xml", doc(menu("090101", "NULL", "Window"), widget("TextView", "a", "first text"),
                widget("TextView", "b", "second text")));
        // The update keeps only widget a, so the old second text is not kept.
        host.deliver("1.update.xml", doc(menu("090101", "NULL", "Window"), widget("TextView", "a", "only text")));

        assertEquals("[only text]", texts(host.menu("090101")).toString());
    }

    @Test
    public void aDialogWithTheSameIdReplacesTheOldOne() {
        host.deliver("1.xml", doc(menu("090102", "NULL", "Dialog"), widget("TextView", "t", "first dialog")));
        MenuView first = host.menu("090102");
        // The same id is delivered again as 1.xml, not as an update, so the dialog is replaced by
        // a new MenuView.
        host.deliver("1.xml", doc(menu("090102", "NULL", "Dialog"), widget("TextView", "t", "second dialog")));

        assertEquals("[090102]", host.menus().toString());
        assertTrue(first != host.menu("090102"));
        assertEquals("[second dialog]", texts(host.menu("090102")).toString());
    }

    @Test
    public void anInvisibleDocumentRemovesItsMenuAndTellsTheHost() {
        host.deliver("1.xml", doc(menu("090103", "NULL", "Window"), widget("TextView", "t", "shown")));
        // Drops the actions heard when the menu was shown, so only the ones from hiding remain to
        // be checked.
        host.actions.clear();

        // Same id, now with visibility invisible.
        host.deliver("1.xml", doc(menu("090103", "NULL", "Window", "visibility", "invisible"), widget("TextView", "t", "gone")));

        assertEquals("[]", host.menus().toString());
        assertEquals("[DTV_ON_HIDE_DIALOG_LIKE]", host.actions.toString());
    }

    @Test
    public void aFlashingMenuBlinksOnceASecond() {
        // Flashing and not focusable, so it takes no keys.
        host.deliver("1.xml", doc(menu("090104", "NULL", "Subtitle", "visibility", "flash", "focusable", "false"),
                widget("TextView", "t", "blinking")));
        MenuView menu = host.menu("090104");
        assertEquals(View.VISIBLE, menu.getVisibility());

        // One second later it is invisible, and after another second it is visible again.
        host.idleFor(1000);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        host.idleFor(1000);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void aDurationClosesTheMenuWhenItRunsOutAndInfiniteKeepsIt() {
        // 090105 lasts 3000 ms, while 090106 keeps the helper's default of infinite.
        host.deliver("1.xml", doc(menu("090105", "NULL", "Subtitle", "durationtime", "3000", "focusable", "false"),
                widget("TextView", "t", "for three seconds")),
                "2.xml", doc(menu("090106", "NULL", "Subtitle", "focusable", "false"), widget("TextView", "t", "for ever")));
        // Drains the log so the exit check below sees only lines written after this point.
        host.middleware();

        // At 2900 ms both menus are still shown.
        host.idleFor(2900);
        assertEquals("[090105, 090106]", host.menus().toString());
        // At 3100 ms the timed menu is gone, and its exit has reached the middleware.
        host.idleFor(200);
        assertEquals("[090106]", host.menus().toString());
        assertTrue(host.middleware().contains("exit menu=090105"));

        // A further minute leaves the infinite menu shown.
        host.idleFor(60000);
        assertEquals("[090106]", host.menus().toString());
    }

    @Test
    public void anUpdateRestartsTheDurationOfTheShownMenu() {
        host.deliver("1.xml", doc(menu("090109", "NULL", "Subtitle", "durationtime", "2000", "focusable", "false"),
                widget("TextView", "t", "first")));
        // At 1500 ms of 2000, the update arrives and restarts the count.
        host.idleFor(1500);
        host.deliver("1.update.xml", doc(menu("090109", "NULL", "Subtitle", "durationtime", "2000", "focusable", "false"),
                widget("TextView", "t", "second")));

        // 2500 ms after the first document but only 1000 after the update, the menu is still
        // shown.
        host.idleFor(1000);
        assertEquals("[090109]", host.menus().toString());
        // 2100 ms after the update, past its 2000, the menu closes.
        host.idleFor(1100);
        assertEquals("[]", host.menus().toString());
    }

    @Test
    public void anUpdateWithFewerButtonsKeepsFocusOnTheLastOneAndAFlashBeforeAnyDocumentDoesNothing() {
        host.deliver("1.xml", doc(menu("090110", "NULL", "Window"), widget("CommonButton", "a", "A", "Cmd", ""),
                widget("CommonButton", "b", "B", "Cmd", ""), widget("CommonButton", "c", "C", "Cmd", "")));
        // Two DOWNs move focus to the third button, C.
        host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);

        // The update leaves a single button, and focus ends on it even though C no longer exists.
        host.deliver("1.update.xml", doc(menu("090110", "NULL", "Window"), widget("CommonButton", "a", "Only", "Cmd", "")));
        assertEquals("[Only]", texts(host.activity.getWindow().getDecorView().findFocus()).toString());

        // Flashing a MenuView that has had no document must not throw.
        new MenuView(host.activity).setViewFlash();
    }

    @Test
    public void aTimedParentReplacedByItsChildNoLongerExits() {
        // Parent 090107 has a 2000 ms duration, and child 090108 takes its place in the container.
        host.deliver("1.xml", doc(menu("090107", "NULL", "Window", "durationtime", "2000"), widget("TextView", "t", "parent")),
                "2.xml", doc(menu("090108", "090107", "Window"), widget("TextView", "t", "child")));
        host.middleware();
        host.actions.clear();

        // 3000 ms is well past the parent's duration.
        host.idleFor(3000);

        assertEquals("[090108]", host.menus().toString());
        // The replaced parent's timer sends no exit, and the host hears nothing.
        assertEquals("[]", host.middleware().toString());
        assertEquals("[]", host.actions.toString());
    }
}
