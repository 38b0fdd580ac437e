package com.belvinor.fullscreenvideoview;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int fvl_control_disabled=0x7f02002f;
        public static final int fvl_control_focused=0x7f020030;
        public static final int fvl_control_normal=0x7f020031;
        public static final int fvl_control_pressed=0x7f020032;
        public static final int fvl_fullscreen_reader=0x7f020033;
        public static final int fvl_fullscreen_reader_white=0x7f020034;
        public static final int fvl_pause_reader=0x7f020035;
        public static final int fvl_pause_reader_white=0x7f020036;
        public static final int fvl_play_reader=0x7f020037;
        public static final int fvl_play_reader_white=0x7f020038;
        public static final int fvl_primary=0x7f020039;
        public static final int fvl_progress=0x7f02003a;
        public static final int fvl_secondary=0x7f02003b;
        public static final int fvl_selector_fullscreen=0x7f02003c;
        public static final int fvl_selector_pause=0x7f02003d;
        public static final int fvl_selector_play=0x7f02003e;
        public static final int fvl_track=0x7f02003f;
        public static final int ic_launcher=0x7f02004e;
    }
    public static final class id {
        public static final int rel_videocontrols=0x7f090272;
        public static final int vcv_img_fullscreen=0x7f090275;
        public static final int vcv_img_play=0x7f090273;
        public static final int vcv_seekbar=0x7f090277;
        public static final int vcv_txt_elapsed=0x7f090274;
        public static final int vcv_txt_total=0x7f090276;
        public static final int videoview=0x7f0900df;
    }
    public static final class layout {
        public static final int activity_main=0x7f03000e;
        public static final int view_videocontrols=0x7f030084;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
