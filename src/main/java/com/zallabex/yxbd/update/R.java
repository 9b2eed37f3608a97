package com.zallabex.yxbd.update;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080004;
        public static final int activity_vertical_margin=0x7f080005;
    }
    public static final class drawable {
        public static final int ddz=0x7f02004a;
        public static final int ic_launcher=0x7f020057;
    }
    public static final class id {
        public static final int ivLogo=0x7f0b0384;
        public static final int pbDownload=0x7f0b0385;
        public static final int tvProcess=0x7f0b0386;
    }
    public static final class layout {
        public static final int activity_main=0x7f03003c;
        public static final int update_noti_progress=0x7f030075;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int dialog_alert_title=0x7f090200;
        public static final int dialog_downfailed_btndown=0x7f090201;
        public static final int dialog_downfailed_btnnext=0x7f090202;
        public static final int dialog_downfailed_msg=0x7f090204;
        public static final int dialog_downloading_msg=0x7f0901fe;
        public static final int dialog_downloading_successs=0x7f0901ff;
        public static final int dialog_error_title=0x7f090203;
        public static final int dialog_force_update_msg=0x7f0901fb;
        public static final int dialog_force_update_title=0x7f0901fa;
        public static final int dialog_update_btnnext=0x7f0901fd;
        public static final int dialog_update_btnupdate=0x7f0901fc;
        public static final int dialog_update_msg=0x7f0901f9;
        public static final int dialog_update_title=0x7f0901f8;
        public static final int update_check_error=0x7f090207;
        public static final int update_check_ing=0x7f090205;
        public static final int update_check_invalid_args=0x7f090208;
        public static final int update_check_no_update=0x7f090206;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a004a;
        public static final int AppTheme=0x7f0a004b;
    }
}
