package com.hw.photomovie;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165285;
        public static final int activity_vertical_margin = 2131165286;

        private dimen() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131689500;
        public static final int app_name = 2131689504;
        public static final int hello_world = 2131689563;

        private string() {
        }
    }
}
