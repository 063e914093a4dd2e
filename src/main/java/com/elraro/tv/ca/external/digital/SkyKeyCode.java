/*
 * Names the integer codes of a remote control's keys as compile-time constants, so key handling
 * can compare against names instead of raw numbers. Because they are static final primitives,
 * callers inline the values when compiled, and a changed value only reaches code that is
 * recompiled.
 */
package com.elraro.tv.ca.external.digital;

public class SkyKeyCode {
    // skyworth remote key code define
    public static final int KEY_HOME = 3;

    /**
     * The digit codes run consecutively from 7 to 16, so a code minus KEY_0 gives the digit: KEY_7
     * is 14, and 14 minus 7 is 7.
     */
    public static final int KEY_0 = 7;
    public static final int KEY_1 = 8;
    public static final int KEY_2 = 9;
    public static final int KEY_3 = 10;
    public static final int KEY_4 = 11;
    public static final int KEY_5 = 12;
    public static final int KEY_6 = 13;
    public static final int KEY_7 = 14;
    public static final int KEY_8 = 15;
    public static final int KEY_9 = 16;

    /**
     * The four directions occupy the contiguous range 19 to 22, so a range check from KEY_UP to
     * KEY_RIGHT covers all of them.
     */
    public static final int KEY_UP = 19;
    public static final int KEY_DOWN = 20;
    public static final int KEY_LEFT = 21;
    public static final int KEY_RIGHT = 22;

    public static final int KEY_CONFIRM = 23;
    public static final int KEY_CONFIRM_BACK = 66;

    public static final int KEY_PAGE_DOWN = 87;
    public static final int KEY_PAGE_UP = 88;
    /**
     * KEY_PREVIOUS shares 88 with KEY_PAGE_UP, and KEY_NEXT shares 87 with KEY_PAGE_DOWN, so a
     * check for one also matches its twin and a switch cannot list both as case labels.
     */
    public static final int KEY_PREVIOUS = 88;
    public static final int KEY_NEXT = 87;
    public static final int KEY_PLAY_PAUSE = 85;
    public static final int KEY_STOP = 86;
    public static final int KEY_FAST_BACK = 231;
    public static final int KEY_FAST_FORWARD = 90;
    public static final int KEY_DELETE = 241;

    public static final int KEY_VOLUME_ADD = 24;
    public static final int KEY_VOLUME_REDUCE = 25;

    public static final int KEY_CHANNEL_ADD = 166;
    public static final int KEY_CHANNEL_REDUCE = 167;

    public static final int KEY_MENU = 82;
    public static final int KEY_3D = 67;
    public static final int KEY_AUDIO_CONTROL = 236;
    public static final int KEY_RECORD = 130;
    public static final int KEY_SHARE = 228;
    public static final int KEY_PRIORITY = 240;
    public static final int KEY_RED = 183;
    public static final int KEY_GREEN = 184;
    public static final int KEY_YELLOW = 185;
    public static final int KEY_BLUE = 186;
    public static final int KEY_POWER = 177;
    public static final int KEY_MUTE = 91;
    public static final int KEY_SIGNAL = 178;
    public static final int KEY_GUIDE = 229;

    public static final int KEY_VOICE = 227;
    public static final int KEY_DISPLAY_MODE = 232;
    public static final int KEY_RELATIONSHIP = 233;
    public static final int KEY_BOOKING = 234;
    public static final int KEY_FAVOR = 235;
    public static final int KEY_IMAGE_MODE = 211;
    /**
     * Same value as KEY_GUIDE, 229, so the two cannot be told apart by code.
     */
    public static final int KEY_SOUND_MODE = 229;
    public static final int KEY_FUNCTION = 237;
    /**
     * Same value as KEY_DISPLAY_MODE, 232.
     */
    public static final int KEY_SONG_SYSTEM = 232;
    public static final int KEY_ALTERNATE = 226;
    public static final int KEY_ORIGINAL_SOUNDTRACK = 238;
    public static final int KEY_SELECTED_SONGS = 239;
    public static final int KEY_SCORE_DISPLAY = 242;
    public static final int KEY_BACK = 4;

}
