package com.zenranex.joy;

/**
 * Receives every JoySdk result; the int is a JoySdkReqCode (or a pay code such as 234) and the
 * String is the module's answer, usually JSON text.
 */
public interface JoySdkListener {
    void onInitFinished(int code, String msg);

    void onLoginFinished(int code, String msg);

    void onLogOutFinished();

    void onBindFinished(int code, String msg);

    void onPayFinished(int code, String msg);

    void onShareFinished(int code, String msg);
}
