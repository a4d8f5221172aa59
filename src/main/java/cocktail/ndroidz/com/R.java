package cocktail.ndroidz.com;

public final class R {
    public static final class attr {
        public static final int backgrColor=0x7f010001;
        public static final int image=0x7f010000;
    }
    public static final class dimen {
        public static final int textSize_12=0x7f070000;
        public static final int textSize_14=0x7f070001;
        public static final int textSize_16=0x7f070002;
        public static final int textSize_20=0x7f070003;
        public static final int textSize_22=0x7f070004;
        public static final int textSize_26=0x7f070005;
        public static final int textSize_28=0x7f070006;
        public static final int textSize_36=0x7f070007;
    }
    public static final class drawable {
        public static final int ach_0=0x7f020000;
        public static final int ach_1_1=0x7f020001;
        public static final int ach_1_2=0x7f020002;
        public static final int ach_1_3=0x7f020003;
        public static final int ach_2_1=0x7f020004;
        public static final int ach_2_2=0x7f020005;
        public static final int ach_2_3=0x7f020006;
        public static final int ach_3_1=0x7f020007;
        public static final int ach_3_2=0x7f020008;
        public static final int ach_3_3=0x7f020009;
        public static final int ach_4_1=0x7f02000a;
        public static final int ach_4_2=0x7f02000b;
        public static final int ach_4_3=0x7f02000c;
        public static final int ach_5_1=0x7f02000d;
        public static final int ach_5_2=0x7f02000e;
        public static final int ach_5_3=0x7f02000f;
        public static final int ach_6_1=0x7f020010;
        public static final int ach_6_2=0x7f020011;
        public static final int ach_6_3=0x7f020012;
        public static final int ach_7_1=0x7f020013;
        public static final int ach_7_2=0x7f020014;
        public static final int ach_7_3=0x7f020015;
        public static final int achievements=0x7f020016;
        public static final int arrow=0x7f020017;
        public static final int back=0x7f020018;
        public static final int beer_machine=0x7f020019;
        public static final int bg_banner=0x7f02001a;
        public static final int bg_game=0x7f02001b;
        public static final int bg_game2=0x7f02001c;
        public static final int bg_game3=0x7f02001d;
        public static final int bg_levels=0x7f02001e;
        public static final int bg_loading=0x7f02001f;
        public static final int bg_upgrade=0x7f020020;
        public static final int c_g1=0x7f020021;
        public static final int c_g1_d3=0x7f020022;
        public static final int c_g1_d3_d2=0x7f020023;
        public static final int c_g1_d3_d2_t4=0x7f020024;
        public static final int c_g1_j1=0x7f020025;
        public static final int c_g1_j2=0x7f020026;
        public static final int c_g1_j3=0x7f020027;
        public static final int c_g2=0x7f020028;
        public static final int c_g2_d1=0x7f020029;
        public static final int c_g2_d1_t2=0x7f02002a;
        public static final int c_g2_d3=0x7f02002b;
        public static final int c_g2_d3_t3=0x7f02002c;
        public static final int c_g3=0x7f02002d;
        public static final int c_g3_d1=0x7f02002e;
        public static final int c_g3_d1_2=0x7f02002f;
        public static final int c_g3_d1_d2=0x7f020030;
        public static final int c_g3_d1_d2_d3=0x7f020031;
        public static final int c_g3_d1_t1=0x7f020032;
        public static final int c_g3_d1_t1_d3=0x7f020033;
        public static final int c_g3_d1_t1_d3_t4=0x7f020034;
        public static final int c_g3_d1_t2=0x7f020035;
        public static final int c_g3_d3=0x7f020036;
        public static final int c_g3_d3_t1=0x7f020037;
        public static final int cash=0x7f020038;
        public static final int cash2=0x7f020039;
        public static final int client_bg=0x7f02003a;
        public static final int clock=0x7f02003b;
        public static final int cocktail_1=0x7f02003c;
        public static final int cocktail_2=0x7f02003d;
        public static final int cocktail_3=0x7f02003e;
        public static final int corner_gray=0x7f02003f;
        public static final int corner_green=0x7f020040;
        public static final int corner_green2=0x7f020041;
        public static final int corner_ribbon=0x7f020042;
        public static final int d1=0x7f020043;
        public static final int d1_2=0x7f020044;
        public static final int d2=0x7f020045;
        public static final int d2_2=0x7f020046;
        public static final int d3=0x7f020047;
        public static final int d3_2=0x7f020048;
        public static final int flag=0x7f020049;
        public static final int g1=0x7f02004a;
        public static final int g1_2=0x7f02004b;
        public static final int g1_j1=0x7f02004c;
        public static final int g1_j2=0x7f02004d;
        public static final int g1_j3=0x7f02004e;
        public static final int g1_s=0x7f02004f;
        public static final int g2=0x7f020050;
        public static final int g2_2=0x7f020051;
        public static final int g3=0x7f020052;
        public static final int g3_2=0x7f020053;
        public static final int g4=0x7f020054;
        public static final int g4_1=0x7f020055;
        public static final int g4_2=0x7f020056;
        public static final int g4_s=0x7f020057;
        public static final int g5=0x7f020058;
        public static final int g5_1=0x7f020059;
        public static final int g5_2=0x7f02005a;
        public static final int g5_s=0x7f02005b;
        public static final int icon=0x7f02005c;
        public static final int juice_machine=0x7f02005d;
        public static final int juice_select_bg=0x7f02005e;
        public static final int juice_select_close=0x7f02005f;
        public static final int juice_select_j1=0x7f020060;
        public static final int juice_select_j2=0x7f020061;
        public static final int juice_select_j3=0x7f020062;
        public static final int level_bronze=0x7f020063;
        public static final int level_disabled=0x7f020064;
        public static final int level_gold=0x7f020065;
        public static final int level_silver=0x7f020066;
        public static final int levels=0x7f020067;
        public static final int main_button=0x7f020068;
        public static final int menu_button_normal=0x7f020069;
        public static final int menu_button_pressed=0x7f02006a;
        public static final int menu_item_bg=0x7f02006b;
        public static final int menu_logo=0x7f02006c;
        public static final int music_off=0x7f02006d;
        public static final int music_on=0x7f02006e;
        public static final int neon_off=0x7f02006f;
        public static final int neon_on=0x7f020070;
        public static final int next=0x7f020071;
        public static final int progress_horizontal=0x7f020072;
        public static final int recycle=0x7f020073;
        public static final int selected_1=0x7f020074;
        public static final int selected_1_2=0x7f020075;
        public static final int selected_2=0x7f020076;
        public static final int selected_2_2=0x7f020077;
        public static final int selected_3=0x7f020078;
        public static final int selected_3_2=0x7f020079;
        public static final int selected_4=0x7f02007a;
        public static final int selected_4_2=0x7f02007b;
        public static final int sound_off=0x7f02007c;
        public static final int sound_on=0x7f02007d;
        public static final int splash=0x7f02007e;
        public static final int t1=0x7f02007f;
        public static final int t1_2=0x7f020080;
        public static final int t2=0x7f020081;
        public static final int t2_2=0x7f020082;
        public static final int t3=0x7f020083;
        public static final int t3_2=0x7f020084;
        public static final int t4=0x7f020085;
        public static final int t4_2=0x7f020086;
        public static final int tick=0x7f020087;
        public static final int tick2=0x7f020088;
        public static final int upgrade_continue=0x7f020089;
        public static final int upgrade_continue_inactive=0x7f02008a;
        public static final int upgrade_continue_pressed=0x7f02008b;
        public static final int wine_machine=0x7f02008c;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f0a0016;
        public static final int achievement_1=0x7f0a0001;
        public static final int achievement_10=0x7f0a000a;
        public static final int achievement_11=0x7f0a000b;
        public static final int achievement_12=0x7f0a000c;
        public static final int achievement_13=0x7f0a000d;
        public static final int achievement_14=0x7f0a000e;
        public static final int achievement_15=0x7f0a000f;
        public static final int achievement_16=0x7f0a0010;
        public static final int achievement_17=0x7f0a0011;
        public static final int achievement_18=0x7f0a0012;
        public static final int achievement_19=0x7f0a0013;
        public static final int achievement_2=0x7f0a0002;
        public static final int achievement_20=0x7f0a0014;
        public static final int achievement_21=0x7f0a0015;
        public static final int achievement_3=0x7f0a0003;
        public static final int achievement_4=0x7f0a0004;
        public static final int achievement_5=0x7f0a0005;
        public static final int achievement_6=0x7f0a0006;
        public static final int achievement_7=0x7f0a0007;
        public static final int achievement_8=0x7f0a0008;
        public static final int achievement_9=0x7f0a0009;
        public static final int achievements_iv=0x7f0a0000;
        public static final int adview=0x7f0a0019;
        public static final int banner_btn_buy=0x7f0a0022;
        public static final int banner_btn_later=0x7f0a0023;
        public static final int banner_btn_never=0x7f0a0024;
        public static final int banner_iv=0x7f0a001f;
        public static final int banner_root=0x7f0a001d;
        public static final int banner_tv=0x7f0a0020;
        /** banner buy full version button
         */
        public static final int banner_view_buy_button=0x7f0a001b;
        /** banner continue button
         */
        public static final int banner_view_continue_button=0x7f0a001c;
        /** banner progress bar
         */
        public static final int banner_view_pb=0x7f0a001a;
        public static final int lay2=0x7f0a001e;
        public static final int lay3=0x7f0a0021;
        public static final int buy_cocktail_btn=0x7f0a0026;
        public static final int buy_cocktail_tv=0x7f0a0025;
        public static final int current_achievement_iv=0x7f0a0017;
        public static final int current_achievement_tv=0x7f0a0018;
        /** dialog button
         */
        public static final int dialog_button=0x7f0a0029;
        /** dialog buy button
         */
        public static final int dialog_buy_button=0x7f0a002a;
        /** dialog image
         */
        public static final int dialog_image=0x7f0a0027;
        /** dialog text
         */
        public static final int dialog_text=0x7f0a0028;
        public static final int drinks_menu_continue_button=0x7f0a0062;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_ingr1_iv=0x7f0a0038;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_ingr2_iv=0x7f0a0037;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_iv=0x7f0a0035;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_ll=0x7f0a0034;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_name_tv=0x7f0a0036;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_price_tv=0x7f0a003a;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item1_status_iv=0x7f0a0039;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_ingr1_iv=0x7f0a0047;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_ingr2_iv=0x7f0a0046;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_iv=0x7f0a0044;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_ll=0x7f0a0043;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_name_tv=0x7f0a0045;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_price_tv=0x7f0a0049;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item2_status_iv=0x7f0a0048;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_ingr1_iv=0x7f0a0057;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_ingr2_iv=0x7f0a0056;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_iv=0x7f0a0054;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_ll=0x7f0a0053;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_name_tv=0x7f0a0055;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_price_tv=0x7f0a0059;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item3_status_iv=0x7f0a0058;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_ingr1_iv=0x7f0a0031;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_ingr2_iv=0x7f0a0030;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_iv=0x7f0a002e;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_ll=0x7f0a002d;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_name_tv=0x7f0a002f;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_price_tv=0x7f0a0033;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item4_status_iv=0x7f0a0032;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_ingr1_iv=0x7f0a003f;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_ingr2_iv=0x7f0a003e;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_ingr4_iv=0x7f0a0040;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_iv=0x7f0a003c;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_ll=0x7f0a003b;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_name_tv=0x7f0a003d;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_price_tv=0x7f0a0042;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item5_status_iv=0x7f0a0041;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_ingr1_iv=0x7f0a004e;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_ingr2_iv=0x7f0a004d;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_ingr3_iv=0x7f0a0050;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_ingr4_iv=0x7f0a004f;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_iv=0x7f0a004b;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_ll=0x7f0a004a;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_name_tv=0x7f0a004c;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_price_tv=0x7f0a0052;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item6_status_iv=0x7f0a0051;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_ingr1_iv=0x7f0a005e;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_ingr2_iv=0x7f0a005d;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_ingr4_iv=0x7f0a005f;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_iv=0x7f0a005b;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_ll=0x7f0a005a;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_name_tv=0x7f0a005c;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_price_tv=0x7f0a0061;
        /** Cocktail menu item
         */
        public static final int drinks_menu_item7_status_iv=0x7f0a0060;
        /** Money count in cocktail menu
         */
        public static final int drinks_menu_money_count_iv=0x7f0a002b;
        /** Money count in cocktail menu
         */
        public static final int drinks_menu_money_count_tv=0x7f0a002c;
        public static final int gameView=0x7f0a0063;
        public static final int menu_music_button=0x7f0a0065;
        public static final int menu_sound_button=0x7f0a0064;
        public static final int menu_new_game_btn=0x7f0a0066;
        public static final int menu_continue_game_btn=0x7f0a0067;
        public static final int menu_scores_btn=0x7f0a0068;
        public static final int menu_tutorial_btn=0x7f0a0069;
        /** buy full version
         */
        public static final int menu_buy_full_btn=0x7f0a006a;
        public static final int select_diff_text=0x7f0a006b;
        public static final int select_diff_normal_btn=0x7f0a006c;
        public static final int select_diff_hard_btn=0x7f0a006d;
        public static final int splashView=0x7f0a006e;
        /** Tutorial warning text
         */
        public static final int tutorial_warning_tv=0x7f0a006f;
        public static final int tutorial_warning_cancel_btn=0x7f0a0070;
        public static final int tutorial_warning_proceed_btn=0x7f0a0071;
    }
    public static final class integer {
        public static final int moneyBonus=0x7f050000;
        public static final int itemSizeH=0x7f050002;
        public static final int itemSizeW=0x7f050001;
        public static final int itemPaddingBottom=0x7f050003;
        public static final int juiceMashineGlassX=0x7f050004;
        public static final int juiceMashineGlassY=0x7f050005;
        public static final int juiceMashineGlassH=0x7f050006;
        public static final int juiceMashineGlassW=0x7f050007;
        public static final int beerMashineGlassX=0x7f050008;
        public static final int beerMashineGlassY=0x7f050009;
        public static final int beerMashineGlassH=0x7f05000a;
        public static final int beerMashineGlassW=0x7f05000b;
        public static final int wineMashineGlassX=0x7f05000c;
        public static final int wineMashineGlassY=0x7f05000d;
        public static final int wineMashineGlassH=0x7f05000e;
        public static final int wineMashineGlassW=0x7f05000f;
        public static final int clientProgressX=0x7f050010;
        public static final int clientProgressY=0x7f050011;
        public static final int clientProgressWidth=0x7f050012;
        public static final int clientProgressHeight=0x7f050013;
        public static final int clientBgDrawingSurface=0x7f050014;
        public static final int levelViewStartY=0x7f050015;
        public static final int levelViewRoadHeight=0x7f050016;
    }
    public static final class layout {
        public static final int achievements=0x7f030000;
        public static final int banner=0x7f030001;
        public static final int banner_dialog=0x7f030002;
        public static final int buy_cocktail=0x7f030003;
        public static final int dialog=0x7f030004;
        public static final int drinks_menu=0x7f030005;
        public static final int game=0x7f030006;
        public static final int main=0x7f030007;
        public static final int select_level_dialog=0x7f030008;
        public static final int splash=0x7f030009;
        public static final int tutorial_warning=0x7f03000a;
    }
    public static final class raw {
        public static final int beer=0x7f040000;
        public static final int bin=0x7f040001;
        public static final int cash=0x7f040002;
        public static final int goalreached=0x7f040003;
        public static final int juice=0x7f040004;
        public static final int levelcomplete=0x7f040005;
        public static final int money=0x7f040006;
        public static final int music=0x7f040007;
        public static final int select=0x7f040008;
        public static final int wine=0x7f040009;
    }
    public static final class array {
        public static final int cocktail_set=0x7f060000;
        public static final int levelsTime=0x7f060001;
        public static final int levelsMoney=0x7f060002;
        public static final int levelsWaitTime=0x7f060003;
        public static final int ranges=0x7f060004;
        /** Prices for cocktails 
         */
        public static final int cocktails_prices=0x7f060005;
        public static final int default_cocktail_indexes=0x7f060006;
        public static final int cocktails_array=0x7f060007;
        /** Cocktail bar menu prices 
         */
        public static final int cocktail_bar_prices=0x7f060008;
        public static final int achievements_records=0x7f060009;
        public static final int tutorial=0x7f06000a;
        /** Achievement text data 
         */
        public static final int achievements_texts=0x7f06000b;
    }
    public static final class string {
        public static final int achievement_close=0x7f080028;
        public static final int achievements=0x7f080011;
        public static final int achievements_tap=0x7f080027;
        public static final int app_name=0x7f080005;
        public static final int banner_app_name=0x7f080001;
        public static final int banner_buy_full_btn=0x7f080004;
        public static final int banner_channel=0x7f080000;
        public static final int banner_continue_btn=0x7f080003;
        public static final int banner_keywords=0x7f080002;
        public static final int beer_glasses=0x7f080037;
        public static final int bronze=0x7f08001f;
        public static final int buy_cocktail=0x7f080031;
        public static final int buy_full=0x7f08000e;
        public static final int buy_now=0x7f08002c;
        public static final int cancel=0x7f08002b;
        public static final int clients=0x7f080039;
        public static final int cocktails=0x7f080038;
        public static final int congrat=0x7f080034;
        public static final int continue_game=0x7f08000d;
        public static final int drinks_menu_item1_name=0x7f080013;
        public static final int drinks_menu_item2_name=0x7f080014;
        public static final int drinks_menu_item3_name=0x7f080015;
        public static final int drinks_menu_item4_name=0x7f080016;
        public static final int drinks_menu_item5_name=0x7f080017;
        public static final int drinks_menu_item6_name=0x7f080018;
        public static final int drinks_menu_item7_name=0x7f080019;
        public static final int during_career=0x7f080035;
        public static final int earned_money=0x7f08001d;
        public static final int free_version_dialog_text=0x7f08002d;
        public static final int game_over=0x7f080022;
        public static final int goal_reached=0x7f080026;
        public static final int gold=0x7f080021;
        public static final int juice_glasses=0x7f080036;
        public static final int level_complete=0x7f08001b;
        public static final int lives_left=0x7f080024;
        public static final int menu=0x7f08000f;
        public static final int money=0x7f080025;
        public static final int music_off=0x7f08000c;
        public static final int music_on=0x7f08000b;
        public static final int new_achievement=0x7f080029;
        public static final int new_game=0x7f080010;
        public static final int no_lives_left=0x7f08002f;
        public static final int ok=0x7f080032;
        public static final int phase_completed=0x7f080030;
        public static final int proceed=0x7f08003a;
        public static final int ready=0x7f08002a;
        public static final int select_diff_hard=0x7f080008;
        public static final int select_diff_normal=0x7f080007;
        public static final int select_diff_title=0x7f080006;
        public static final int silver=0x7f080020;
        public static final int skip_tutorial=0x7f08001a;
        public static final int sound_off=0x7f08000a;
        public static final int sound_on=0x7f080009;
        public static final int stage_failed=0x7f08001c;
        public static final int tap_to_continue=0x7f08002e;
        public static final int total_money=0x7f08001e;
        public static final int tutorial=0x7f080012;
        public static final int tutorial_warning=0x7f08003b;
        public static final int well_done=0x7f080033;
        public static final int you_won=0x7f080023;
    }
    public static final class style {
        public static final int CocktailButton=0x7f090002;
        public static final int CustomTheme=0x7f090000;
        public static final int ProgressBar=0x7f090001;
    }
    public static final class styleable {
        /**  Attributes for SplashView view 
                   @see #SplashView_backgrColor
                   @see #SplashView_image
         */
        public static final int[] SplashView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link cocktail.ndroidz.com.R.attr#backgrColor}
          attribute's value can be found in the {@link #SplashView} array.
         */
        public static final int SplashView_backgrColor = 1;
        /**
          <p>This symbol is the offset where the {@link cocktail.ndroidz.com.R.attr#image}
          attribute's value can be found in the {@link #SplashView} array.
         */
        public static final int SplashView_image = 0;
    };
};
