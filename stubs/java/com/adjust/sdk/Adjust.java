/* Stand-in for Adjust: records tracked events in EVENTS instead of sending them. */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(AdjustEvent event) {
        EVENTS.add(event.revenue == null ? event.eventToken
                : event.eventToken + " " + event.revenue + " " + event.currency);
    }
}
