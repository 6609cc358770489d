/*
 * Runs a deferred step on the held p: if the reachability check on its a_4 fails it returns early,
 * otherwise it forwards the stored flag and then clears c_3.
 */
package com.baidu.android.pushservice.f;

import com.baidu.android.pushservice.a_2;

class q implements Runnable {

    final boolean a_4;
    final p b;

    q(p p, boolean flag) {
        b = p;
        a_4 = flag;
    }

    @Override
    public void run() {
        if (!com.baidu.a.a.c.a.b(b.a_4)) {
            if(a_2.a(b.a_4))
           com.baidu.a.a.b.a.a.d("Statistics-BaseSender", "Network is not reachable!");
            return;
        }
        p.access$2200(b, a_4);
        b.c_3 = false;
    }
}
