/*
 * Wires the Baidu conversion-tracking SDK (BaiduAction) into a shared media interface that the
 * host app calls at app start, activity start, account and payment events.
 * initTouFangSDKInApplication reads the app ID and secret from juhe_config.xml and stores the ID
 * in a field, so it must run before any other method. Every later call checks that the stored ID
 * is not null, empty, "null" or "0" before touching BaiduAction. initTouFangSDK requests a
 * phone-state permission with code 1024, and the user's answer reaches the SDK through
 * onRequestPermissionsResult.
 */
package com.gartavia.toufang;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSDKTouFangMedia_BaiDu implements IMedia {
    /**
     * Set only in initTouFangSDKInApplication; until then it is null, so every configuration check
     * in the other methods fails and no SDK call is made.
     */
    private String baidu_appid;

    public JuHeSDKTouFangMedia_BaiDu(){

    }

    @Override
    public void initTouFangSDKInApplication(Context context)
    {
        Log.d("toufang","BaiDu initTouFangSDKInApplication");

        baidu_appid = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_BaiDu_AppID");
        String baidu_appKey = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_BaiDu_AppSecret");

        // Long.parseLong throws NumberFormatException for a non-numeric ID that passes these
        // checks, so the configured ID must be all digits, e.g. "12345".
        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&!baidu_appid.equals("0"))
        {
            BaiduAction.init(context,Long.parseLong(baidu_appid),baidu_appKey);
            // The 30 is passed to the SDK unchanged; its meaning is defined by BaiduAction.
            BaiduAction.setActivateInterval(context,30);
            BaiduAction.setPrintLog(true);
        }
    }

    @Override
    public void initTouFangSDK(Context context, FilterCallBack callBack)
    {
        Log.d("toufang","BaiDu initTouFangSDK");

        // Reports 0 to the caller before and regardless of the configuration check, so the
        // caller's flow continues even when Baidu is not configured.
        callBack.filterResult(0);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&!baidu_appid.equals("0"))
        {
            String [] permissions = {"android.permission.READ_PHONE_STATE"};
            // The cast requires the context to be an Activity; an Application context here throws
            // ClassCastException. The request is asynchronous, and its result comes back through
            // onRequestPermissionsResult with this code 1024.
            ActivityCompat.requestPermissions((Activity) context, permissions, 1024);

            // Runs right after the request is issued, before the user has answered the permission
            // dialog.
            BaiduAction.setPrivacyStatus(1);
        }
    }

    @Override
    public void register(Context context, String userId, FilterCallBack callBack)
    {
        Log.d("toufang","BaiDu register, userid = " + userId);

        // Like initTouFangSDK, the callback gets 0 unconditionally.
        callBack.filterResult(0);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&!baidu_appid.equals("0"))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("userid", userId);
            }
            catch (JSONException e)
            {
                // If put fails, the event is still logged below with an empty JSON object.
                e.printStackTrace();
            }
            BaiduAction.logAction("REGISTER", jsonObject);
        }
    }

    @Override
    public void login(Context context, String userId)
    {
        Log.d("toufang","BaiDu login, userid = " + userId);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {

        }
    }

    @Override
    public void roleCreate(Context context, String serverID, String serverName, String roleID, String roleName, String level, String currentUserID)
    {
        Log.d("toufang","BaiDu roleCreate, " + serverID + ", " + serverName + ", " + roleID + ", " + roleName + ", " + level + ", " + currentUserID);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {

        }
    }

    @Override
    public void roleLogin(Context context, String serverID, String serverName, String roleID, String roleName, String level, String currentUserID, FilterCallBack callBack)
    {
        Log.d("toufang","BaiDu roleLogin, " + serverID + ", " + serverName + ", " + roleID + ", " + roleName + ", " + level + ", " + currentUserID);

        callBack.filterResult(0);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {
        }
    }

    @Override
    public void roleLevelup(Context context, String serverID, String serverName, String roleID, String roleName, String level, String currentUserID)
    {
        Log.d("toufang","BaiDu roleLevelup, " + serverID + ", " + serverName + ", " + roleID + ", " + roleName + ", " + level + ", " + currentUserID);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {

        }
    }

    @Override
    public void pay(Context context, String roleID, String goodsName, String cpOrderID, String money, String currentUserID)
    {
        Log.d("toufang","BaiDu pay, " + roleID + ", " + goodsName + ", " + cpOrderID + ", " + money + ", " + currentUserID);

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&!baidu_appid.equals("0"))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Appends the text "00" rather than doing arithmetic, so a money string of "6" is
                // sent as "600".
                jsonObject.put("purchase_money", money+"00");

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            BaiduAction.logAction("PURCHASE", jsonObject);
        }
    }

    @Override
    public void onPause(Context pContext)
    {
        Log.d("toufang","BaiDu onPause");

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {
        }
    }

    @Override
    public void onResume(Context pContext)
    {
        Log.d("toufang","BaiDu onResume");

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&baidu_appid.equals("0"))
        {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.d("toufang","BaiDu onRequestPermissionsResult");

        if(baidu_appid!=null&&!baidu_appid.equals("")&&!baidu_appid.equals("null")&&!baidu_appid.equals("0"))
        {
            // Every result is forwarded whatever its request code, not just code 1024, and only
            // when the ID check passes.
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy(Context pContext)
    {
    }
}
