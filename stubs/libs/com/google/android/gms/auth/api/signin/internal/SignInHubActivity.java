// Stand-in for the sign-in activity of Google sign-in (com.google.android.gms:play-services-auth), a
// sign-in service that can't be had here. It offers the device's Google accounts (AccountManager,
// type "com.google") to choose from and returns the chosen one; an account chosen before (and not
// signed out) is returned at once, as the real sign-in does. No account, or Back, cancels.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "gms.signin.serverClientId";
    public static final String EXTRA_ACCOUNT = "gms.signin.account";
    private static final String ACCOUNT_TYPE = "com.google";
    private static final String PREFS = "gms.signin.standin";
    private static final String KEY_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        String remembered = prefs(this).getString(KEY_ACCOUNT, null);
        for (Account account : accounts) {
            if (account.name.equals(remembered)) {
                choose(account.name);
                return;
            }
        }
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> choose(names[position]));
        setContentView(list);
        list.requestFocus();
    }

    private void choose(String account) {
        prefs(this).edit().putString(KEY_ACCOUNT, account).apply();
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_ACCOUNT, account)
                .putExtra(EXTRA_SERVER_CLIENT_ID, getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID)));
        finish();
    }

    /** Sign-out: the next sign-in asks again. */
    public static void forget(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
