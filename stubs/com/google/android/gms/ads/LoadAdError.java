/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: every load
 * fails, as with no fill.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
