/*
 * A RequestBody that streams a file from disk while OkHttp writes the request. The part's name and
 * file name travel in the @PartMap key that fileKey builds, not in the body.
 */
package com.cysatro.live.repository.request;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file sent as one part of a multipart request.
 */
public class FileBody extends RequestBody {

    private final File file;

    /** The part's name goes into the @PartMap key (fileKey); the body needs only the file. */
    public FileBody(String name, File file) {
        this.file = file;
    }

    /**
     * Key for a @PartMap entry that makes the part a file part: Retrofit writes
     * form-data; name="KEY", so the key carries the closing quote and the file name.
     */
    public static String fileKey(String name, String fileName) {
        // For example, fileKey("avatar", "a.jpg") gives avatar"; filename="a.jpg, which Retrofit
        // wraps as form-data; name="avatar"; filename="a.jpg".
        return name + "\"; filename=\"" + fileName;
    }

    @Override
    public MediaType contentType() {
        // The type is guessed from the file name's extension; unknown extensions fall back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
        // Read at request time; File.length returns 0 for a missing file.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The source is closed after copying even if the write fails.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
