/* Stand-in for the MyCard payment SDK: opens its pay screen by Intent (request code 9999). There is
   no screen here, so the stand-in answers for it on the main thread, through the activity's
   onActivityResult: unpaid, unless the test switch paid is on. */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardSDK {
    public static boolean paid;

    private final Activity mActivity;

    public MyCardSDK(Activity activity) {
        mActivity = activity;
    }

    public void StartPayActivityForResult(boolean isTest, String... authCodes) {
        Intent intent = new Intent("tw.com.mycard.paymentsdk.PAY");
        intent.putExtra("authCode", authCodes[0]);
        intent.putExtra("isTest", isTest);
        mActivity.startActivityForResult(intent, 9999);
        final Intent result = new Intent().putExtra(Config.PaySDK_Result,
                "{\"returnCode\":\"1\",\"payResult\":\"" + (paid ? "3" : "0") + "\"}");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(mActivity, 9999, Activity.RESULT_OK, result);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
