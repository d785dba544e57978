// Stand-in for Google Play Billing's AccountIdentifiers: a plain data holder.
package com.android.billingclient.api;

public class AccountIdentifiers {

    String obfuscatedAccountId;
    String obfuscatedProfileId;

    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
    public String getObfuscatedProfileId() { return obfuscatedProfileId; }
}
