package com.ralvonia.core.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The account service that AccountService binds to in every process; its binder keeps the
 * observers of all processes and rebroadcasts account changes to them.
 */
public class AccountServiceImpl extends Service {

    private AccountServiceBinderImpl binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new AccountServiceBinderImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
