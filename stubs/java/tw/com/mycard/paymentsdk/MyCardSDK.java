/* Stand-in for the MyCard payment SDK: opens its pay screen by Intent (request code 9999);
   there is no screen here, so tests deliver the screen's result. */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

public class MyCardSDK {
    private final Activity mActivity;

    public MyCardSDK(Activity activity) {
        mActivity = activity;
    }

    public void StartPayActivityForResult(boolean isTest, String... authCodes) {
        Intent intent = new Intent("tw.com.mycard.paymentsdk.PAY");
        intent.putExtra("authCode", authCodes[0]);
        intent.putExtra("isTest", isTest);
        mActivity.startActivityForResult(intent, 9999);
    }
}
