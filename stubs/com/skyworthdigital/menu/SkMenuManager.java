// Stand-in for the set-top box's CA middleware, which can't be had here. It answers each request
// with the messages stored for it in a folder (system property skmenu.dir, default stubs/menus):
// for a request named R, each file whose name starts with "R." is delivered in file-name order.
// A .xml file is a menu document (what 1, arg1 1 when the name holds ".update."), a .msg file is
// a CA action (what 2) whose one line is "arg1 arg2 obj", and a .get file asks the listener's
// onGetData with the file's text. Every request is logged under the tag SkMenuManager.
package com.skyworthdigital.menu;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkMenuManager {
    private static final String TAG = "SkMenuManager";
    private static SkMenuManager instance = null;

    private MenuData.OnMenuMsgListener listener = null;

    public static synchronized SkMenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkMenuManager();
        }
        return instance;
    }

    public static SkMenuManager getSkMenuManager() {
        return getInstance(null);
    }

    public void setOnMenuMsgListener(MenuData.OnMenuMsgListener listener) {
        this.listener = listener;
    }

    public void release() {
        Log.i(TAG, "release");
        listener = null;
    }

    public boolean enterCAMainMenu() {
        return request("CAMainMenu");
    }

    public void enterSystemInfoMenu() {
        request("SystemInfoMenu");
    }

    public void enterCPEServiceMenu() {
        request("CPEServiceMenu");
    }

    public void enterCaInfoMenu() {
        request("CaInfoMenu");
    }

    public void reStartBootGuide() {
        request("BootGuide");
    }

    public void openBackMenu(String menuId) {
        request("BackMenu-" + menuId);
    }

    public boolean getBackDoorMenuFlag(String menuId) {
        return !filesOf("BackMenu-" + menuId).isEmpty();
    }

    public void sendMenuConfirmMsg(MenuData.MenuRequreData data) {
        StringBuilder inputs = new StringBuilder();
        if (data.m_data_list != null) {
            for (MenuData.ControlMenuData input : data.m_data_list) {
                inputs.append(' ').append(input.m_control_name).append('=').append(input.m_control_data);
            }
        }
        Log.i(TAG, "confirm menu=" + data.m_menu_id + " ctrl=" + data.cmd_ctrl_name + inputs);
        request("Confirm-" + data.m_menu_id + "-" + data.cmd_ctrl_name);
    }

    public void sendMenuBackMsg(String id, String parentId) {
        Log.i(TAG, "back menu=" + id + " parent=" + parentId);
        request("Back-" + id);
    }

    public void sendMenuExitMsg(String id) {
        Log.i(TAG, "exit menu=" + id);
        request("Exit-" + id);
    }

    public void doMenuCMD(MenuData.MenuCMD cmd) {
        request("CMD-" + cmd.name());
    }

    /** Delivers every stored message of the request; false when none is stored. */
    private boolean request(String name) {
        List<File> files = filesOf(name);
        Log.i(TAG, "request " + name + " (" + files.size() + " stored)");
        for (File file : files) {
            if (listener == null) {
                break;
            }
            String fileName = file.getName();
            String text = read(file);
            if (fileName.endsWith(".xml")) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = text.getBytes(StandardCharsets.UTF_8);
                msg.arg1 = fileName.contains(".update.") ? 1 : 0;
                listener.onMenuData(msg);
            } else if (fileName.endsWith(".msg")) {
                String[] parts = text.trim().split("\\s+", 3);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = Integer.parseInt(parts[0]);
                msg.arg2 = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                msg.obj = parts.length > 2 ? parts[2] : null;
                listener.onMenuData(msg);
            } else if (fileName.endsWith(".get")) {
                Object answer = listener.onGetData(text.trim());
                Log.i(TAG, "get " + text.trim() + " answer=" + answer);
            }
        }
        return !files.isEmpty();
    }

    private static List<File> filesOf(String name) {
        File[] all = new File(System.getProperty("skmenu.dir", "stubs/menus")).listFiles();
        List<File> files = new ArrayList<File>();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.getName().startsWith(name + ".")) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
