package com.yy.task;

import android.os.AsyncTask;

/**
 * Work done off the main thread, its result handed back on it.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
