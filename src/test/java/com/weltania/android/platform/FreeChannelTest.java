/*
 * Exercises WeltaNiaPlatform's own free-channel UI: the protocol dialog, the account and password
 * login dialog with its toasts, the exit confirmation, and the floating view added to the activity
 * content. Each test starts with a fresh activity and platform. It finds dialogs and widgets
 * through Robolectric shadows, then waits on the main looper until the recorder shows the expected
 * result. The login form is addressed by walking the dialog's view tree in order, picking fields
 * by position and the button by its text.
 */
package com.weltania.android.platform;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.android.core.b;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FreeChannelTest {
    private final ResultRecorder game = new ResultRecorder();
    private final List<String> results = game.results;
    private Activity activity;
    private WeltaNiaPlatform platform;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void init() {
        b.a().a(RuntimeEnvironment.getApplication(), game);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new WeltaNiaPlatform();
    }

    /**
     * Waits until the string appears anywhere in the list, then insists it is also the newest
     * entry, so a later extra result fails the check.
     */
    private void awaitResult(String expected) throws InterruptedException {
        ResultRecorder.await(() -> results.contains(expected));
        assertEquals(expected, results.get(results.size() - 1));
    }

    /**
     * Polls until the latest dialog exists and is showing, then casts it; a dialog that is not an
     * AlertDialog throws ClassCastException.
     */
    private static AlertDialog shown() throws InterruptedException {
        ResultRecorder.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first, pre-order walk that adds only shown views of the given type, so list order
     * follows the layout: the first EditText is the account field and the second is the password
     * field.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) find(((ViewGroup) v).getChildAt(k), type, out);
        return out;
    }

    private static void login(Dialog dialog, String account, String password, String toast) throws InterruptedException {
        List<EditText> edits = find(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        edits.get(0).setText(account);
        edits.get(1).setText(password);
        // Toasts are reset first, so the wait below can only match a toast raised by this click.
        ShadowToast.reset();
        for (Button button : find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            // Every shown button whose text is 登录 is clicked; contentEquals compares against any
            // CharSequence text.
            if ("登录".contentEquals(button.getText())) button.performClick();
        }
        // Passing null skips the toast check; the successful login uses this, since its dialog
        // closes.
        if (toast != null) {
            ResultRecorder.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void protocolAgreeAndDisagree() throws Exception {
        platform.onProtocol();
        shown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Disagreeing reports failure, and nothing is agreed, so the second call shows the dialog
        // again.
        awaitResult("protocol:failure");
        platform.onProtocol();
        AlertDialog dialog = shown();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult("protocol:success");
        // Once agreement is given, dialogs are reset and the third call must answer success with
        // no dialog, making three results in all.
        ShadowDialog.reset();
        platform.onProtocol();
        awaitResult("protocol:success");
        assertEquals(3, results.size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginWrongEmptyRightAndSilent() throws Exception {
        platform.onLogin(true);
        AlertDialog dialog = shown();
        // An empty password keeps the dialog open with one toast; a wrong password gives a
        // different toast.
        login(dialog, "player01", "", "请输入账号和密码");
        login(dialog, "player01", "wrong", "账号或密码错误");
        login(dialog, "player01", "pass123", null);
        awaitResult("login:success:100001");
        assertFalse(dialog.isShowing());
        // The password must not appear as any value in the weltania preferences.
        assertFalse(activity.getSharedPreferences("weltania", 0).getAll().containsValue("pass123"));
        ShadowDialog.reset();
        // After a success, onLogin(false) reports the same uid again without showing a dialog.
        platform.onLogin(false);
        ResultRecorder.await(() -> results.size() == 2);
        assertEquals("[login:success:100001, login:success:100001]", results.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitAndCancel() throws Exception {
        platform.onExit();
        AlertDialog dialog = shown();
        assertEquals("退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper after cancel lets any posted callback run, so an empty list shows that
        // cancel reports nothing.
        shadowOf(getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertFalse(dialog.isShowing());
        platform.onExit();
        shown().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult("exit:success");
    }

    @Test
    public void floatingShownThenRemoved() throws Exception {
        FrameLayout content = activity.findViewById(android.R.id.content);
        platform.onFloating(true);
        // The floating view must be the only child of the content frame, and onFloating(false)
        // must remove it again.
        ResultRecorder.await(() -> content.getChildCount() == 1);
        assertEquals("悬浮球", ((TextView) content.getChildAt(0)).getText().toString());
        platform.onFloating(false);
        ResultRecorder.await(() -> content.getChildCount() == 0);
        assertEquals(0, content.getChildCount());
    }
}
