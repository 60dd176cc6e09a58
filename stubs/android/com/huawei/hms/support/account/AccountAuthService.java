// Stand-in for HMS Account Kit: the sign-in page is SignInActivity, which signs in at once and
// hands back an openId; parseAuthResultFromIntent reads it (null when sign-in did not happen).
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class);
    }

    public static String parseAuthResultFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra("openId");
    }

    public static class SignInActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("openId", "player-" + getPackageName()));
            finish();
        }
    }
}
