/*
 * Process-wide static fields with no locking; values stay until overwritten, and the tests read
 * them straight from here. Ints start at zero and booleans false unless set here.
 */
package com.py.basiclibrary.model.tools;

import com.py.basiclibrary.model.parser.SMode;

/**
 * The radio's last reported state, written by the parsers.
 */
public class Constants {

    public static class Mode {
        /**
         * MODE_NONE until a group 4 frame sets a mode; RadioStateTest shows cmd 0x38 with data 00
         * 00 21 giving MODE_RADIO.
         */
        public static SMode ModeType = SMode.MODE_NONE;
        public static boolean WeatherBand_Flag;
        public static boolean USB_STATUS;
        public static boolean BT_STATUS;
        public static boolean IPOD_STATUS;
        public static boolean DISC_STATUS;
        public static boolean USBMIRRORING_STATUS;
    }

    public static class Radio {
        /**
         * In RadioStateTest a group 2 cmd 0x1B frame with data 04 03 E8 02 leaves 1000 here, which
         * equals 0x03E8.
         */
        public static int NS_Freq_Current_Freq;
        public static int NS_Freq_Cureent_PresetNo;
        /** 0 FM, 1 AM, 2 and 3 the other bands. */
        public static int NS_Freq_Current_Mode;
        public static int NS_Freq_Current_Band;
        /** Six presets for each of the three FM bands and the two AM bands. */
        public static int[] NS_FM_FREQ = new int[18];
        public static int[] NS_AM_FREQ = new int[12];
        public static boolean NS_RAD_AUTO_STORE_STATE;
        public static boolean NS_RAD_PRESET_SCAN_STATE;
        public static boolean NS_RAD_PTY_STATE;
        public static int NS_RAD_AREA;
    }

    public static class EQ {
        public static int EQ_TypeNo;
        public static int EQ_Bass;
        public static int EQ_Middle;
        public static int EQ_Treble;
        public static int EQ_Balance;
        public static int EQ_Fader;
        public static int EQ_MyLoud;
        public static int EQ_MyBeep;
        public static int EQ_BalanceOffset = 7;
        public static int EQ_FaderOffset = 7;
        public static boolean isFrontStatus;
        public static boolean isZone1Status;
        public static boolean isZone2Status;
        public static boolean isZone3Status;
        public static boolean EQ_Loudness;
        public static boolean EQ_Beep;
    }

    public static class Info {
        /**
         * RadioStateTest shows a group 10 cmd 0x28 frame with data 01 setting it true.
         */
        public static boolean Mute;
    }

    public static class System {
        /**
         * RadioStateTest shows a group 10 cmd 0x22 frame with data 00 setting it true.
         */
        public static boolean PowerOff;
        public static boolean MusicPlaying;
        public static int NS_Media_Repeat_Option;
        public static int NS_Media_Random_Option;
        public static int NS_Media_Intro_Option;
        public static int NS_Play_FFREW_Option;
    }
}
