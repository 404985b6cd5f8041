/* Stand-in for the Facebook SDK's AppEventsLogger: records the app's activations and logged events in EVENTS. */
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Here events only enter EVENTS; the real SDK logger uploads them to Facebook.
 */
public class AppEventsLogger {
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public static void activateApp(Context context, String applicationId) {
		EVENTS.add("activateApp " + applicationId);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		EVENTS.add(eventName);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		EVENTS.add("purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
	}
}
