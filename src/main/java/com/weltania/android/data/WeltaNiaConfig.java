package com.weltania.android.data;

public class WeltaNiaConfig {
    /** Walle 在 APK Signing Block 中保存渠道信息的 id */
    public static final int walleChannel = 0x71777777;
}
