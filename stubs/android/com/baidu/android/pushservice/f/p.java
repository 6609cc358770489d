package com.baidu.android.pushservice.f;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's statistics sender (outside code): it keeps the context and the
 * pending flag that the task q reads and clears, and records each send instead of uploading it.
 */
public class p {
    public Context a_4;
    public boolean c_3;
    /** The flag of every send, in order. */
    public final List<Boolean> sent = new ArrayList<Boolean>();

    public p(Context context) {
        a_4 = context;
    }

    /** Sends the statistics; here the send is counted. */
    static void access$2200(p sender, boolean flag) {
        sender.sent.add(flag);
    }
}
