// Stand-in for Google AdMob's AdRequest (an ad service, not rebuilt): a request holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
