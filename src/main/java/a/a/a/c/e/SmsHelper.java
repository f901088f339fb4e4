/*
 * Wraps two asynchronous Retrofit requests used for phone verification. One fetches the list of
 * country dialling codes for a CountryNumListener. The other sends an SMS code and passes the
 * returned token string to a StringListener. Each callback dismisses the loading dialog and toasts
 * the server message when the response code is not 1; a failed call shows an exception dialog
 * instead.
 */
package a.a.a.c.e;

import android.app.Activity;
import android.text.TextUtils;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.listener.CountryNumListener;
import com.kyzh.sdk2.listener.StringListener;
import com.kyzh.sdk2.utils.DialogUtils;
import com.kyzh.sdk2.utils.RequestUtils;
import com.kyzh.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsHelper {
    public static int VALUE_1 = 1;
    public static int VALUE_2 = 2;
    public static int VALUE_2_ALT = 2;
    public static int VALUE_3 = 3;

    /**
     * Dismisses a loading dialog it never opens, so the caller should show one first. A missing
     * body reports null to the listener, while a body with a code other than 1 only toasts and
     * never reaches the listener.
     */
    public static void fetchPhoneCodes(Activity activity, CountryNumListener listener) {
        a.a.a.c.d.a().e(a.a.a.c.c.C, a.a.a.a.a_2.e).enqueue(new Callback<Codes<PhoneCode>>() {
            @Override
            public void onResponse(Call<Codes<PhoneCode>> call, Response<Codes<PhoneCode>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    listener.getNumData(null);
                    return;
                }
                if (response.body().code == 1) {
                    listener.getNumData(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<PhoneCode>> call, Throwable e) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", e.toString(), null);
            }
        });
    }

    /**
     * An empty phone shows a toast asking for a phone number and returns before any dialog or
     * request starts.
     */
    public static void sendSms(Activity activity, String phone, String code, int smsType, StringListener listener) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(activity, "请输入手机号");
            return;
        }
        DialogUtils.loadingStart(activity, "正在发送短信,请稍候......");
        // An empty country code defaults to 86, and every '+' is removed, so '+852' is sent as
        // '852'.
        String countryCode = TextUtils.isEmpty(code) ? "86" : code;
        if (!TextUtils.isEmpty(countryCode) && countryCode.contains("+")) {
            countryCode = countryCode.replace("+", "");
        }
        String time = RequestUtils.getTime();
        String suffix = "YOUR_SMS_SIGN_SALT";
        // The string to sign is phone, SMS type, time and a fixed suffix joined with no
        // separators: phone "123" and type 2 give "1232" followed by the time and the suffix. The
        // same time value is sent with the request, so the server can rebuild the MD5.
        String signStr = phone + smsType + time + suffix;
        String md5Sign = RequestUtils.md5(signStr);
        a.a.a.c.d.a().a(a.a.a.c.c.c, phone, countryCode, time, smsType, md5Sign)
                .enqueue(new Callback<Code<String>>() {
            @Override
            public void onFailure(Call<Code<String>> call, Throwable e) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", e.toString(), null);
            }

            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "发送失败");
                    return;
                }
                // The listener gets the token only for code 1; a null body or any other code
                // produces a toast and no listener call.
                if (response.body().code == 1) {
                    ToastUtils.showL(activity, "发送成功");
                    listener.token(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }
        });
    }
}
