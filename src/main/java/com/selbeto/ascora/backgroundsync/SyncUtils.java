/*
 * Holds the names of the background sync authority and account, and builds the Account the sync
 * framework is called with. getAccount returns a new object on each call, and it equals any other
 * Account with the same name and type.
 */
package com.selbeto.ascora.backgroundsync;

import android.accounts.Account;
import android.content.ContentResolver;

public class SyncUtils {
    // Content provider authority
    public static final String AUTHORITY = "com.selbeto.ascora.backgroundsync";
    // Account
    public static final String ACCOUNT_NAME = "sync";
    public static final String ACCOUNT_TYPE = "com.selbeto.ascora.backgroundsync";
    private static final long SYNC_FREQUENCY = 15 * 60;  // 15 minutes (in seconds)
    public static final String ATTACHMENT_ONLY_SYNC = "attachment_only_sync";

    ContentResolver mResolver;

    public static Account getAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }
}
