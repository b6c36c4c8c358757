// Stand-in for Google AdMob's InitializationStatus (an ad service, not rebuilt).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
