/*
 * Adapts a qvw source to Android's MediaDataSource. Bytes are read through a SourceReader built
 * around that source, and the size is cached after its first successful lookup. Instances made
 * through create are registered in a shared static map keyed by the source's qsw() value and are
 * removed again on close.
 */
package app.media2;

import media.MediaReader;
import media.SourceReader;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 媒体缓存源。
 */
public class MediaCacheSource extends MediaDataSource {

    /**
     * A later create with the same qsw() key replaces the earlier entry.
     */
    public static final ConcurrentHashMap<String, MediaCacheSource> sources = new ConcurrentHashMap<>();
    private final Context context;

    private final qvw source;
    private final MediaReader reader;
    // -2147483648L marks a size that has not been read yet
    private long cachedSize = -2147483648L;

    public MediaCacheSource(Context context, qvw source) {
        this.context = context;
        this.source = source;
        this.reader = new SourceReader(source);
    }

    public static MediaCacheSource create(Context context, qvw source) {
        MediaCacheSource mediaCacheSource = new MediaCacheSource(context, source);
        sources.put(source.qsw(), mediaCacheSource);
        return mediaCacheSource;
    }

    public qvw getSource() {
        return this.source;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.source.ybf();
        MediaReader mediaReader = this.reader;
        if (mediaReader != null) {
            mediaReader.release();
        }
        // The two-argument remove drops the entry only if it still maps to this instance, so
        // closing a replaced instance leaves the newer one registered.
        sources.remove(this.source.qsw(), this);
    }

    @Override // android.media.MediaDataSource
    public long getSize() throws IOException {
        if (this.cachedSize == -2147483648L) {
            // Returns -1, meaning unknown size, without caching it, so a later call tries again.
            if (this.context == null || TextUtils.isEmpty(this.source.ybf())) {
                return -1L;
            }
            this.cachedSize = this.reader.length();
        }
        return this.cachedSize;
    }

    @Override // android.media.MediaDataSource
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Returns the reader's count unchanged, including any negative end-of-data value it gives.
        int read = this.reader.readAt(position, buffer, offset, size);
        int length = buffer.length;
        return read;
    }
}
