/*
 * Counts bytes written through it and reports the running total to a ProgressListener after every
 * write.
 */
package com.garnorio.ccpay.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;

    public ProgressOutputStream(OutputStream out, ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        // Bulk writes go straight through rather than byte by byte; writes of 4096 then 100 bytes
        // report 4096 then 4196.
        out.write(buffer, offset, length);
        bytesWritten += length;
        listener.onBytesWritten(bytesWritten);
    }

    @Override
    public final void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        listener.onBytesWritten(bytesWritten);
    }
}
