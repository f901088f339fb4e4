// Stand-in for the 94玩 (kyzh) SDK's obfuscated request holder a.a.a.c.d (not the real one): its Retrofit API,
// built once on the app's kyzh_api_host meta-data, answering on the main thread.
package a.a.a.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.PhoneCode;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public final class d {
    public interface Api {
        @GET
        Call<Codes<PhoneCode>> e(@Url String url, @Query("appid") String appId);

        @FormUrlEncoded
        @POST
        Call<Code<String>> a(@Url String url, @Field("phone") String phone, @Field("country_code") String countryCode,
                             @Field("time") String time, @Field("type") int type, @Field("sign") String sign);
    }

    private static Api api;

    public static synchronized Api a() {
        if (api == null) {
            Context context = a.a.a.a.a_2.a;
            String host;
            try {
                host = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("kyzh_api_host");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            api = new Retrofit.Builder().baseUrl(host)
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(Api.class);
        }
        return api;
    }
}
