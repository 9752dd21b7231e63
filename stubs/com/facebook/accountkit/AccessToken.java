// Stand-in for Facebook AccountKit: the access token the local login hands back (account id = the phone number).
package com.facebook.accountkit;

public class AccessToken {

    private final String accountId, token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
