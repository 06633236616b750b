package org.belratra.android.bmm;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int grey=0x7f050001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int brooklyn=0x7f020001;
        public static final int forward=0x7f020002;
        public static final int home=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int image=0x7f020005;
        public static final int splashgrey=0x7f020006;
        public static final int widgetbackground=0x7f020007;
    }
    public static final class id {
        public static final int back_item=0x7f080004;
        public static final int back_to_mobile_item=0x7f080007;
        public static final int forward_item=0x7f080005;
        public static final int home_item=0x7f080006;
        public static final int progressBar=0x7f080002;
        public static final int splashImage=0x7f080001;
        public static final int webView=0x7f080000;
        public static final int widgetbackground=0x7f080003;
    }
    public static final class layout {
        public static final int browser=0x7f030000;
        public static final int no_network=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int browser_menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int back_menu_text=0x7f060003;
        public static final int back_to_mobile_menu_text=0x7f060006;
        public static final int forward_menu_text=0x7f060004;
        public static final int hello=0x7f060000;
        public static final int home_menu_text=0x7f060005;
        public static final int no_network_message=0x7f060002;
    }
}
