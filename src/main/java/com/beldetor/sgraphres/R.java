package com.beldetor.sgraphres;

public final class R {
    public static final class color {
        public static final int gray=0x7f070002;
        public static final int menu_gray=0x7f070003;
        public static final int transparent=0x7f070000;
        public static final int white=0x7f070001;
    }
    public static final class drawable {
        public static final int btn_radio_holo_light=0x7f02000f;
        public static final int btn_radio_off_disabled_focused_holo_light=0x7f020010;
        public static final int btn_radio_off_disabled_holo_light=0x7f020011;
        public static final int btn_radio_off_focused_holo_light=0x7f020012;
        public static final int btn_radio_off_holo_light=0x7f020013;
        public static final int btn_radio_off_pressed_holo_light=0x7f020014;
        public static final int btn_radio_on_disabled_focused_holo_light=0x7f020015;
        public static final int btn_radio_on_disabled_holo_light=0x7f020016;
        public static final int btn_radio_on_focused_holo_light=0x7f020017;
        public static final int btn_radio_on_holo_light=0x7f020018;
        public static final int btn_radio_on_pressed_holo_light=0x7f020019;
        public static final int divider_horizontal_holo_light=0x7f020045;
        public static final int divider_vertical_holo_light=0x7f020046;
        public static final int edit_text_holo_light=0x7f020059;
        public static final int item_background_holo_light=0x7f020065;
        public static final int item_background_holo_light_transparent=0x7f020066;
        public static final int list_activated_holo=0x7f020067;
        public static final int list_focused_holo=0x7f020069;
        public static final int list_longpressed_holo=0x7f02006a;
        public static final int list_pressed=0x7f02006b;
        public static final int list_pressed_holo_light=0x7f02006c;
        public static final int list_selector_background_transition_holo_light=0x7f02006d;
        public static final int list_selector_background_transition_holo_light_gray=0x7f02006e;
        public static final int list_selector_disabled_holo_light=0x7f02006f;
        public static final int textfield_activated_holo_light=0x7f020087;
        public static final int textfield_default_holo_light=0x7f020088;
        public static final int textfield_disabled_focused_holo_light=0x7f020089;
        public static final int textfield_disabled_holo_light=0x7f02008a;
        public static final int textfield_focused_holo_light=0x7f02008b;
        public static final int toast_frame_holo=0x7f02008c;
    }
    public static final class layout {
        public static final int transient_notification=0x7f03000f;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
    }
    public static final class style {
        public static final int AppTheme=0x7f060005;
    }
}
