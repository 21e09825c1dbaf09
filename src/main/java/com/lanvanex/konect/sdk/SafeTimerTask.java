/*
 * TimerTask base that runs execute and, on any Throwable, calls onError and reports the error at
 * most once per five seconds. The last-report time is static, so that limit is shared by every
 * subclass.
 */
package com.lanvanex.konect.sdk;

import java.util.TimerTask;

abstract class SafeTimerTask extends TimerTask {

    private static long ERROR_LOG_INTERVAL_MS = 5000L;

    private static long lastErrorLogTime = 0L;

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        }
        catch (Throwable throwable) {
            onError(throwable);
            long now = System.currentTimeMillis();
            // If the last report was at 10000 ms, a failure at 12000 is not reported but one at
            // 15001 is.
            if (now > lastErrorLogTime + ERROR_LOG_INTERVAL_MS) {
                ErrorReporter.report(throwable);
                lastErrorLogTime = now;
            }
        }
    }

    public void onError(Throwable throwable) {
        //noop
    }
}
