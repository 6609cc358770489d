package com.baidu.a.a.b.a;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (outside code): writes through android.util.Log.
 */
public class a {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
