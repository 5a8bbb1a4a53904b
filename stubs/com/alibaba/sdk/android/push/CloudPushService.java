// Stand-in for the push service (not rebuilt): binds an account to this device and answers through
// the callback; an empty account is refused.
package com.alibaba.sdk.android.push;

public class CloudPushService {
    public void bindAccount(String account, CommonCallback callback) {
        // Answers within this call, where the real service answers only after a round trip to its
        // server.
        if (account == null || account.isEmpty()) {
            callback.onFailed("INVALID_ACCOUNT", "account is empty");
        } else {
            callback.onSuccess(account);
        }
    }
}
