/*
 * A Runnable that downloads the stored URL and passes the response to a ConfigResponseHandler
 * built from the update manager, context, flag and request code. The flag is always true, because
 * the only constructor sets it.
 */
package app.ads;

import android.content.Context;

import com.bramerel.frame.network.Download;

public final class DownloadTask implements Runnable {

    public final UpdateManager host;
    public final Context context;
    public final String url;
    public final boolean flag;
    public final int requestCode;

    @Override
    public final void run() {
        UpdateManager host = this.host;
        Context context = this.context;
        String url = this.url;
        int requestCode = this.requestCode;
        boolean flag = this.flag;
        // getClass acts as a null check and throws before any download starts if host is null.
        host.getClass();
        Download.downloadFile(url, new ConfigResponseHandler(host, context, flag, requestCode));
    }


    public DownloadTask(UpdateManager host, Context context, String url, int requestCode) {
        this.flag = true;
        this.host = host;
        this.context = context;
        this.url = url;
        this.requestCode = requestCode;
    }
}
