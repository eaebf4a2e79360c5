// Stand-in for the Facebook SDK's AppEventsLogger (the real one calls outside hosts): a purchase is
// written to the log, nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public static AppEventsLogger newLogger(Context context) {
            return new AppEventsLogger();
        }
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.d("AppEventsLogger", "purchase " + amount + " " + currency.getCurrencyCode());
    }
}
