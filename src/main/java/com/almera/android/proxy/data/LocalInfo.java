package com.almera.android.proxy.data;

/**
 * The device's public address and its place, as the local-info lookup returns them.
 */
public class LocalInfo {
    private LocalInfoFromMain localInfoFromMain;

    public LocalInfoFromMain getLocalInfoFromMain() {
        return localInfoFromMain;
    }

    public void setLocalInfoFromMain(LocalInfoFromMain localInfoFromMain) {
        this.localInfoFromMain = localInfoFromMain;
    }

    /** fastjson fills the fields by their JSON names. */
    public static class LocalInfoFromMain {
        public String ip;
        public String country_code;
        public String city;
        public String country;
        public String region;
        public String latitude;
        public String longitude;
    }
}
