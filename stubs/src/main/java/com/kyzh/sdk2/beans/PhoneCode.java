// Stand-in for the 94玩 (kyzh) SDK's PhoneCode bean (not the real one): one country of the phone-code list.
package com.kyzh.sdk2.beans;

public class PhoneCode {
    public String name;
    public String code;
}
