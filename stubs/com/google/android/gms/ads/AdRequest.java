// Stand-in for the AdMob SDK's AdRequest, which is not rebuilt here: the stand-in ads serve the same
// blank ad to every request, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
