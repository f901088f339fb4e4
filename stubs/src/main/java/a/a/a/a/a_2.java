// Stand-in for the 94玩 (kyzh) SDK's obfuscated holder a.a.a.a.a_2 (not the real one): what KyzhLib.init kept.
package a.a.a.a;

import android.content.Context;

public final class a_2 {
    /** The context KyzhLib.init was given. */
    public static Context a;
    /** The app id KyzhLib.init was given. */
    public static String e;
}
