package com.elraro.tv.ca.external;

import static android.view.KeyEvent.*;
import static com.elraro.tv.ca.external.CaTestHost.doc;
import static com.elraro.tv.ca.external.CaTestHost.menu;
import static com.elraro.tv.ca.external.CaTestHost.texts;
import static com.elraro.tv.ca.external.CaTestHost.tip;
import static com.elraro.tv.ca.external.CaTestHost.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 6, job 7: forms send their inputs to the middleware, whose answer is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MenuFormsTest {
    /**
     * JUnit 4 makes a fresh instance for each test method, so each test gets its own activity,
     * container and plug-in.
     */
    private CaTestHost host = new CaTestHost();

    @After
    public void tearDown() {
        // Destroys the layout and clears skmenu.dir, so the next test starts without the plug-in's
        // singletons or the last scratch folder.
        host.close();
    }

    /**
     * A top-level Window menu, id 010500 with parent NULL, holding the given widgets. Every
     * confirm and request line in these tests names this id.
     */
    private static String form(String... widgets) {
        return doc(menu("010500", "NULL", "Window"), widgets);
    }

    /**
     * A Common input named pin with inputlength 4. The first test types five digits and pin=1234
     * is sent, so the length caps what is kept.
     */
    private static String pin() {
        return widget("EditText", "pin", "PIN", "input", "Common", "inputlength", "4");
    }

    /**
     * A Spinner named level with items low, mid and high, starting at CurIndex 1 (mid). The
     * spinner test shows the value sent is the zero-based index: RIGHT sends level=2, LEFT sends
     * level=1 and leaves mid shown.
     */
    private static String spinner(String cmd) {
        return widget("Spinner", "level", "Level", "Cmd", cmd, "CurIndex", "1",
                "ChineseContent", "<Item>low</Item><Item>mid</Item><Item>high</Item>");
    }

    /**
     * The header Item Row is passed as the widget's text, and each row becomes one Content holding
     * one Item.
     */
    private static String list(String... rows) {
        // The rows are joined into one ChineseContent value, so the list carries every row in the
        // order given.
        StringBuilder content = new StringBuilder();
        for (String row : rows) {
            content.append("<Content><Item>").append(row).append("</Item></Content>");
        }
        return widget("ListView", "list", "<Item>Row</Item>", "EnglishText", "", "ChineseContent", content.toString(),
                "Cmd", "");
    }

    /**
     * The view holding focus anywhere in the activity's window, or null when nothing has it.
     */
    private View focus() {
        return host.activity.getWindow().getDecorView().findFocus();
    }

    private String focused() {
        View focus = focus();
        // Joins the focused view's visible texts with commas, e.g. "Save" for the button. An empty
        // EditText gives its hint instead.
        return focus == null ? null : String.join(",", texts(focus));
    }

    @Test
    public void anOnSelectButtonSendsTheMenuItsNameAndEveryInputThenTheAnswerIsShown() {
        // The form is delivered in widget order: pin, start, level, list, save. The confirm line
        // lists the inputs in that same order.
        host.deliver("1.xml", form(pin(),
                widget("TimerPicker", "start", "Start", "HourText", "08", "MinuteText", "00", "SecondText", "NULL"),
                spinner(""), list("r1", "r2"), widget("CommonButton", "save", "Save", "Cmd", "ON_SELECT")));
        host.store("Confirm-010500-save.xml", doc(menu("010501", "010500", "Window"),
                widget("Title", "title", "Saved", "enable", "false")));

        // None of the digit or arrow presses sends anything on its own. They only fill in the
        // inputs and move focus, ending on Save.
        assertEquals("[]", host.sent(KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_5, KEYCODE_DPAD_DOWN,
                KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN)
                .toString());
        assertEquals("Save", focused());
        // start goes out as HHMM, so hour 08 and minute 00 give 0800, and its NULL seconds are
        // left out of the value.
        assertEquals("[confirm menu=010500 ctrl=save pin=1234 start=0800 level=2 list=1,"
                + " request Confirm-010500-save (1 stored)]", host.sent(KEYCODE_DPAD_CENTER).toString());
        // Once the answer arrives, only its menu remains in the container.
        assertEquals("[010501]", host.menus().toString());
        assertTrue(texts(host.container).contains("Saved"));
    }

    @Test
    public void yesOrNoButtonsSendLikeCommonButtonsAndAnotherCmdIsSentAloneWithoutInputs() {
        host.deliver("1.xml", form(pin(),
                widget("YesOrNoButton", "ok", "OK", "Cmd", "ON_SELECT"),
                widget("YesOrNoButton", "cancel", "Cancel", "Cmd", "cancel_cmd"),
                widget("CommonButton", "more", "More", "Cmd", "more_cmd")));
        // Types 42 into pin, then DOWN moves focus to the OK button.
        host.press(KEYCODE_4, KEYCODE_2, KEYCODE_DPAD_DOWN);

        // An ON_SELECT YesOrNoButton sends its own name and every input, here pin=42, just as a
        // CommonButton does.
        assertEquals("[confirm menu=010500 ctrl=ok pin=42, request Confirm-010500-ok (0 stored)]",
                host.sent(KEYCODE_DPAD_CENTER).toString());
        host.press(KEYCODE_DPAD_RIGHT);
        // A Cmd other than ON_SELECT takes the control's place in both lines, and no inputs are
        // sent with it.
        assertEquals("[confirm menu=010500 ctrl=cancel_cmd, request Confirm-010500-cancel_cmd (0 stored)]",
                host.sent(KEYCODE_DPAD_CENTER).toString());
        host.press(KEYCODE_DPAD_DOWN);
        assertEquals("More", focused());
        // The same rule holds for a CommonButton: more_cmd goes out alone.
        assertEquals("[confirm menu=010500 ctrl=more_cmd, request Confirm-010500-more_cmd (0 stored)]",
                host.sent(KEYCODE_DPAD_CENTER).toString());
    }

    @Test
    public void anOnSelectSpinnerSendsOnEachChange() {
        host.deliver("1.xml", form(spinner("ON_SELECT")));

        // With an ON_SELECT Cmd, each change sends its own confirm and request pair, carrying the
        // spinner's new index.
        assertEquals("[confirm menu=010500 ctrl=level level=2, request Confirm-010500-level (0 stored),"
                + " confirm menu=010500 ctrl=level level=1, request Confirm-010500-level (0 stored)]",
                host.sent(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_LEFT).toString());
        assertTrue(texts(host.container).contains("mid"));
    }

    @Test
    public void leftAndRightInAListSendTheTipsBoundToThemAndTheAnswerIsShown() {
        // Three tips, bound to LEFT, RIGHT and RED. Only the answer for next is stored, below.
        host.deliver("1.xml", form(list("r1", "r2"), tip("prev", "KEY_LEFT"), tip("next", "KEY_RIGHT"),
                tip("del", "KEY_RED")));
        host.store("Confirm-010500-next.xml", form(list("r3", "r4"), tip("prev", "KEY_LEFT"),
                tip("next", "KEY_RIGHT"), tip("del", "KEY_RED")));
        // Moves focus into the list before the arrow keys are pressed.
        host.press(KEYCODE_DPAD_DOWN);

        // LEFT reaches the tip bound to KEY_LEFT, named prev, and sends it with the list's input.
        // No answer is stored for it, so the form stays.
        assertEquals("[confirm menu=010500 ctrl=prev list=1, request Confirm-010500-prev (0 stored)]",
                host.sent(KEYCODE_DPAD_LEFT).toString());
        assertEquals("[confirm menu=010500 ctrl=next list=1, request Confirm-010500-next (1 stored)]",
                host.sent(KEYCODE_DPAD_RIGHT).toString());
        // The stored answer uses the same id but with rows r3 and r4, and those rows are now
        // shown.
        assertTrue(texts(host.container).containsAll(List.of("r3", "r4")));
    }

    @Test
    public void aTimePickerSendsTheTimeItShowsAndTakesADigitTypedOverItsSelectedField() {
        host.deliver("1.xml", form(
                widget("TimerPicker", "at", "At", "HourText", "NULL", "MinuteText", "30", "SecondText", "NULL"),
                tip("tip_red", "KEY_RED")));
        // A NULL hour counts as 00 and the minute is 30, so the sent time is 0030. The seconds are
        // left out because SecondText is NULL.
        assertEquals("[confirm menu=010500 ctrl=tip_red at=0030, request Confirm-010500-tip_red (0 stored)]",
                host.sent(KEYCODE_PROG_RED).toString());

        // Focus starts on the hour field, which shows 00 for NULL.
        assertEquals("00", focused());
        ((EditText) focus()).selectAll();
        // Typing 1 over the selected 00 makes the hour 01, and RIGHT then moves to the minute
        // field.
        host.press(KEYCODE_1, KEYCODE_DPAD_RIGHT);
        ((EditText) focus()).selectAll();
        // Typing 4 over the selected 30 makes the minute 04, so the next send gives 0104.
        host.press(KEYCODE_4);
        assertEquals("[confirm menu=010500 ctrl=tip_red at=0104, request Confirm-010500-tip_red (0 stored)]",
                host.sent(KEYCODE_PROG_RED).toString());
    }

    @Test
    public void aListViewHeaderKeepsOnlyItsOwnItems() {
        host.deliver("1.xml", form(widget("ListView", "list", "<Item>Name</Item>", "ChineseContent",
                "<Content><Item>r1</Item></Content>", "Cmd", "")));

        // r1 is counted once: the header shows only its own Name item and not the content rows.
        assertEquals(1, Collections.frequency(texts(host.container), "r1"));
        assertTrue(texts(host.container).contains("Name"));
    }

    @Test
    public void aYesOrNoButtonOfASimplePopUpWindowSendsOnTheCentreKey() {
        host.deliver("1.xml", doc(menu("010500", "NULL", "SimplePopUpWindow"),
                widget("YesOrNoButton", "ok", "OK", "Cmd", "ON_SELECT")));

        // A SimplePopUpWindow has no inputs here, so the centre key sends only the menu and the
        // control.
        assertEquals("[confirm menu=010500 ctrl=ok, request Confirm-010500-ok (0 stored)]",
                host.sent(KEYCODE_DPAD_CENTER).toString());
    }

    @Test
    public void aSimplePopUpWindowWithTipsPacksItsTextsByTheirOwnCount() {
        String[] widgets = new String[10];
        // Eight disabled text views, then the two tips in the last slots, ten widgets in all.
        for (int i = 0; i < 8; i++) {
            widgets[i] = widget("TextView", "t" + i, "Text " + i, "enable", "false");
        }
        widgets[8] = tip("red", "KEY_RED");
        widgets[9] = tip("green", "KEY_GREEN");
        host.deliver("1.xml", doc(menu("010500", "NULL", "SimplePopUpWindow"), widgets));

        // The first text stands alone; eight texts over six slots give two to a row after it.
        View second = host.menu("010500").getLastAllViewList().get(1);
        assertEquals(2, ((ViewGroup) second.getParent()).getChildCount());
    }

    /**
     * The mended fault: RIGHT in the minute field compared the caret with the hour's length, so with
     * hour 8 a caret after the minute's first digit left the field. Native graphics, for real caret moves.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rightAtTheEndOfTheMinuteFieldMovesToTheSecondsNotBefore() {
        // Hour 8 has one digit while minute 30 has two, so the two fields differ in length.
        host.deliver("1.xml", form(
                widget("TimerPicker", "at", "At", "HourText", "8", "MinuteText", "30", "SecondText", "15")));
        // RIGHT from the one-digit hour moves on to the minute field.
        host.press(KEYCODE_DPAD_RIGHT);
        assertEquals("30", focused());

        // LEFT moves the caret back inside the minute, and RIGHT brings it back without leaving
        // the field, because the minute's own length is what counts.
        host.press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT);
        assertEquals("30", focused());
        // From the minute's end, RIGHT goes on to the seconds.
        host.press(KEYCODE_DPAD_RIGHT);
        assertEquals("15", focused());
    }
}
