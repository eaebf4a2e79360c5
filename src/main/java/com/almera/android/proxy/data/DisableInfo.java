/*
 * Plain holder of a disable flag and a country list string with no parsing or checks; disable
 * starts false and disableCountries null until set.
 */
package com.almera.android.proxy.data;

public class DisableInfo {
    private boolean disable;
    private String disableCountries;

    public String getDisableCountries() {
        return disableCountries;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setDisableCountries(String disableCountries) {
        this.disableCountries = disableCountries;
    }
}
