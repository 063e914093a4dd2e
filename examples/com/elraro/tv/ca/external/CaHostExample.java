package com.elraro.tv.ca.external;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.MenuView;
import com.elraro.tv.ca.external.digital.SkyTvDigitalCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the TV host: loads the plug-in into a 1920x1080 activity, makes the call named by ca.call,
 * presses the keys of ca.keys and prints the screen and what reached the CA middleware after each
 * step, with a PNG of it in target/example/. Run with mvn -B test -Dtest=CaHostExample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaHostExample {
    private Activity activity;
    private FrameLayout container;
    private int step = 0;
    private int middlewareLines = 0;

    @Test
    public void run() throws IOException {
        // A remote control drives the TV, so the window is not in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
        activity = controller.setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);

        SkyTvCAUIManager manager = new SkyTvCAUIManager();
        manager.init(new ExternalApkLoader.ExternalApk(activity, activity));
        SkyTvCAUI ui = manager.getAppList().get(0);
        ui.setOnDigitalDVBCListener(new SkyTvCAUI.OnDigitalDVBCListener() {
            @Override
            public Object onDVBCAction(DTVDigitalActionType type, Object obj) {
                System.out.println("  host heard " + type + (obj == null ? "" : " " + obj));
                return type == DTVDigitalActionType.SKY_TV_DTV_ON_GET_MOBILE_NUMBER ? System.getProperty("ca.mobile") : null;
            }
        });
        ui.setCALayout(container);

        String call = System.getProperty("ca.call", "startCASetting");
        System.out.println("call " + call);
        switch (call) {
        case "showDvbcInfo":
            ui.showDvbcInfo();
            break;
        case "showDVBCServiceMenu":
            ui.showDVBCServiceMenu();
            break;
        case "showCaCardInfo":
            ui.showDVBCUIByType(DTVDigitalActionType.SKY_TV_DVBC_SHOW_CA_CARDINFO);
            break;
        case "reStartBootGuide":
            ((SkyTvDigitalCAUI) ui).reStartBootGuide();
            break;
        default:
            ui.startCASetting();
            break;
        }
        show();

        // Without ca.keys the CA main menu is walked: the parental rating form is filled in and
        // sent, its answer closed with BACK, then the blue key asks for the CA messages.
        String keys = System.getProperty("ca.keys", call.equals("startCASetting")
                ? "DPAD_CENTER,1,2,3,4,DPAD_DOWN,DPAD_RIGHT,DPAD_DOWN,DPAD_CENTER,BACK,PROG_BLUE" : "");
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            int code = key.trim().matches("\\d") ? KeyEvent.KEYCODE_0 + Integer.parseInt(key.trim())
                    : KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            System.out.println("key " + key.trim());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            show();
        }

        ui.destroyCALayout();
        idle();
        System.out.println("destroyCALayout: the container holds " + container.getChildCount() + " views");
    }

    /**
     * Runs what is due on the main looper, with the half second a viewer takes between keys; the
     * focus frame's animation and the buttons' 300 ms key guard go by the wall clock, so that
     * time passes for real too.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Prints each shown menu with its texts, the focus and the middleware's log, and saves a PNG. */
    private void show() throws IOException {
        idle();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof MenuView) {
                MenuView menu = (MenuView) child;
                System.out.println("  menu " + menu.getMenuTag() + " (" + menu.getMenuType() + ")"
                        + (menu.getVisibility() == View.VISIBLE ? "" : " hidden"));
                printTexts(menu, "    ");
            }
        }
        System.out.println("  focus: " + focusName(container.findFocus()));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SkMenuManager");
        for (; middlewareLines < log.size(); middlewareLines++) {
            System.out.println("  middleware: " + log.get(middlewareLines).msg);
        }
        File dir = new File("target/example");
        dir.mkdirs();
        File png = new File(dir, "ca-" + (step++) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        container.draw(canvas);
        // The focus frame takes its new place as it draws: lay out and draw again to show it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        canvas.drawColor(Color.BLACK);
        container.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + png.getPath());
    }

    /** Prints the visible texts under view, one a line. */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = describe((TextView) view);
            if (!text.isEmpty()) {
                System.out.println(indent + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** The focused view as a viewer sees it: its text, a list's selected row, or the menu itself. */
    private static String focusName(View focus) {
        if (focus == null) {
            return "none";
        }
        if (focus instanceof MenuView) {
            return "menu " + ((MenuView) focus).getMenuTag();
        }
        if (focus instanceof ListView) {
            View row = ((ListView) focus).getSelectedView();
            return "list row " + ((ListView) focus).getSelectedItemPosition() + (row == null ? "" : ": " + allTexts(row));
        }
        return allTexts(focus);
    }

    private static String allTexts(View view) {
        if (view instanceof TextView) {
            return describe((TextView) view);
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = allTexts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return texts.toString();
    }

    private static String describe(TextView text) {
        String shown = text.getText().toString().trim();
        if (shown.length() > 90) {
            shown = shown.substring(0, 90) + "... (" + shown.length() + " characters)";
        }
        if (text instanceof EditText) {
            return "[" + shown + "]" + (text.getHint() == null ? "" : " hint " + text.getHint());
        }
        return shown;
    }
}
