/*
 * A lazily created singleton around a private preferences file named "my_preferences" that holds
 * consent flags.
 */
package com.weltanor.makeplay.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's consents in their own preferences file.
 */
public class MyPreferences {

    private static MyPreferences instance;
    private SharedPreferences sp;

    private MyPreferences(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the activity
        // that first asked for it.
        sp = context.getApplicationContext().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static MyPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreferences(context);
        }
        return instance;
    }

    //是否同意隐私协议
    public void setAgreePrivacyAgreement(boolean agree) {
        // apply writes to disk in the background, while the new value is visible in memory
        // immediately.
        sp.edit().putBoolean("agreePrivacyAgreement", agree).apply();
    }
}
