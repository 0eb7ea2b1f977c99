// Stand-in for the Alipay SDK's OpenAuthTask (not served). No Alipay app or server is reached: the
// auth answers as a user who cancels (6001), unless the run gives the auth result with setAnswer
// (then 9000, success).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    private static Bundle answer;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bizResult);
    }

    /** The auth result (app_id, result_code, scope, auth_code); null: the user cancels. */
    public static void setAnswer(Bundle authResult) {
        answer = authResult;
    }

    public OpenAuthTask(Activity activity) {
    }

    /**
     * Answers at once, ignoring scheme, params and loading; the SDK answers after Alipay returns.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        if (answer == null) {
            callback.onResult(6001, "user cancelled", new Bundle());
        } else {
            callback.onResult(9000, "success", new Bundle(answer));
        }
    }
}
