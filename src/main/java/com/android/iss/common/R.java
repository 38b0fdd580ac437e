package com.android.iss.common;

public final class R {
    public static final class anim {
        public static final int default_loading_anim = 2130968584;
    }

    public static final class attr {
        public static final int cradle_ball_color = 2130771991;
        public static final int loading_color = 2130771988;
        public static final int loading_speed = 2130771990;
        public static final int loading_width = 2130771987;
        public static final int pb_colorComplete = 2130771996;
        public static final int pb_colorError = 2130771997;
        public static final int pb_colorNormal = 2130771999;
        public static final int pb_colorPressed = 2130771998;
        public static final int pb_colorProgress = 2130771995;
        public static final int pb_cornerRadius = 2130772000;
        public static final int pb_textComplete = 2130771993;
        public static final int pb_textError = 2130771994;
        public static final int pb_textProgress = 2130771992;
        public static final int shadow_position = 2130771989;
    }

    public static final class color {
        public static final int app_background_color = 2131427337;
        public static final int aqpt_black = 2131427370;
        public static final int aqpt_hblack = 2131427371;
        public static final int aqpt_red = 2131427373;
        public static final int aqpt_white = 2131427372;
        public static final int bg_color = 2131427347;
        public static final int blue_complete = 2131427381;
        public static final int blue_normal;
        public static final int blue_pressed;
        public static final int book_loading_background = 2131427389;
        public static final int book_loading_book;
        public static final int book_loading_page;
        public static final int check_two_no = 2131427362;
        public static final int check_two_yes = 2131427361;
        public static final int circle_color = 2131427374;
        public static final int corp_firm_line = 2131427363;
        public static final int gray = 2131427341;
        public static final int green = 2131427357;
        public static final int green_complete;
        public static final int half_transparent = 2131427339;
        public static final int halftransparent_top = 2131427392;
        public static final int holo_blue_bright;
        public static final int holo_green_light;
        public static final int holo_orange_light;
        public static final int holo_red_light;
        public static final int item_layout_bottom_line = 2131427346;
        public static final int list_cache_color_hint = 2131427377;
        public static final int list_divider = 2131427378;
        public static final int list_item_title = 2131427364;
        public static final int listview_divider_color = 2131427353;
        public static final int mul_black = 2131427369;
        public static final int navigate_menu_bg_color = 2131427348;
        public static final int navigate_tab_text_color = 2131427351;
        public static final int navigate_top_side_color = 2131427352;
        public static final int normal_text_color = 2131427376;
        public static final int orange = 2131427356;
        public static final int possible_result_points = 2131427360;
        public static final int purple_progress;
        public static final int red_error;
        public static final int result_view = 2131427359;
        public static final int ring_color = 2131427375;
        public static final int selector_window_line = 2131427365;
        public static final int slidingmenu_bg_color = 2131427355;
        public static final int slidingmenu_title_bg_color = 2131427354;
        public static final int text_black = 2131427344;
        public static final int text_deep_black = 2131427345;
        public static final int text_gray = 2131427342;
        public static final int text_white = 2131427343;
        public static final int theme_color_blue = 2131427349;
        public static final int theme_color_green = 2131427350;
        public static final int title_mulu_text_bg = 2131427366;
        public static final int transparent = 2131427340;
        public static final int viewfinder_mask = 2131427358;
        public static final int white = 2131427338;
        public static final int zczb_record_color = 2131427368;
        public static final int zczb_record_line = 2131427367;

        static {
            blue_normal = 2131427380;
            blue_pressed = 2131427379;
            book_loading_book = 2131427390;
            book_loading_page = 2131427391;
            green_complete = 2131427382;
            holo_blue_bright = 2131427385;
            holo_green_light = 2131427386;
            holo_orange_light = 2131427387;
            holo_red_light = 2131427388;
            purple_progress = 2131427383;
            red_error = 2131427384;
        }
    }

    public static final class dimen {
        public static final int book_border;
        public static final int book_padding;
        public static final int corner_radius;
        public static final int layer_padding;
        public static final int page_border;

        static {
            book_border = 2131099657;
            book_padding = 2131099659;
            corner_radius = 2131099655;
            layer_padding = 2131099656;
            page_border = 2131099658;
        }
    }

    public static final class drawable {
        public static final int bg_start_check_btn = 2130837517;
        public static final int bg_toast_view = 2130837518;
        public static final int bg_toast_view_80 = 2130837519;
        public static final int default_loading_00 = 2130837528;
        public static final int default_loading_01 = 2130837529;
        public static final int default_loading_02 = 2130837530;
        public static final int default_loading_03 = 2130837531;
        public static final int default_loading_04 = 2130837532;
        public static final int default_loading_05 = 2130837533;
        public static final int default_loading_06 = 2130837534;
        public static final int default_loading_07 = 2130837535;
        public static final int dialog_message_bottom = 2130837541;
        public static final int dialog_title = 2130837542;
        public static final int dialog_transparent_bg;
        public static final int examine_window_divider = 2130837838;
        public static final int folatview_content_bg = 2130837544;
        public static final int indicator_arrow;
        public static final int rect_complete;
        public static final int rect_error;
        public static final int rect_normal;
        public static final int rect_pressed;
        public static final int rect_progress;

