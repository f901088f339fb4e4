// Stand-in for the 94玩 (kyzh) SDK's obfuscated path table a.a.a.c.c (not the real one): the SMS API paths.
package a.a.a.c;

public final class c {
    /** Country phone codes (GET). */
    public static String C = "api/sms/country_code.php";
    /** Send an SMS code (form POST). */
    public static String c = "api/sms/send.php";
}
