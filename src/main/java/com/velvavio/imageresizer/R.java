package com.velvavio.imageresizer;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020065;
    }
    public static final class id {
        public static final int menu_settings=0x7f0e00e3;
    }
    public static final class layout {
        public static final int activity_main=0x7f04001e;
    }
    public static final class menu {
        public static final int activity_main=0x7f0f0000;
    }
    public static final class string {
        public static final int app_name=0x7f070027;
        public static final int hello_world=0x7f070031;
        public static final int menu_settings=0x7f070032;
        public static final int title_activity_main=0x7f070039;
    }
    public static final class style {
        public static final int AppTheme=0x7f0900a7;
    }
}
