/*
 * Stand-in for afinal's net.tsz.afinal.http.HttpHandler (the afinal library cannot be had here):
 * the handle of one FinalHttp.download in this folder. stop() ends the download; no callback is
 * made after it.
 */
package net.tsz.afinal.http;

public class HttpHandler<T> {
    private volatile boolean stop = false;

    public void stop() {
        stop = true;
    }

    public boolean isStop() {
        return stop;
    }
}
