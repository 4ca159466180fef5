package com.galdarix.library.common.task;

/**
 * An AsyncTask2 for the scanners' background work.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask2<Params, Progress, Result> {
}
