package lecho.lib.hellocharts;

public final class R {

    private R() {
    }

    public static final class styleable {

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{
                2130969070, 2130969078, 2130969079
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{
                2130969072, 2130969073, 2130969074, 2130969075,
                2130969076, 2130969077
        };

        private styleable() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690939;

        private string() {
        }
    }

    public static final class id {

        public static final int action0 = 2131296288;
        public static final int action_container = 2131296300;
        public static final int action_divider = 2131296308;
        public static final int action_image = 2131296314;
        public static final int action_text = 2131296335;
        public static final int actions = 2131296338;
        public static final int async = 2131296379;
        public static final int blocking = 2131296431;
        public static final int cancel_action = 2131296647;
        public static final int chronometer = 2131296704;
        public static final int end_padder = 2131296967;
        public static final int forever = 2131297175;
        public static final int icon = 2131297250;
        public static final int icon_group = 2131297251;
        public static final int info = 2131297455;
        public static final int italic = 2131297461;
        public static final int line1 = 2131297965;
        public static final int line3 = 2131297966;
        public static final int media_actions = 2131298495;
        public static final int normal = 2131298578;
        public static final int notification_background = 2131298579;
        public static final int notification_main_column = 2131298582;
        public static final int notification_main_column_container = 2131298583;
        public static final int right_icon = 2131298874;
        public static final int right_side = 2131298875;
        public static final int status_bar_latest_event_content = 2131299385;
        public static final int text = 2131299486;
        public static final int text2 = 2131299487;
        public static final int time = 2131299510;
        public static final int title = 2131299530;

        public static final int txt_date = 2131300996;
        public static final int txt_value = 2131301017;

        private id() {
        }

    }

    public static final class layout {

        public static final int notification_action = 2131428773;
        public static final int notification_action_tombstone = 2131428774;
        public static final int notification_media_action = 2131428776;
        public static final int notification_media_cancel_action = 2131428777;
        public static final int notification_template_big_media = 2131428778;
        public static final int notification_template_big_media_custom = 2131428779;
        public static final int notification_template_big_media_narrow = 2131428780;
        public static final int notification_template_big_media_narrow_custom = 2131428781;
        public static final int notification_template_custom_big = 2131428782;
        public static final int notification_template_icon_group = 2131428783;
        public static final int notification_template_lines_media = 2131428784;
        public static final int notification_template_media = 2131428785;
        public static final int notification_template_media_custom = 2131428786;
        public static final int notification_template_part_chronometer = 2131428787;
        public static final int notification_template_part_time = 2131428788;
        public static final int view_mark_weight = 2131428958;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361809;

        private integer() {
        }
    }

    public static final class drawable {

        public static final int img_chart_pointer = 2131232383;
        public static final int notification_action_background = 2131232618;
        public static final int notification_bg = 2131232619;
        public static final int notification_bg_low = 2131232620;
        public static final int notification_bg_low_normal = 2131232621;
        public static final int notification_bg_low_pressed = 2131232622;
        public static final int notification_bg_normal = 2131232623;
        public static final int notification_bg_normal_pressed = 2131232624;
        public static final int notification_icon_background = 2131232625;
        public static final int notification_template_icon_bg = 2131232626;
        public static final int notification_template_icon_low_bg = 2131232627;
        public static final int notification_tile_bg = 2131232628;
        public static final int notify_panel_notification_icon_bg = 2131232629;

        private drawable() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165285;
        public static final int compat_button_inset_vertical_material = 2131165286;
        public static final int compat_button_padding_horizontal_material = 2131165287;
        public static final int compat_button_padding_vertical_material = 2131165288;
        public static final int compat_control_corner_material = 2131165289;
        public static final int font_11 = 2131165354;
        public static final int notification_action_icon_size = 2131165456;
        public static final int notification_action_text_size = 2131165457;
        public static final int notification_big_circle_margin = 2131165458;
        public static final int notification_content_margin_start = 2131165459;
        public static final int notification_large_icon_height = 2131165460;
        public static final int notification_large_icon_width = 2131165461;
        public static final int notification_main_column_padding_top = 2131165462;
        public static final int notification_media_narrow_margin = 2131165463;
        public static final int notification_right_icon_size = 2131165464;
        public static final int notification_right_side_padding_top = 2131165465;
        public static final int notification_small_icon_background_padding = 2131165466;
        public static final int notification_small_icon_size_as_large = 2131165467;
        public static final int notification_subtext_size = 2131165468;
        public static final int notification_top_pad = 2131165469;
        public static final int notification_top_pad_large_text = 2131165470;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100081;
        public static final int notification_icon_bg_color = 2131100082;
        public static final int notification_material_background_media_default_color = 2131100083;
        public static final int primary_text_default_material_dark = 2131100109;

        public static final int ripple_material_light = 2131100146;
        public static final int secondary_text_default_material_dark = 2131100149;
        public static final int secondary_text_default_material_light = 2131100150;

        public static final int weight_date = 2131100232;
        public static final int weight_value = 2131100235;


        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {

        public static final int font = 2130969070;
        public static final int fontProviderAuthority = 2130969072;
        public static final int fontProviderCerts = 2130969073;
        public static final int fontProviderFetchStrategy = 2130969074;
        public static final int fontProviderFetchTimeout = 2130969075;
        public static final int fontProviderPackage = 2130969076;
        public static final int fontProviderQuery = 2130969077;
        public static final int fontStyle = 2130969078;
        public static final int fontWeight = 2130969079;


        private attr() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755353;
        public static final int TextAppearance_Compat_Notification_Info = 2131755354;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755355;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131755356;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755357;
        public static final int TextAppearance_Compat_Notification_Media = 2131755358;
        public static final int TextAppearance_Compat_Notification_Time = 2131755359;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755360;
        public static final int TextAppearance_Compat_Notification_Title = 2131755361;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755362;

        public static final int Widget_Compat_NotificationActionContainer = 2131755493;

        public static final int Widget_Compat_NotificationActionText = 2131755494;

        private style() {
        }
    }

}
