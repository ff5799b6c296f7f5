package com.fenlelix.imagepicker;

public final class R {
    public static final class attr {
        public static final int matchHeightToWidth = 0x7f0100e3;
        public static final int matchWidthToHeight = 0x7f0100e4;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f08001e;
        public static final int activity_vertical_margin = 0x7f08005b;
    }
    public static final class drawable {
        public static final int gallery_photo_selected = 0x7f020064;
        public static final int photo_btn1 = 0x7f020071;
    }
    public static final class id {
        public static final int action_btn_cancel = 0x7f0e0088;
        public static final int action_btn_contianer = 0x7f0e0083;
        public static final int action_btn_done = 0x7f0e0089;
        public static final int action_settings = 0x7f0e00e6;
        public static final int actionbar_cancel = 0x7f0e00be;
        public static final int actionbar_done = 0x7f0e00bf;
        public static final int button_bar = 0x7f0e0087;
        public static final int gallery_grid = 0x7f0e008a;
        public static final int selected_photo = 0x7f0e00c5;
        public static final int selected_photos_container = 0x7f0e0085;
        public static final int selected_photos_container_frame = 0x7f0e0084;
        public static final int selected_photos_empty = 0x7f0e0086;
        public static final int surfaceView = 0x7f0e00b5;
        public static final int take_picture = 0x7f0e00b6;
        public static final int thumbnail_image = 0x7f0e00bd;
    }
    public static final class layout {
        public static final int actionbar_custom_view_done_cancel = 0x7f04001b;
        public static final int activity_picker_main = 0x7f040020;
        public static final int fragment_camera = 0x7f040038;
        public static final int fragment_gallery = 0x7f040039;
        public static final int grid_item_gallery_thumbnail = 0x7f04003c;
        public static final int include_cancel_button = 0x7f04003d;
        public static final int include_done_button = 0x7f04003e;
        public static final int list_item_selected_thumbnail = 0x7f040040;
    }
    public static final class menu {
        public static final int main = 0x7f0f0002;
    }
    public static final class mipmap {
        public static final int ic_action_accept = 0x7f030006;
        public static final int ic_action_cancel = 0x7f030007;
        public static final int ic_action_overflow = 0x7f030008;
        public static final int ic_launcher = 0x7f030009;
    }
    public static final class string {
        public static final int action_settings = 0x7f070026;
        public static final int app_name = 0x7f070027;
        public static final int cancel = 0x7f07002a;
        public static final int done = 0x7f07002f;
        public static final int hello_blank_fragment = 0x7f070030;
        public static final int hello_world = 0x7f070031;
    }
    public static final class styleable {
        public static final int[] CustomView = { 0x7f0100e3, 0x7f0100e4 };
        public static final int CustomView_matchHeightToWidth = 0;
        public static final int CustomView_matchWidthToHeight = 1;
    }
}
