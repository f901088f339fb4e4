/*
 * Runs one scripted game session under Robolectric and prints what the player and the game see,
 * without asserting anything. It starts StandInServer and hands a printing listener to b.a().a. It
 * then walks the free channel through protocol, login and floating view, and the 94玩 channel
 * through its calls from protocol to exit. After that come SmsHelper's phone codes and SMS, and
 * three JuHe attribution media. Timing rests on play, which sleeps in real time while advancing
 * the main looper clock, so both network callbacks and delayed main-thread work get a chance to
 * run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import a.a.a.c.e.SmsHelper;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gartavia.toufang.IMedia;
import com.gartavia.toufang.JuHeSDKTouFangMedia_BaiDu;
import com.gartavia.toufang.JuHeSDKTouFangMedia_GuangDianTong;
import com.gartavia.toufang.JuHeSDKTouFangMedia_JinRiTouTiao;
import com.gartavia.utils.JuHeUserInfo;
import com.kyzh.sdk2.init.KyzhLib;
import com.qq.gdt.action.GDTAction;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.b;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.Br94WanChannel;
import com.weltania.android.platform.WeltaNiaPlatform;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The game's part, played under Robolectric against the stand-in server: `mvn -q test -Dtest=GameExample`.
 * Not a test: it asserts nothing, it prints what the player and the game see.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    static void say(String line) {
        System.out.println(">>> " + line);
    }

    /** Lets the main thread run for a while, as the game's frame loop would. */
    static void play(long millis) throws InterruptedException {
        // Each step sleeps 50 ms for background threads and moves the looper clock 50 ms so
        // delayed tasks come due. play(200) takes four steps, and a length that is not a multiple
        // of 50 is rounded up, so 230 runs five steps.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static void click(String button) throws InterruptedException {
        play(200);
        // Waiting first lets a pending dialog appear; the latest AlertDialog is taken as the one
        // on screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("player sees [" + shadowOf(dialog).getTitle() + "] and taps " + button);
        // Any substring of 同意退出 counts as a match, so 同意 and 退出 pick the positive button and other
        // labels pick the negative one.
        int which = "同意退出".contains(button) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        dialog.getButton(which).performClick();
        play(200);
    }

    @Test
    public void play() throws Exception {
        // Sends Robolectric log output to stdout, so SDK logs interleave with the printed lines.
        ShadowLog.stream = System.out;
        StandInServer.start();
        b.a().a(RuntimeEnvironment.getApplication(), new WeltaNiaListener() {
            public void onProtocol(WeltaNiaState s) { say("GAME onProtocol " + s); }
            public void onInit(WeltaNiaState s) { say("GAME onInit " + s); }
            public void onLogin(WeltaNiaState s, WeltaNiaUser u) { say("GAME onLogin " + s + (u == null ? "" : " uid=" + u.getUid())); }
            public void onUpRole(WeltaNiaState s, WeltaNiaRole r) { say("GAME onUpRole " + s + " role=" + r.getRoleId()); }
            public void onPayment(WeltaNiaState s, WeltaNiaPay p) { say("GAME onPayment " + s + " order=" + p.getOrderNum()); }
            public void onLogout(WeltaNiaState s) { say("GAME onLogout " + s); }
            public void onExit(WeltaNiaState s) { say("GAME onExit " + s); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        say("--- free channel (yxchannelmain) ---");
        WeltaNiaPlatform free = new WeltaNiaPlatform();
        free.onProtocol();
        click("同意");
        free.onLogin(true);
        play(200);
        // The form is read by position: child 0 is the account, child 1 the password, and child 2
        // the view that is clicked.
        LinearLayout form = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.getChildAt(0)).setText("player01");
        ((EditText) form.getChildAt(1)).setText("pass123");
        say("player types player01 / pass123 and taps 登录");
        form.getChildAt(2).performClick();
        // 1.5 s gives the login request time to reach the server and its result time to post back.
        play(1500);
        free.onFloating(true);
        play(200);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The floating view is taken as the last child of the content frame.
        say("player sees over the game: " + ((TextView) content.getChildAt(content.getChildCount() - 1)).getText());

        say("--- 94玩 channel ---");
        Br94WanChannel wan = new Br94WanChannel();
        wan.onProtocol();
        wan.onInit(WeltaNiaState.success(""));
        // KyzhLib needs a signed-in user before onLogin.
        KyzhLib.signIn("wan01");
        wan.onLogin(true);
        play(1500);
        // Power is passed empty, so the printed rolePower shows what the channel sent in its
        // place.
        wan.onUpRole(WeltaNiaState.success(""), new WeltaNiaRole("r1001", "勇者", "12", "", "s1", "一区"));
        // The amount is passed as 600, and the printed payMoney shows the value KyzhLib received.
        wan.onPayment(new WeltaNiaPay("order-1001", "600", "s1", "r1001"));
        say("KyzhLib got role " + KyzhLib.roleName + "/" + KyzhLib.rolePower + ", pay " + KyzhLib.payMoney + " yuan");
        wan.onLogout(WeltaNiaState.success(""));
        wan.onExit();
        // The label 退出 selects the positive button of the exit dialog.
        click("退出");

        say("--- SmsHelper ---");
        SmsHelper.fetchPhoneCodes(activity, list -> say("phone codes: " + list.size() + " countries"));
        play(1500);
        SmsHelper.sendSms(activity, "13800138000", "+86", 1, token -> say("sms token " + token));
        play(1500);
        // The SMS outcome is read back as the latest toast after 1.5 s.
        say("toast: " + ShadowToast.getTextOfLatestToast());

        say("--- JuHe ad attribution (each check waits 3 s) ---");
        // Each medium gets an application-level init, then an activity init whose callback prints
        // the activation filter result.
        IMedia[] media = {new JuHeSDKTouFangMedia_BaiDu(), new JuHeSDKTouFangMedia_GuangDianTong(), new JuHeSDKTouFangMedia_JinRiTouTiao()};
        JuHeUserInfo.getInstance().setJuhe_userid("player01");
        for (IMedia m : media) {
            m.initTouFangSDKInApplication(activity.getApplication());
            m.initTouFangSDK(activity, r -> say(m.getClass().getSimpleName() + " activation filter " + r));
        }
        // 4 s covers the 3 s wait of each activation check before register, role login and pay are
        // sent.
        play(4000);
        for (IMedia m : media) {
            m.register(activity, "player01", r -> say(m.getClass().getSimpleName() + " register filter " + r));
            m.roleLogin(activity, "player01", "r1001", "勇者", "s1", "一区", "12", r -> say(m.getClass().getSimpleName() + " role login filter " + r));
            m.pay(activity, "player01", "钻石", "p60", "6", "order-1001");
        }
        // 11 s gives the register, role-login and pay reports time to finish before the SENT
        // fields are printed.
        play(11000);
        say("BaiduAction received " + BaiduAction.SENT);
        say("GDTAction received " + GDTAction.SENT);
        say("AppLog received " + AppLog.SENT);
    }
}
