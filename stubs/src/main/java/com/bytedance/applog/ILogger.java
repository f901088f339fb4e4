// Stand-in for the ByteDance AppLog SDK's ILogger (not the real one).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
