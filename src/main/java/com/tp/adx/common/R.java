package com.tp.adx.common;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int core_icon_close = 2131231140;
        public static final int core_loading = 2131231141;
        public static final int tp_icon = 2131231816;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_close = 2131362030;
        public static final int tp_drag_buttom = 2131363298;
        public static final int tp_layout_info = 2131363350;
        public static final int tp_policy_agree_view = 2131363369;
        public static final int tp_policy_content_view = 2131363370;
        public static final int tp_policy_loading_view = 2131363371;
        public static final int tp_policy_reject_view = 2131363372;
        public static final int tp_policy_webview_area = 2131363373;
        public static final int tp_tips = 2131363378;
        public static final int tp_tx_appname = 2131363385;
    }

    public static final class layout {
        private layout() {
        }

        public static final int tp_layout_adinfo = 2131558944;
        public static final int tp_layout_consent = 2131558945;
        public static final int tp_layout_drap = 2131558946;
        public static final int tp_privace_policy_layout = 2131558953;
    }

    public static final class xml {
        private xml() {
        }

        public static final int tp_network_security_config = 2132148233;
    }
}
