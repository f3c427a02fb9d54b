package com.seldalio.baseballschedule;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040002;
        public static final int blue=0x7f040003;
        public static final int green=0x7f040000;
        public static final int medium_gray_semi_transparent=0x7f040006;
        public static final int orange=0x7f040005;
        public static final int red=0x7f040001;
        public static final int white=0x7f040004;
        public static final int white_semi_transparent=0x7f040007;
    }
    public static final class drawable {
        public static final int ana_icon=0x7f020000;
        public static final int ari_icon=0x7f020001;
        public static final int atl_icon=0x7f020002;
        public static final int bal_icon=0x7f020003;
        public static final int bos_icon=0x7f020004;
        public static final int chc_icon=0x7f020005;
        public static final int cin_icon=0x7f020006;
        public static final int cle_icon=0x7f020007;
        public static final int col_icon=0x7f020008;
        public static final int cws_icon=0x7f020009;
        public static final int det_icon=0x7f02000a;
        public static final int hou_icon=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int icon_114x114=0x7f02000d;
        public static final int icon_474x474=0x7f02000e;
        public static final int image1=0x7f02000f;
        public static final int image2=0x7f020010;
        public static final int image480x854=0x7f020011;
        public static final int image480x854_n2=0x7f020012;
        public static final int image480x854_n3=0x7f020013;
        public static final int kc_icon=0x7f020014;
        public static final int la_icon=0x7f020015;
        public static final int mia_icon=0x7f020016;
        public static final int mil_icon=0x7f020017;
        public static final int min_icon=0x7f020018;
        public static final int nym_icon=0x7f020019;
        public static final int nyy_icon=0x7f02001a;
        public static final int oak_icon=0x7f02001b;
        public static final int phi_icon=0x7f02001c;
        public static final int pit_icon=0x7f02001d;
        public static final int sd_icon=0x7f02001e;
        public static final int sea_icon=0x7f02001f;
        public static final int sf_icon=0x7f020020;
        public static final int stl_icon=0x7f020021;
        public static final int tb_icon=0x7f020022;
        public static final int tex_icon=0x7f020023;
        public static final int tor_icon=0x7f020024;
        public static final int was_icon=0x7f020025;
    }
    public static final class id {
        public static final int TFlistview=0x7f08000d;
        public static final int adview=0x7f08000c;
        public static final int arrayindex=0x7f080001;
        public static final int awayicon=0x7f080007;
        public static final int check1=0x7f080002;
        public static final int date=0x7f080004;
        public static final int datetime_frame=0x7f080003;
        public static final int homeicon=0x7f080008;
        public static final int icon_frame=0x7f080006;
        public static final int listview=0x7f08000b;
        public static final int listviewlayout=0x7f080000;
        public static final int mainLayout=0x7f08000a;
        public static final int menu_help=0x7f080016;
        public static final int menu_link_to_url=0x7f080015;
        public static final int menu_our_other_apps=0x7f080017;
        public static final int menu_sort_date=0x7f080011;
        public static final int menu_teamfilter=0x7f080013;
        public static final int pick_pool1=0x7f08001a;
        public static final int pick_pool2=0x7f08001b;
        public static final int pick_pool3=0x7f08001c;
        public static final int pick_pool4=0x7f08001d;
        public static final int pick_pool5=0x7f08001e;
        public static final int search_name=0x7f080014;
        public static final int show_only_checked_games=0x7f080012;
        public static final int team_schedule=0x7f080018;
        public static final int teamfilterlayout=0x7f08000e;
        public static final int teamlisticon=0x7f08000f;
        public static final int teamlistname=0x7f080010;
        public static final int teamnames=0x7f080009;
        public static final int time=0x7f080005;
        public static final int week_rankings=0x7f080019;
    }
    public static final class layout {
        public static final int list_item=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main_backup=0x7f030002;
        public static final int team_filter_alert=0x7f030003;
        public static final int team_filter_item=0x7f030004;
    }
    public static final class menu {
        public static final int main_menu=0x7f070000;
        public static final int team_menu=0x7f070001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int version=0x7f050002;
    }
    public static final class array {
        public static final int teams_xml=0x7f060000;
        public static final int GAMES_1=0x7f060001;
        public static final int GAMES_2=0x7f060002;
        public static final int GAMES_3=0x7f060003;
        public static final int GAMES_4=0x7f060004;
        public static final int GAMES_5=0x7f060005;
        public static final int GAMES_6=0x7f060006;
    }
}
