/*
 * Logs the player in through the backend's /game/sdk/login, either silently with the account and
 * token saved by the last success, or through an account and password dialog. A null dialog marks
 * the silent path throughout: the request then sends token instead of password, and a failure
 * falls back to showing the dialog. On success the new token replaces the saved one, and b reports
 * the uid to the game.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brplug.okhttp3.Response;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.a_2;
import com.weltania.android.core.b;
import com.weltania.android.core.BRSdkConfig;
import com.weltania.android.data.BRLoginResult;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

/**
 * 登录：账号密码登录框；visible 为 false 且有上次登录的账号时以其令牌静默登录
 */
public class BRUILogin {
    private final boolean visible;

    private BRUILogin(boolean visible) {
        this.visible = visible;
    }

    public static BRUILogin create(boolean visible) {
        return new BRUILogin(visible);
    }

    public void start() {
        String[] saved = BRShared.getInstance().getLogin();
        // Silent login needs both visible false and a saved account; in every other case the
        // dialog is shown.
        if (!visible && saved != null) {
            login(saved[0], saved[1], null);
        } else {
            BRUtils.mainThread(this::show);
        }
    }

    private void show() {
        Activity activity = a_2.getCurrentActivity();
        EditText account = new EditText(activity);
        account.setHint("请输入账号");
        EditText password = new EditText(activity);
        password.setHint("请输入密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only the account is prefilled. The password field stays empty because only the token is
        // stored.
        String[] saved = BRShared.getInstance().getLogin();
        if (saved != null) {
            account.setText(saved[0]);
        }
        Button button = new Button(activity);
        button.setText("登录");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        layout.addView(account);
        layout.addView(password);
        layout.addView(button);
        // Not cancelable, so the dialog closes only after a successful login.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("账号登录").setView(layout).setCancelable(false).show();
        button.setOnClickListener(v -> {
            // The account is trimmed but the password is sent as typed. If either is empty, a
            // toast is shown and nothing is sent.
            String a = account.getText().toString().trim();
            String p = password.getText().toString();
            if (TextUtils.isEmpty(a) || TextUtils.isEmpty(p)) {
                BRUtils.longToast("请输入账号和密码");
            } else {
                login(a, p, dialog);
            }
        });
    }

    private void login(String account, String secret, AlertDialog dialog) {
        BRHashMap params = new BRHashMap("account", account).put(dialog == null ? "token" : "password", secret);
        BRUtils.httpPost(BRSdkConfig.sdkUrl("/game/sdk/login"), params, new BRHttpListener() {
            @Override
            protected void onSuccess(Response response) throws Throwable {
                // checkSuccess throws on a nonzero backend code, which sends the flow to onFailure
                // below before anything is saved.
                BRLoginResult result = new BRLoginResult(checkSuccess(response).getData());
                BRShared.getInstance().saveLogin(account, result.getToken());
                if (dialog != null) {
                    // This callback runs off the main thread, so the dismiss is posted; b.onLogin
                    // posts its own delivery.
                    BRUtils.mainThread(dialog::dismiss);
                }
                b.a().onLogin(WeltaNiaState.success(""), new WeltaNiaUser(result.getUid()));
            }

            @Override
            protected void onFailure(Throwable e, String message) {
                BRLogger.w(e, message);
                BRUtils.longToast(message);
                // After a failed dialog login, the dialog stays open for another try. A failed
                // silent login opens the dialog, including when the failure is thrown after the
                // response, while saving or reporting.
                if (dialog == null) {
                    BRUtils.mainThread(BRUILogin.this::show);
                }
            }
        });
    }
}
