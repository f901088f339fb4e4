package com.gartavia.toufang.jrtt;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int juhe_alpha = 0x7f010002;

    public static final int juhe_centered = 0x7f010003;

    public static final int juhe_color = 0x7f010004;

    public static final int juhe_framerate = 0x7f010005;

    public static final int juhe_rippleDuration = 0x7f010006;

    public static final int juhe_zoomDuration = 0x7f010007;
  }

  public static final class color {
    private color() {}

    public static final int background_light_dark = 0x7f020000;

    public static final int black = 0x7f020001;

    public static final int colorAccent = 0x7f020002;

    public static final int colorControlActivated = 0x7f020003;

    public static final int colorPrimaryDark = 0x7f020004;

    public static final int colorSplashBackground = 0x7f020005;

    public static final int colorToolbarText = 0x7f020006;

    public static final int colorTransparent = 0x7f020007;

    public static final int defaultDivisionLine = 0x7f020008;

    public static final int defaultHintText = 0x7f020009;

    public static final int defaultLinkText = 0x7f02000a;

    public static final int defaultMainText = 0x7f02000b;

    public static final int switch_blue = 0x7f020015;

    public static final int w1 = 0x7f020016;

    public static final int w2 = 0x7f020017;

    public static final int w3 = 0x7f020018;

    public static final int w4 = 0x7f020019;

    public static final int w5 = 0x7f02001a;

    public static final int white = 0x7f02001b;
  }

  public static final class dimen {
    private dimen() {}

    public static final int mohist_utility_large_pad_min_height = 0x7f030000;

    public static final int mohist_utility_large_pad_min_width = 0x7f030001;
  }

  public static final class drawable {
    private drawable() {}

    public static final int juhe_bg = 0x7f04002d;

    public static final int juhe_close = 0x7f04002e;

    public static final int juhe_close_1 = 0x7f04002f;

    public static final int juhe_shape_corner = 0x7f040030;

    public static final int juhe_shape_corner_down = 0x7f040031;

    public static final int juhe_shape_corner_down_left = 0x7f040032;

    public static final int juhe_shape_corner_down_right = 0x7f040033;

    public static final int juhe_shape_corner_up = 0x7f040034;

    public static final int juhe_update_close = 0x7f040035;

    public static final int juhe_update_submit = 0x7f040036;

    public static final int juhe_webtitle = 0x7f040037;
  }

  public static final class id {
    private id() {}

    public static final int juhe_age_fit_close = 0x7f0500b7;

    public static final int juhe_age_fit_webview = 0x7f0500b8;

    public static final int juhe_age_tips_iv = 0x7f0500b9;

    public static final int juhe_dialog_content = 0x7f0500ba;

    public static final int juhe_dialog_message = 0x7f0500bb;

    public static final int juhe_dialog_negative_tv = 0x7f0500bc;

    public static final int juhe_dialog_positive_tv = 0x7f0500bd;

    public static final int juhe_dialog_title = 0x7f0500be;

    public static final int juhe_notice_close = 0x7f0500bf;

    public static final int juhe_notice_content = 0x7f0500c0;

    public static final int juhe_notice_scroll = 0x7f0500c1;

    public static final int juhe_notice_title = 0x7f0500c2;

    public static final int juhe_privacy_agree_bt = 0x7f0500c3;

    public static final int juhe_privacy_agree_text = 0x7f0500c4;

    public static final int juhe_privacy_cancel_bt = 0x7f0500c5;

    public static final int juhe_privacy_content = 0x7f0500c6;

    public static final int juhe_privacy_scrollview = 0x7f0500c7;

    public static final int juhe_privacy_title = 0x7f0500c8;

    public static final int juhe_splash_imageview = 0x7f0500c9;

    public static final int juhe_update_bt_close = 0x7f0500ca;

    public static final int juhe_update_content = 0x7f0500cb;

    public static final int juhe_update_scroll = 0x7f0500cc;

    public static final int juhe_update_submit_bt = 0x7f0500cd;

    public static final int juhe_update_title = 0x7f0500ce;

    public static final int juhe_webview = 0x7f0500cf;

    public static final int juhe_webview_bt_close = 0x7f0500d0;

    public static final int juhe_webview_title = 0x7f0500d1;

    public static final int text_tip = 0x7f0500d7;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_simulate = 0x7f060001;

    public static final int juhe_age_tips_dialog = 0x7f06001a;

    public static final int juhe_age_tips_view = 0x7f06001b;

    public static final int juhe_dialog = 0x7f06001c;

    public static final int juhe_privacy = 0x7f06001d;

    public static final int juhe_shownotice = 0x7f06001e;

    public static final int juhe_splash = 0x7f06001f;

    public static final int juhe_update = 0x7f060020;

    public static final int juhe_webview = 0x7f060021;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f080000;

    public static final int hours_ago = 0x7f080004;

    public static final int juhe_agefit_know = 0x7f080045;

    public static final int juhe_appsecret_error = 0x7f080046;

    public static final int juhe_bt_update = 0x7f080047;

    public static final int juhe_check_splash = 0x7f080048;

    public static final int juhe_china_dianxin = 0x7f080049;

    public static final int juhe_china_liantong = 0x7f08004a;

    public static final int juhe_china_yidong = 0x7f08004b;

    public static final int juhe_fcm_msg1 = 0x7f08004c;

    public static final int juhe_fcm_msg2 = 0x7f08004d;

    public static final int juhe_fcm_str1 = 0x7f08004e;

    public static final int juhe_fcm_str2 = 0x7f08004f;

    public static final int juhe_fcm_str3 = 0x7f080050;

    public static final int juhe_fcm_str4 = 0x7f080051;

    public static final int juhe_fcm_str5 = 0x7f080052;

    public static final int juhe_fcm_str6 = 0x7f080053;

    public static final int juhe_fcm_str7 = 0x7f080054;

    public static final int juhe_install_alipay = 0x7f080055;

    public static final int juhe_install_now = 0x7f080056;

    public static final int juhe_install_weixin = 0x7f080057;

    public static final int juhe_net_confirm = 0x7f080058;

    public static final int juhe_net_msg = 0x7f080059;

    public static final int juhe_net_title = 0x7f08005a;

    public static final int juhe_network_weak = 0x7f08005b;

    public static final int juhe_pay_fail = 0x7f08005c;

    public static final int juhe_pay_success = 0x7f08005d;

    public static final int juhe_privacy_agree = 0x7f08005e;

    public static final int juhe_privacy_agree_text = 0x7f08005f;

    public static final int juhe_privacy_cancel = 0x7f080060;

    public static final int juhe_privacy_confirm_again = 0x7f080061;

    public static final int juhe_privacy_goto_setting = 0x7f080062;

    public static final int juhe_privacy_quit = 0x7f080063;

    public static final int juhe_privacy_tishi = 0x7f080064;

    public static final int juhe_privacy_title = 0x7f080065;

    public static final int juhe_privacy_warn = 0x7f080066;

    public static final int juhe_privacy_warn_msg = 0x7f080067;

    public static final int juhe_recharge_name = 0x7f080068;

    public static final int juhe_str_cancel = 0x7f080069;

    public static final int juhe_str_confirm = 0x7f08006a;

    public static final int juhe_str_warning = 0x7f08006b;

    public static final int juhe_warning_nopemission = 0x7f08006c;

    public static final int juhe_warning_tip1 = 0x7f08006d;

    public static final int just_now = 0x7f08006e;

    public static final int minutes_ago = 0x7f080071;
  }

  public static final class style {
    private style() {}

    public static final int JuHe_AgeTips_Dialog = 0x7f090007;

    public static final int JuHe_Dialog = 0x7f090008;
  }
}
