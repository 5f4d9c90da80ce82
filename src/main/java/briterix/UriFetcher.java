/*
 * Glide DataFetcher base that opens a content Uri through a ContentResolver and passes the opened
 * value to Glide's callback. Subclasses supply openData to open the value and close to release it.
 * loadData stores the opened value in data so that cleanup can close it later. Every load is
 * reported as a LOCAL data source.
 */
package briterix;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class UriFetcher<T> implements DataFetcher<T> {
    public final ContentResolver contentResolver;
    public T data;
    public final Uri uri;

    public UriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public abstract void close(T value) throws IOException;

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
        // Acts only when loadData succeeded and stored data. An IOException thrown by close is
        // dropped, so cleanup never throws.
        T current = this.data;
        if (current != null) {
            try {
                close(current);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    @NonNull
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract Object openData(ContentResolver contentResolver, Uri uri) throws FileNotFoundException;

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> dataCallback) {
        T openData;
        try {
            openData = (T) openData(this.contentResolver, this.uri);
            this.data = openData;
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is caught. It is logged when debug level (3) is enabled
            // for the tag, then onLoadFailed is called, and the early return keeps onDataReady
            // from running after a failed open.
            if (Log.isLoggable("LocalUriFetcher", 3)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            dataCallback.onLoadFailed(e);
            return;
        }
        dataCallback.onDataReady(openData);
    }
}
