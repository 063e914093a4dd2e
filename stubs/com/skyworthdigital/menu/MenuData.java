// Stand-in for the set-top box's CA middleware, which can't be had here: the types that carry
// menus to the plug-in and the user's answers back.
package com.skyworthdigital.menu;

import android.os.Message;

import java.util.ArrayList;

public class MenuData {

    /**
     * Receives what the middleware sends: in onMenuData a message with what 1 is a menu document
     * (obj the UTF-8 XML bytes, arg1 1 for an update only), any other what is a CA action chosen
     * by arg1 with the CA id in arg2. onGetData answers a question of the middleware.
     */
    public interface OnMenuMsgListener {
        void onMenuData(Message msg);

        Object onGetData(Object data);
    }

    public enum MenuCMD {
        OpenTweakUI, CleanCAData, StartTime, EndTime
    }

    /** The user's answer to a menu: the control that sent it, the menu and every input. */
    public static class MenuRequreData {
        String cmd_ctrl_name;
        String m_menu_id;
        ArrayList<ControlMenuData> m_data_list;

        public void setCmd_ctrl_name(String name) {
            cmd_ctrl_name = name;
        }

        public void setM_menu_id(String id) {
            m_menu_id = id;
        }

        public void setM_data_list(ArrayList<ControlMenuData> list) {
            m_data_list = list;
        }

        public ArrayList<ControlMenuData> getM_data_list() {
            return m_data_list;
        }
    }

    /** One input of an answer: the control's name and its value. */
    public static class ControlMenuData {
        String m_control_name;
        String m_control_data;

        public void setM_control_name(String name) {
            m_control_name = name;
        }

        public void setM_control_data(String data) {
            m_control_data = data;
        }
    }
}
