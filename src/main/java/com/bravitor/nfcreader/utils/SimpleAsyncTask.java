/*
 * Runs one job on a fresh worker thread and hands its end back to the main looper. Each execute
 * starts a new thread named SimpleAsyncTask, and NfcReaderModuleTest's read waits on threads by
 * that name.
 */
package com.bravitor.nfcreader.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs onPreExecute on the caller, doInBackground on a worker thread, then onPostExecute on the
 * main thread.
 */
public abstract class SimpleAsyncTask {

    protected void onPreExecute() {
    }

    protected abstract void doInBackground();

    protected void onPostExecute(Object result) {
    }

    public final void execute() {
        onPreExecute();
        // The handler is created on the caller's thread but bound to the main looper, so the post
        // lands on the main thread whoever calls execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is always null, since doInBackground returns nothing. If
                        // doInBackground throws, the worker ends before the post, and
                        // onPostExecute never runs.
                        onPostExecute(null);
                    }
                });
            }
        }, "SimpleAsyncTask").start();
    }
}
