package com.elraro.tv.ca.external;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.tv.ca.external.digital.MenuView;
import com.elraro.tv.ca.external.digital.SkyTvDigitalCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.skyworthdigital.menu.SkMenuManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

/**
 * Joins the plug-in as the TV host does (init, getAppList, listener, setCALayout) in a 1920x1080
 * activity out of touch mode, and records what the host's listener and the CA middleware heard.
 * deliver() has the middleware stand-in send documents and actions from a scratch folder.
 */
class CaTestHost {
    final Activity activity;
    final FrameLayout container;
    final SkyTvDigitalCAUI ui;
    /** Every action the host heard, as "TYPE" or "TYPE value". */
    final List<String> actions = new ArrayList<>();
    String mobileNumber = null;
    private File folder = null;

    CaTestHost() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        SkyTvCAUIManager manager = new SkyTvCAUIManager();
        manager.init(new ExternalApkLoader.ExternalApk(activity, activity));
        ui = (SkyTvDigitalCAUI) manager.getAppList().get(0);
        ui.setOnDigitalDVBCListener(new SkyTvCAUI.OnDigitalDVBCListener() {
            @Override
            public Object onDVBCAction(com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType type,
                    Object obj) {
                actions.add(type.name().replace("SKY_TV_", "") + (obj == null ? "" : " " + obj));
                return mobileNumber;
            }
        });
        ui.setCALayout(container);
    }

    /** Ends the layout, which resets the plug-in's singletons for the next test. */
    void close() {
        ui.destroyCALayout();
        System.clearProperty("skmenu.dir");
    }

    /**
     * Lets the middleware stand-in send these files (name = contents pairs, e.g. "1.xml", doc) as
     * its answer to enterCAMainMenu, from a fresh scratch folder.
     */
    void deliver(String... namesAndContents) {
        try {
            folder = Files.createTempDirectory("skmenu").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < namesAndContents.length; i += 2) {
            store("CAMainMenu." + namesAndContents[i], namesAndContents[i + 1]);
        }
        System.setProperty("skmenu.dir", folder.getPath());
        SkMenuManager.getSkMenuManager().enterCAMainMenu();
        idle();
    }

    /**
     * Stores one more message of the middleware stand-in, by its full file name (e.g.
     * "Confirm-010500-save.xml"), in the folder of the last deliver().
     */
    void store(String fileName, String contents) {
        try {
            Files.write(new File(folder, fileName).toPath(), contents.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A remote-control key press (down and up) through the activity. */
    void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            idle();
        }
    }

    /** What reached the middleware while these keys were pressed. */
    List<String> sent(int... keyCodes) {
        middleware();
        press(keyCodes);
        return middleware();
    }

    /** The ids of the menus in the container, bottom first. */
    List<String> menus() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ids.add(((MenuView) container.getChildAt(i)).getMenuTag());
        }
        return ids;
    }

    MenuView menu(String id) {
        for (int i = 0; i < container.getChildCount(); i++) {
            MenuView menu = (MenuView) container.getChildAt(i);
            if (id.equals(menu.getMenuTag())) {
                return menu;
            }
        }
        return null;
    }

    /** The visible texts (EditText: its text, or its hint when empty) under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) {
                shown = text.getHint().toString();
            }
            if (!shown.trim().isEmpty()) {
                texts.add(shown.trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What reached the CA middleware since the last call, one line each. */
    private int read = 0;

    List<String> middleware() {
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SkMenuManager");
        List<String> lines = new ArrayList<>();
        for (; read < log.size(); read++) {
            lines.add(log.get(read).msg);
        }
        return lines;
    }

    /** A menu document: menu fields as name, value pairs, then widgets. */
    static String doc(String[] menu, String... widgets) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Menu>");
        for (int i = 0; i < menu.length; i += 2) {
            xml.append('<').append(menu[i]).append('>').append(menu[i + 1]).append("</").append(menu[i]).append('>');
        }
        xml.append("<Widgets>");
        for (String widget : widgets) {
            xml.append("<Widget>").append(widget).append("</Widget>");
        }
        return xml.append("</Widgets></Menu>").toString();
    }

    /** Menu fields of a visible focusable menu that stays until closed. */
    static String[] menu(String id, String parent, String type, String... more) {
        String[] fields = {"id", id, "parentid", parent, "type", type, "durationtime", "infinite",
                "focusable", "true", "visibility", "visible"};
        for (int i = 0; i < more.length; i += 2) {
            int at = java.util.Arrays.asList(fields).indexOf(more[i]);
            if (at >= 0 && at % 2 == 0) {
                fields[at + 1] = more[i + 1];
            } else {
                fields = java.util.Arrays.copyOf(fields, fields.length + 2);
                fields[fields.length - 2] = more[i];
                fields[fields.length - 1] = more[i + 1];
            }
        }
        return fields;
    }

    /** A visible tip, named and showing name, bound to key. */
    static String tip(String name, String key) {
        return widget("Tip", name, name, "enable", "false", "visibility", "visible", "KeyValue", key);
    }

    /** A widget: its type, name and text, enabled unless more says, then more tags as name, value pairs. */
    static String widget(String type, String name, String text, String... more) {
        StringBuilder xml = new StringBuilder("<type>" + type + "</type><name>" + name + "</name><ChineseText>"
                + text + "</ChineseText>");
        boolean enableGiven = false;
        for (int i = 0; i < more.length; i += 2) {
            enableGiven |= more[i].equals("enable");
        }
        if (!enableGiven) {
            xml.append("<enable>true</enable>");
        }
        for (int i = 0; i < more.length; i += 2) {
            xml.append('<').append(more[i]).append('>').append(more[i + 1]).append("</").append(more[i]).append('>');
        }
        return xml.toString();
    }
}
