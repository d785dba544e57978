// Stand-in for Google Play Billing's Purchase: a plain data holder (the stand-in store never returns one).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * Unlike the library's, this holds only the list, with no BillingResult or response code.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        public PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }

    /**
     * Set directly here; the library parses them from the purchase JSON.
     */
    String sku;
    boolean acknowledged;
    boolean autoRenewing;
    AccountIdentifiers accountIdentifiers;
    String developerPayload;
    String orderId;
    String originalJson;
    String packageName;
    String purchaseToken;
    String signature;
    int purchaseState;
    long purchaseTime;

    public String getSku() { return sku; }
    public boolean isAcknowledged() { return acknowledged; }
    public boolean isAutoRenewing() { return autoRenewing; }
    public AccountIdentifiers getAccountIdentifiers() { return accountIdentifiers; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getOrderId() { return orderId; }
    public String getOriginalJson() { return originalJson; }
    public String getPackageName() { return packageName; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getSignature() { return signature; }
    public int getPurchaseState() { return purchaseState; }
    public long getPurchaseTime() { return purchaseTime; }
}
