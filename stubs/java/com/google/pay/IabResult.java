/* Stand-in for the Play billing helper's IabResult: a response code and its message. */
package com.google.pay;

import org.json.JSONObject;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // Kept as given; the real class appends the response description.
        mMessage = message;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() {
        return "{\"response\":" + mResponse + ",\"message\":" + JSONObject.quote(mMessage) + "}";
    }
}
