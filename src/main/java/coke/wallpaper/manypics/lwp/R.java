package coke.wallpaper.manypics.lwp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int c1=0x7f020000;
        public static final int c10=0x7f020001;
        public static final int c11=0x7f020002;
        public static final int c12=0x7f020003;
        public static final int c13=0x7f020004;
        public static final int c14=0x7f020005;
        public static final int c15=0x7f020006;
        public static final int c16=0x7f020007;
        public static final int c17=0x7f020008;
        public static final int c18=0x7f020009;
        public static final int c19=0x7f02000a;
        public static final int c2=0x7f02000b;
        public static final int c20=0x7f02000c;
        public static final int c21=0x7f02000d;
        public static final int c22=0x7f02000e;
        public static final int c23=0x7f02000f;
        public static final int c24=0x7f020010;
        public static final int c25=0x7f020011;
        public static final int c26=0x7f020012;
        public static final int c27=0x7f020013;
        public static final int c28=0x7f020014;
        public static final int c29=0x7f020015;
        public static final int c3=0x7f020016;
        public static final int c30=0x7f020017;
        public static final int c31=0x7f020018;
        public static final int c32=0x7f020019;
        public static final int c33=0x7f02001a;
        public static final int c34=0x7f02001b;
        public static final int c35=0x7f02001c;
        public static final int c36=0x7f02001d;
        public static final int c37=0x7f02001e;
        public static final int c38=0x7f02001f;
        public static final int c39=0x7f020020;
        public static final int c4=0x7f020021;
        public static final int c40=0x7f020022;
        public static final int c41=0x7f020023;
        public static final int c42=0x7f020024;
        public static final int c43=0x7f020025;
        public static final int c44=0x7f020026;
        public static final int c45=0x7f020027;
        public static final int c46=0x7f020028;
        public static final int c47=0x7f020029;
        public static final int c48=0x7f02002a;
        public static final int c49=0x7f02002b;
        public static final int c5=0x7f02002c;
        public static final int c50=0x7f02002d;
        public static final int c51=0x7f02002e;
        public static final int c52=0x7f02002f;
        public static final int c53=0x7f020030;
        public static final int c54=0x7f020031;
        public static final int c55=0x7f020032;
        public static final int c56=0x7f020033;
        public static final int c57=0x7f020034;
        public static final int c58=0x7f020035;
        public static final int c59=0x7f020036;
        public static final int c6=0x7f020037;
        public static final int c60=0x7f020038;
        public static final int c7=0x7f020039;
        public static final int c8=0x7f02003a;
        public static final int c9=0x7f02003b;
        public static final int ic_launcher=0x7f02003c;
    }
    public static final class id {
        public static final int Banner01=0x7f07000b;
        public static final int Banner02=0x7f07000c;
        public static final int Banner03=0x7f07000d;
        public static final int Button01=0x7f070009;
        public static final int RatingBar01=0x7f070001;
        public static final int adImage=0x7f070005;
        public static final int adText=0x7f070004;
        public static final int button1=0x7f070008;
        public static final int dialogNoButton=0x7f070007;
        public static final int dialogYesButton=0x7f070006;
        public static final int dialog_layout_root=0x7f070003;
        public static final int mainLayout=0x7f070000;
        public static final int startAppBanner=0x7f07000a;
        public static final int textView1=0x7f070002;
    }
    public static final class layout {
        public static final int addratings=0x7f030000;
        public static final int dialog_exit_chat=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int wallpaper_description=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static final int mywallpaper=0x7f040000;
        public static final int prefs=0x7f040001;
    }
}
