/* Stand-in for the ad service's AdRequest (not served here): the stand-in ads load nothing with it. */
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
