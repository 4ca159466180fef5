package com.galdarix.library.common.task;

/**
 * An AsyncTask2 for the SDK's own background work.
 */
public abstract class AbstractAsyncTask<Params, Progress, Result> extends AsyncTask2<Params, Progress, Result> {
}
