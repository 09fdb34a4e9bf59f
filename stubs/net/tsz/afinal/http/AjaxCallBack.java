/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the afinal library cannot be had here):
 * the callbacks FinalHttp.download in this folder reports through, on the main thread.
 * progress(true, rate) asks for onLoading at most every rate milliseconds (the default: every
 * second); progress(false, ...) turns it off.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public void onStart() {
    }

    /**
     * count is the whole length in bytes (-1 if the server does not say), current the bytes so far.
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * errorNo is the HTTP status of a refused request, or 0 when the request itself failed.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
