// Stand-in for Google AdMob's RequestConfiguration (an ad service, not rebuilt): the stand-in
// serves no test ads, so the test device ids are taken and not kept.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
