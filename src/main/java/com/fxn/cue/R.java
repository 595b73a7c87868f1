package com.fxn.cue;

public final class R {
    public static final class drawable {
        public static final int primary = 2131165356;
    }

    public static final class id {
        public static final int custom_text;

        static {
            custom_text = 2131230786;
        }
    }

    public static final class layout {
        public static final int content_custom_toast;

        static {
            content_custom_toast = 2131361829;
        }
    }

    public static final class string {
        public static final int app_name = 2131492893;
    }
}
