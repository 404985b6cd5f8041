/* Stand-in for the Play billing helper's QueryInventoryFinishedListener callback. */
package com.google.pay;

public interface IabHelper$QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
