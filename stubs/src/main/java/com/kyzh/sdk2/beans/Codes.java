// Stand-in for the 94玩 (kyzh) SDK's Codes bean (not the real one): a server answer with a list.
package com.kyzh.sdk2.beans;

import java.util.List;

public class Codes<T> {
    public int code;
    public String message;
    public List<T> data;
}
