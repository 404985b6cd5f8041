/* Stand-in for the C++ game's native receivers: prints each result and queues it in RESULTS. */
package org.cocos2dx.cpp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MySdkAdp {
    public static final BlockingQueue<String> RESULTS = new LinkedBlockingQueue<String>();

    public static void nativeOnLoginResult(String className, int code, String json) {
        receive("nativeOnLoginResult", className, code, json);
    }

    public static void nativeOnPayResult(String className, int code, String json) {
        receive("nativeOnPayResult", className, code, json);
    }

    public static void nativeOnCommonResult(String className, int code, String json) {
        receive("nativeOnCommonResult", className, code, json);
    }

    private static void receive(String method, String className, int code, String json) {
        String line = method + " " + className + " " + code + " " + json;
        System.out.println(line);
        RESULTS.add(line);
    }
}
