// Stand-in for Google Play Billing's SkuDetails: only passed around (the stand-in store never returns one).
package com.android.billingclient.api;

public class SkuDetails {
}
