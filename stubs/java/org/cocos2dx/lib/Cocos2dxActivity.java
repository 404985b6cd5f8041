/* Stand-in for Cocos2d-x's Cocos2dxActivity: one background thread plays the engine's GL thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GLThread");
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public void runOnGLThread(Runnable runnable) {
        // One daemon thread runs tasks here; Cocos2d-x queues them on its GL surface's render
        // thread.
        GL_THREAD.execute(runnable);
    }
}
