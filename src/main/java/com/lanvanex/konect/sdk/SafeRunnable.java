/*
 * Runnable base whose run calls execute and passes any Throwable to ErrorReporter instead of
 * letting it propagate.
 */
package com.lanvanex.konect.sdk;

abstract class SafeRunnable implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        }
        catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
    }
}
