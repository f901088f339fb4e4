/*
 * Gathers device and app facts from Android system services and returns each one as a string:
 * package install times, a gid from the assets config, carrier name, active network type, Wi-Fi
 * MAC, IMEI and Android ID. Apart from the gid, null answers from Android become "" through
 * orEmpty.
 */
package com.gartavia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device facts sent with each JuHe check; "" where Android gives nothing. */
public class JuHeUtils {
    /** True when this install was updated from an earlier one, so its activation was reported before. */
    public static boolean IsInstalled(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A fresh install has equal first-install and last-update times, and any later update
            // makes them differ.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package normally succeeds; if it fails, the install counts
            // as fresh.
            return false;
        }
    }

    public static String getAdGid(Context context) {
        // Returns null when the asset file or the JuHe_Gid element is missing, because readXmlMsg
        // returns null then; unlike the other getters, this null is not turned into "".
        return JuHeXmlTools.readXmlMsg(context, "juhe_config.xml", "JuHe_Gid");
    }

    public static String getNetIsp(Context context) {
        return orEmpty(telephony(context).getNetworkOperatorName());
    }

    public static String getNetworkStatus(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, this returns "" rather than null.
        return info == null ? "" : orEmpty(info.getTypeName());
    }

    public static String getMacAddr(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return orEmpty(wifi.getConnectionInfo().getMacAddress());
    }

    public static String getImei(Context context) {
        try {
            // getImei needs the phone-state permission; without it Android throws
            // SecurityException, which is caught below and gives "".
            return orEmpty(telephony(context).getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAdId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The OAID comes from the MSA SDK, which this build does not carry: none. */
    public static String getOaid() {
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
