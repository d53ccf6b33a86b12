// Stand-in for the vendor log interface that the app's R8 build named g.k.b.a.c.c.b. Its SDK is not
// identified (R8 sorted it among the com.h* to com.o* vendor packages; most likely Huawei HMS
// logging), so it stands here under a plain name: a receiver of one tagged log line.
package com.huawei.hms.support.log;

public interface LogSink {
    void log(String tag, String msg);
}
