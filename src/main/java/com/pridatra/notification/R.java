package com.pridatra.notification;

public final class R {

    public static final class drawable {
        public static final int board_popup = 2131230912;
        public static final int hand = 2131231079;
        public static final int ic_close = 2131231118;
        public static final int ic_close1 = 2131231119;
        public static final int img_guide_bg = 2131231156;
        public static final int img_icon = 2131231157;
        public static final int img_light = 2131231158;
        public static final int shape_guide_bg = 2131231415;
        public static final int shape_guide_content_bottom = 2131231416;
        public static final int shape_guide_content_top = 2131231417;
        public static final int switch_1 = 2131231425;
        public static final int switch_2 = 2131231426;
        public static final int bg1 = 2131230906;
        public static final int bg2 = 2131230907;
        public static final int bg3 = 2131230908;
        public static final int bg4 = 2131230909;
        public static final int img_card1 = 2131231147;
        public static final int img_card1_1 = 2131231148;
        public static final int img_card2 = 2131231149;
        public static final int img_card3 = 2131231150;
        public static final int img_card4 = 2131231151;
        public static final int img_card5 = 2131231152;
        public static final int img_card6 = 2131231153;
        public static final int img_card7 = 2131231154;
        public static final int img_card8 = 2131231155;
        public static final int notify_icon = 2131231401;
        public static final int play_en1 = 2131231405;
        public static final int play_en2 = 2131231406;
        public static final int play_es1 = 2131231407;
        public static final int play_es2 = 2131231408;
        public static final int play_pt1 = 2131231409;
        public static final int play_pt2 = 2131231410;
        public static final int playnow_en = 2131231411;
        public static final int playnow_es = 2131231412;
        public static final int playnow_pt = 2131231413;
        public static final int starttraining_en = 2131231421;
        public static final int starttraining_es = 2131231422;
        public static final int starttraining_pt = 2131231423;
        public static final int takeabreak_en = 2131231427;
        public static final int takeabreak_es = 2131231428;
        public static final int takeabreak_pt = 2131231429;

        private drawable() {
        }
    }

    private R() {
    }

    public static final class string {
        public static final int text_allow = 2131952101;
        public static final int text_allow_pop_title = 2131952102;
        public static final int text_allow_title = 2131952103;

        private string() {
        }
    }

    public static final class id {
        public static final int fl_content = 2131362112;
        public static final int fl_dot = 2131362113;
        public static final int fl_guide = 2131362114;
        public static final int fl_item = 2131362115;
        public static final int fl_switch = 2131362116;
        public static final int iv_background = 2131362210;
        public static final int iv_btn = 2131362211;
        public static final int iv_btn_icon = 2131362212;
        public static final int iv_close = 2131362213;
        public static final int iv_hand = 2131362214;
        public static final int iv_light_icon = 2131362216;
        public static final int iv_notification_icon = 2131362217;
        public static final int iv_notify_icon = 2131362218;
        public static final int tv_allow_title = 2131362709;
        public static final int tv_btn_text = 2131362710;
        public static final int tv_notification_message = 2131362711;
        public static final int tv_notification_title = 2131362712;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_guide = 2131558428;
        public static final int activity_notification = 2131558429;
        public static final int overlay_window = 2131558628;
        public static final int view_notification = 2131558656;
        public static final int view_notification_big = 2131558657;

        private layout() {
        }
    }

    public static final class raw {
        public static final int sound_notify = 2131886095;

        private raw() {
        }
    }

    public static final class style {
        public static final int Transparent = 2132017973;
        public static final int app_translucent = 2132018360;
        public static final int full_dialog = 2132018396;

        private style() {
        }
    }
}
