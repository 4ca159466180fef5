package eu.davidea.flexibleadapter.livedata;

public final class R {
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f090014;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0401f9;
        public static final int notification_action_tombstone = 0x7f0401fa;
        public static final int notification_template_custom_big = 0x7f040201;
        public static final int notification_template_icon_group = 0x7f040202;
        public static final int notification_template_part_chronometer = 0x7f040206;
        public static final int notification_template_part_time = 0x7f040207;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0b0014;
    }

    public static final class id {
        public static final int action_container = 0x7f1009ab;
        public static final int action_divider = 0x7f1009b2;
        public static final int action_image = 0x7f1009ac;
        public static final int action_text = 0x7f1009ad;
        public static final int actions = 0x7f1009b9;
        public static final int chronometer = 0x7f1009b6;
        public static final int icon = 0x7f1000e4;
        public static final int icon_group = 0x7f1009ba;
        public static final int info = 0x7f1009b7;
        public static final int line1 = 0x7f1009bb;
        public static final int line3 = 0x7f1009bd;
        public static final int normal = 0x7f10008e;
        public static final int notification_background = 0x7f1009b8;
        public static final int notification_main_column = 0x7f1009b4;
        public static final int notification_main_column_container = 0x7f1009b3;
        public static final int right_icon = 0x7f100118;
        public static final int right_side = 0x7f1009b5;
        public static final int text = 0x7f100738;
        public static final int text2 = 0x7f1009bc;
        public static final int time = 0x7f100734;
        public static final int title = 0x7f1000e5;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f020825;
        public static final int notification_bg = 0x7f020827;
        public static final int notification_bg_low = 0x7f020828;
        public static final int notification_bg_low_normal = 0x7f020829;
        public static final int notification_bg_low_pressed = 0x7f02082a;
        public static final int notification_bg_normal = 0x7f02082b;
        public static final int notification_bg_normal_pressed = 0x7f02082c;
        public static final int notification_icon_background = 0x7f02082d;
        public static final int notification_template_icon_bg = 0x7f020d5b;
        public static final int notification_template_icon_low_bg = 0x7f020d5c;
        public static final int notification_tile_bg = 0x7f02082e;
        public static final int notify_panel_notification_icon_bg = 0x7f02082f;
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 0x7f0a00eb;
        public static final int notification_action_text_size = 0x7f0a00ec;
        public static final int notification_big_circle_margin = 0x7f0a00ed;
        public static final int notification_content_margin_start = 0x7f0a001b;
        public static final int notification_large_icon_height = 0x7f0a00ee;
        public static final int notification_large_icon_width = 0x7f0a00ef;
        public static final int notification_main_column_padding_top = 0x7f0a001c;
        public static final int notification_media_narrow_margin = 0x7f0a001d;
        public static final int notification_right_icon_size = 0x7f0a00f0;
        public static final int notification_right_side_padding_top = 0x7f0a0019;
        public static final int notification_small_icon_background_padding = 0x7f0a00f1;
        public static final int notification_small_icon_size_as_large = 0x7f0a00f2;
        public static final int notification_subtext_size = 0x7f0a00f3;
        public static final int notification_top_pad = 0x7f0a00f4;
        public static final int notification_top_pad_large_text = 0x7f0a00f5;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0e0001;
        public static final int notification_icon_bg_color = 0x7f0e0142;
        public static final int ripple_material_light = 0x7f0e01a7;
        public static final int secondary_text_default_material_light = 0x7f0e01b7;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0d0000;
    }
}
