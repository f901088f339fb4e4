package com.gartavia.utils;

public class JuHeConstants {
    /** Secret shared with the JuHe ad server; signs check_new data. */
    public static final String SJJH_NEW_AD_API_SECRET = "juhe_standin_ad_secret";
    public static final String CHECK_NEW = "check_new";
    public static final String CHECK_PAY_METHOD = "check_pay_method";
}
