package com.garnorio.ccpay.upload;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart body that wraps the output stream so each write is counted and reported.
 */
public final class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;
    private boolean running = true;

    public ProgressMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void writeTo(OutputStream outstream) throws IOException {
    	// writeTo throws unless running is true; running starts true and nothing here changes it.
    	if (!running) {
    		throw new IOException("已被暂停");
    	}
    	
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }
}
