/*
 * Holds a request body as text plus its content type, and exposes it as a string, an input stream,
 * a UTF-8 byte count, or bytes written to a stream.
 */
package com.selvoro.globoidsdk.http;

import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

class GlbHttpBody {

    private InputStream mContentInputStream;
    private String mContent;
    private String mContentType;

    GlbHttpBody(@Nullable String contentType, @Nullable String content) {
        mContentType = contentType;
        mContent = content;
        // The stream exists only for non-null content, and the URL connection client writes a body
        // only when it exists.
        if (content != null) mContentInputStream = new ByteArrayInputStream(content.getBytes());
    }

    /**
     * Null content comes back as the text null.
     */
    String getContent() {
        return String.valueOf(mContent);
    }

    String getContentType() {
        return mContentType;
    }

    InputStream getContentInputStream() {
        return mContentInputStream;
    }

    /**
     * Counts UTF-8 bytes, not characters: content é gives 2.
     */
    long getContentLength() throws UnsupportedEncodingException {
        if (mContent == null)
            return 0;

        return mContent.getBytes("UTF-8").length;
    }

    void writeTo(OutputStream out) throws IOException {
        if (out == null)
            throw new IllegalArgumentException("Output stream may not be null");

        out.write(mContent.getBytes("UTF-8"));
    }
}
