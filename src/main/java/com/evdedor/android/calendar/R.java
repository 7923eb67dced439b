package com.evdedor.android.calendar;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050009;
        public static final int padding_medium=0x7f050008;
        public static final int padding_small=0x7f050007;
        public static final int cell_heigh=0x7f050003;
        public static final int cell_margin_left=0x7f050005;
        public static final int cell_margin_top=0x7f050004;
        public static final int cell_text_size=0x7f050006;
        public static final int cell_width=0x7f050002;
        public static final int week_left_margin=0x7f050001;
        public static final int week_top_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int android_dual_persona=0x7f020000;
        public static final int background=0x7f020001;
        public static final int calendar_week=0x7f020002;
        public static final int coche_azul=0x7f020003;
        public static final int coche_verde=0x7f020004;
        public static final int flecha_adelante=0x7f020005;
        public static final int flecha_atras=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int person_rojo=0x7f02000a;
        public static final int typeb_calendar_today=0x7f02000b;
    }
    public static final class id {
        public static final int calendar=0x7f090008;
        public static final int car=0x7f090002;
        public static final int hint=0x7f090009;
        public static final int id_email=0x7f090007;
        public static final int id_name=0x7f090004;
        public static final int id_surname=0x7f090005;
        public static final int id_telephone=0x7f090006;
        public static final int menu_settings=0x7f09000a;
        public static final int mylist=0x7f090000;
        public static final int track=0x7f090001;
        public static final int person=0x7f090003;
    }
    public static final class layout {
        public static final int activity_calendar_track=0x7f030000;
        public static final int activity_cars_available=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_register=0x7f030003;
        public static final int main=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int about=0x7f060001;
        public static final int about_summary=0x7f060000;
        public static final int app_name=0x7f060006;
        public static final int hint=0x7f060007;
        public static final int menu_settings=0x7f060008;
        public static final int pick=0x7f060003;
        public static final int pick_summary=0x7f060002;
        public static final int s_email=0x7f060011;
        public static final int s_insert=0x7f060014;
        public static final int s_name=0x7f06000e;
        public static final int s_ok=0x7f060012;
        public static final int s_request=0x7f060013;
        public static final int s_surname=0x7f06000f;
        public static final int s_telephone=0x7f060010;
        public static final int s_track=0x7f06000d;
        public static final int show=0x7f060005;
        public static final int show_summary=0x7f060004;
        public static final int title_activity_calendartrack=0x7f06000c;
        public static final int title_activity_carsavailable=0x7f06000b;
        public static final int title_activity_main=0x7f060009;
        public static final int title_activity_register=0x7f06000a;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int test=0x7f040000;
    }
}
