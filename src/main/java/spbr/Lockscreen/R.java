package spbr.Lockscreen;

public final class R {
    public static final class array {
        public static final int listArray=0x7f070000;
        public static final int listValues=0x7f070001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background_holo_dark=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int lock01=0x7f020003;
        public static final int lockpick01=0x7f020004;
        public static final int locksmallpiece=0x7f020005;
        public static final int shiv=0x7f020006;
        public static final int small=0x7f020007;
    }
    public static final class id {
        public static final int adView=0x7f090000;
    }
    public static final class layout {
        public static final int admob_view=0x7f030000;
    }
    public static final class raw {
        public static final int keyhole_mtl=0x7f050000;
        public static final int keyhole_obj=0x7f050001;
        public static final int lock01_mtl=0x7f050002;
        public static final int lock01_obj=0x7f050003;
        public static final int panel_mtl=0x7f050004;
        public static final int panel_obj=0x7f050005;
        public static final int pickhandle_mtl=0x7f050006;
        public static final int pickhandle_obj=0x7f050007;
        public static final int picktop_mtl=0x7f050008;
        public static final int picktop_obj=0x7f050009;
        public static final int shiv_mtl=0x7f05000a;
        public static final int shiv_obj=0x7f05000b;
        public static final int shivhandle_mtl=0x7f05000c;
        public static final int shivhandle_obj=0x7f05000d;
        public static final int ui_lockpicking_cylindersqueak_12=0x7f05000e;
        public static final int ui_lockpicking_pickbreak_03=0x7f05000f;
        public static final int ui_lockpicking_pickmovement_01=0x7f050010;
        public static final int ui_lockpicking_pickmovement_02=0x7f050011;
        public static final int ui_lockpicking_pickmovement_03=0x7f050012;
        public static final int ui_lockpicking_pickmovement_04=0x7f050013;
        public static final int ui_lockpicking_pickmovement_05=0x7f050014;
        public static final int ui_lockpicking_pickmovement_06=0x7f050015;
        public static final int ui_lockpicking_pickmovement_07=0x7f050016;
        public static final int ui_lockpicking_pickmovement_09=0x7f050017;
        public static final int ui_lockpicking_pickmovement_10=0x7f050018;
        public static final int ui_lockpicking_pickmovement_11=0x7f050019;
        public static final int ui_lockpicking_pickmovement_12=0x7f05001a;
        public static final int ui_lockpicking_unlock_03=0x7f05001b;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
