package com.elraro.tv.ca.external.digitalcaui;

public final class R {
    public static final class styleable {
        public static final int CircleImageView_border_width = 0x00000000;
        public static final int CircleImageView_border_color = 0x00000001;
        public static final int CircleImageView_border_overlay = 0x00000002;
        public static final int CircleImageView_radiu = 0x00000003;

        public static final int[] CircleImageView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
    }

    public static final class style {
        public static final int LgxAppBaseTheme = 0x7f060000;
        public static final int LgxAppTheme = 0x7f060001;
        public static final int Lgxdialog = 0x7f060002;
        public static final int Lgxdialog_tran = 0x7f060003;
        public static final int Lgxdialog_untran = 0x7f060004;
        public static final int AppBaseTheme = 0x7f060005;
        public static final int AppTheme = 0x7f060006;
    }

    public static final class string {
        public static final int menu_title = 0x7f050000;
        public static final int dialog_btn_1 = 0x7f050001;
        public static final int dialog_btn_2 = 0x7f050002;
        public static final int app_name = 0x7f050003;
        public static final int nosignal_needsearch = 0x7f050004;
        public static final int dialog_btn_search = 0x7f050005;
        public static final int dialog_btn_searchlater = 0x7f050006;
        public static final int seconds_will_poweroff = 0x7f050007;
        public static final int pressOkRestore = 0x7f050008;
        public static final int placetop = 0x7f050009;
        public static final int isthefirstchannel = 0x7f05000a;
        public static final int isthelastchannel = 0x7f05000b;
        public static final int restored = 0x7f05000c;
        public static final int ok = 0x7f05000d;
        public static final int cancel = 0x7f05000e;
        public static final int deleteinfo = 0x7f05000f;
        public static final int nodeleteinfo = 0x7f050010;
        public static final int nochannelinfo = 0x7f050011;
        public static final int SKY_TV_CAUI_INFO = 0x7f050012;
        public static final int SKY_TV_CAUI_CHANNEL_SETTING = 0x7f050013;
        public static final int SKY_TV_CAUI_DTV_SYSTEM_INFO = 0x7f050014;
        public static final int SKY_TV_CAUI_DTV_INFO = 0x7f050015;
        public static final int SKY_TV_CAUI_DTV_WATCH_LEVEL = 0x7f050016;
        public static final int SKY_TV_CAUI_DTV_WATCH_LEVEL_1 = 0x7f050017;
        public static final int SKY_TV_CAUI_DTV_SWITCH_LEVEL = 0x7f050018;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030000;
    }

    public static final class drawable {
        public static final int bodyback = 0x7f020000;
        public static final int ca_contentt_background = 0x7f020001;
        public static final int ca_detitle_icon = 0x7f020002;
        public static final int ca_email_icon = 0x7f020003;
        public static final int ca_simple_popup_window_background = 0x7f020004;
        public static final int curindexbg = 0x7f020005;
        public static final int edit_nofocus_noblank = 0x7f020006;
        public static final int epg_item_focus = 0x7f020007;
        public static final int epg_second_line_focus = 0x7f020008;
        public static final int epg_second_line_unfocus = 0x7f020009;
        public static final int epg_settop_focus = 0x7f02000a;
        public static final int ic_launcher = 0x7f02000b;
        public static final int icon_epg_playing = 0x7f02000c;
        public static final int image1bg = 0x7f02000d;
        public static final int image2bg = 0x7f02000e;
        public static final int image3bg = 0x7f02000f;
        public static final int image4bg = 0x7f020010;
        public static final int image5bg = 0x7f020011;
        public static final int left_epg_arrow = 0x7f020012;
        public static final int left_point = 0x7f020013;
        public static final int poweroffbg = 0x7f020014;
        public static final int radiobg = 0x7f020015;
        public static final int right_point = 0x7f020016;
        public static final int rightbg = 0x7f020017;
        public static final int round_corner_light_blue_shape = 0x7f020018;
        public static final int selectedbg = 0x7f020019;
        public static final int settop_unfocus = 0x7f02001a;
        public static final int signalsearch1 = 0x7f02001b;
        public static final int signalsearch10 = 0x7f02001c;
        public static final int signalsearch2 = 0x7f02001d;
        public static final int signalsearch3 = 0x7f02001e;
        public static final int signalsearch4 = 0x7f02001f;
        public static final int signalsearch5 = 0x7f020020;
        public static final int signalsearch6 = 0x7f020021;
        public static final int signalsearch7 = 0x7f020022;
        public static final int signalsearch8 = 0x7f020023;
        public static final int signalsearch9 = 0x7f020024;
        public static final int signalsearch_nosignal = 0x7f020025;
        public static final int ui_arrow_down = 0x7f020026;
        public static final int ui_arrow_up = 0x7f020027;
        public static final int ui_sdk_app_bg = 0x7f020028;
        public static final int ui_sdk_app_new_bg = 0x7f020029;
        public static final int ui_sdk_arrow_left = 0x7f02002a;
        public static final int ui_sdk_arrow_right = 0x7f02002b;
        public static final int ui_sdk_btn_focuse = 0x7f02002c;
        public static final int ui_sdk_btn_focuse_no_bg = 0x7f02002d;
        public static final int ui_sdk_btn_unfocuse = 0x7f02002e;
        public static final int ui_sdk_dialog_bg = 0x7f02002f;
        public static final int ui_sdk_ellipse_item_focus = 0x7f020030;
        public static final int ui_sdk_ellipse_item_focus_no_bg = 0x7f020031;
        public static final int ui_sdk_loading_bg = 0x7f020032;
        public static final int ui_sdk_menu_bg = 0x7f020033;
        public static final int ui_sdk_menu_title_line = 0x7f020034;
        public static final int ui_sdk_minitoast_bg = 0x7f020035;
        public static final int ui_sdk_second_focus = 0x7f020036;
        public static final int ui_sdk_second_unfocus = 0x7f020037;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
        public static final int ten_dp = 0x7f040002;
    }

    public static final class color {
        public static final int ca_button_text_color_selector = 0x7f070000;
        public static final int listview_item_color_selector = 0x7f070001;
    }

    public static final class attr {
        public static final int border_width = 0x7f010000;
        public static final int border_color = 0x7f010001;
        public static final int border_overlay = 0x7f010002;
        public static final int radiu = 0x7f010003;
    }

}
