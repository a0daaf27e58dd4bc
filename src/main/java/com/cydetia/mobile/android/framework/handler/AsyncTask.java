package com.cydetia.mobile.android.framework.handler;

/**
 * The platform AsyncTask under the framework's name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