        static {
            dialog_transparent_bg = 2130837543;
            indicator_arrow = 2130837681;
            rect_complete = 2130837711;
            rect_error = 2130837712;
            rect_normal = 2130837713;
            rect_pressed = 2130837714;
            rect_progress = 2130837715;
        }
    }

    public static final class id {
        public static final int ball_five;
        public static final int ball_four;
        public static final int ball_one;
        public static final int ball_three;
        public static final int ball_two;
        public static final int dialog_content = 2131296493;
        public static final int dialog_message;
        public static final int dialog_title = 2131296490;
        public static final int dwonload_btn;
        public static final int iv_welcome;
        public static final int ll_toast_layout_root;
        public static final int loadingImageView = 2131296486;
        public static final int loadingTextView = 2131296487;
        public static final int mPassWordView;
        public static final int multi_tv_token_time_hint;
        public static final int newton_cradle_loading_view = 2131296849;
        public static final int newtonloading_tv;
        public static final int title_divider = 2131296491;
        public static final int tv_message;
        public static final int update_progress;

        static {
            ball_five = 2131296854;
            ball_four = 2131296853;
            ball_one = 2131296850;
            ball_three = 2131296852;
            ball_two = 2131296851;
            dialog_message = 2131296494;
            dwonload_btn = 2131296495;
            iv_welcome = 2131296485;
            ll_toast_layout_root = 2131296880;
            mPassWordView = 2131296489;
            multi_tv_token_time_hint = 2131296488;
            newtonloading_tv = 2131296855;
            tv_message = 2131296881;
            update_progress = 2131296492;
        }
    }

    public static final class layout {
        public static final int activity_welcome;
        public static final int book_loading;
        public static final int dialog_loading = 2130903076;
        public static final int draw_pwd;
        public static final int dwonload_dialog_layout;
        public static final int newton_cradle_loading;
        public static final int view_toast;

        static {
            activity_welcome = 2130903074;
            book_loading = 2130903075;
            draw_pwd = 2130903077;
            dwonload_dialog_layout = 2130903078;
            newton_cradle_loading = 2130903165;
            view_toast = 2130903171;
        }
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int DefaultCustomDialog = 2131230723;
        public static final int DefaultCustomLoadingDialog = 2131230724;
        public static final int LoadingDialogTheme;
        public static final int custom_dialog_style;
        public static final int list_menu_style = 2131230726;
        public static final int loginpage_TextView01 = 2131230725;

        static {
            LoadingDialogTheme = 2131230728;
            custom_dialog_style = 2131230727;
        }
    }

    public static final class styleable {
        public static final int BookLoadingView_loading_color;
        public static final int BookLoadingView_loading_speed;
        public static final int BookLoadingView_loading_width;
        public static final int BookLoadingView_shadow_position;
        public static final int CradleBallView_cradle_ball_color;
        public static final int FlatButton_pb_colorNormal;
        public static final int FlatButton_pb_colorPressed;
        public static final int FlatButton_pb_cornerRadius;
        public static final int ProcessButton_pb_colorComplete;
        public static final int ProcessButton_pb_colorError;
        public static final int ProcessButton_pb_colorProgress;
        public static final int ProcessButton_pb_textComplete;
        public static final int ProcessButton_pb_textError;
        public static final int ProcessButton_pb_textProgress;
        public static final int[] BookLoadingView;
        public static final int[] CradleBallView;
        public static final int[] FlatButton;
        public static final int[] ProcessButton;

        static {
            BookLoadingView_loading_color = 1;
            BookLoadingView_loading_speed = 3;
            BookLoadingView_loading_width = 0;
            BookLoadingView_shadow_position = 2;
            CradleBallView_cradle_ball_color = 0;
            FlatButton_pb_colorNormal = 1;
            FlatButton_pb_colorPressed = 0;
            FlatButton_pb_cornerRadius = 2;
            ProcessButton_pb_colorComplete = 4;
            ProcessButton_pb_colorError = 5;
            ProcessButton_pb_colorProgress = 3;
            ProcessButton_pb_textComplete = 1;
            ProcessButton_pb_textError = 2;
            ProcessButton_pb_textProgress = 0;
            BookLoadingView = new int[]{2130771987, 2130771988, 2130771989, 2130771990};
            CradleBallView = new int[]{2130771991};
            FlatButton = new int[]{2130771998, 2130771999, 2130772000};
            ProcessButton = new int[]{2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        }
    }
}
