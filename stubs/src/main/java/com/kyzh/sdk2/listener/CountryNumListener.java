// Stand-in for the 94玩 (kyzh) SDK's CountryNumListener (not the real one): gets the country phone codes.
package com.kyzh.sdk2.listener;

import com.kyzh.sdk2.beans.PhoneCode;

import java.util.List;

public interface CountryNumListener {
    void getNumData(List<PhoneCode> list);
}
