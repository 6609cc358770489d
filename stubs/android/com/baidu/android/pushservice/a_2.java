package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK's debug switch (outside code): debug logging is on when the
 * "BDPushSDK" log tag is loggable at DEBUG level.
 */
public class a_2 {

    public static boolean a(Context context) {
        return Log.isLoggable("BDPushSDK", Log.DEBUG);
    }
}
