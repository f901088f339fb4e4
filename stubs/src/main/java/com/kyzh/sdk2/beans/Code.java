// Stand-in for the 94玩 (kyzh) SDK's Code bean (not the real one): a server answer with one datum.
package com.kyzh.sdk2.beans;

public class Code<T> {
    public int code;
    public String message;
    public T data;
}
