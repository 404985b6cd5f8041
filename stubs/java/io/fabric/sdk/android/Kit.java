/* Stand-in for Fabric's Kit: the base class of the kits Fabric starts. */
package io.fabric.sdk.android;

import android.content.Context;

public class Kit {
    protected void onStart(Context context) {
    }
}
