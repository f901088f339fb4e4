/*
 * Adapts the HTTP client's Callback to the backend. The two client entry points are final and send
 * every outcome to onSuccess or onFailure, and checkSuccess unwraps the backend's JSON envelope.
 */
package com.weltania.android.event;

import com.brplug.okhttp3.Call;
import com.brplug.okhttp3.Callback;
import com.brplug.okhttp3.Response;
import com.weltania.android.utils.BRLogger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 网络请求回调：2xx 应答交给 onSuccess，其余情况及 onSuccess 抛出的异常交给 onFailure
 */
public abstract class BRHttpListener implements Callback {

    @Override
    public final void onFailure(Call call, IOException e) {
        onFailure(e, e.toString());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The response is closed here, which releases the connection once onSuccess returns. A
        // non-2xx status such as 404 goes to onFailure with the message "HTTP 404".
        try (Response r = response) {
            if (!r.isSuccessful()) {
                String message = "HTTP " + r.code();
                onFailure(new IOException(message), message);
                return;
            }
            onSuccess(r);
        } catch (Throwable e) {
            // Any exception thrown by onSuccess ends up here, including the IllegalStateException
            // from checkSuccess; its message can be null.
            onFailure(e, e.getMessage());
        }
    }

    protected abstract void onSuccess(Response response) throws Throwable;

    protected void onFailure(Throwable e, String message) {
        BRLogger.w(e, message);
    }

    /**
     * 后台应答 {"code":0,"msg":"","data":{}}，code 不为 0 时以 msg 抛出
     */
    protected Result checkSuccess(Response response) throws Throwable {
        // The whole body is read once here and cannot be read again afterwards. A missing code
        // counts as -1, so it fails as well.
        JSONObject json = new JSONObject(response.body().string());
        if (json.optInt("code", -1) != 0) {
            throw new IllegalStateException(json.optString("msg"));
        }
        return new Result(json);
    }

    public static class Result {
        private final JSONObject json;

        Result(JSONObject json) {
            this.json = json;
        }

        public JSONObject getData() {
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        }
    }
}
