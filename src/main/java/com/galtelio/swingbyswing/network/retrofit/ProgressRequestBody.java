/*
 * Streams a file as an OkHttp request body and reports upload progress on the Android main thread.
 * writeTo copies the file into the sink in 2048-byte chunks and, for each chunk, posts a
 * ProgressUpdater to a main-looper Handler with a 50 ms delay. The updater turns the byte count
 * into a percentage and calls onProgressUpdate1 or onProgressUpdate2 according to the file number
 * given at construction, so one listener can track two uploads.
 */
package com.galtelio.swingbyswing.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private File mFile;
    private String mPath;
    private UploadCallbacks mListener;
    /**
     * Selects the callback: 1 goes to onProgressUpdate1, 2 goes to onProgressUpdate2, and any
     * other value produces no progress calls.
     */
    private final int mFilenumber;

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate1(int percentage);

        void onProgressUpdate2(int percentage);

    }

    public ProgressRequestBody(final File file, final UploadCallbacks listener, int filenumber) {
        mFile = file;
        mListener = listener;
        mFilenumber = filenumber;
    }

    /**
     * Wraps a plain string as its own multipart/form-data body and does not touch this instance's
     * file.
     */
    public RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        // This length matches the bytes that writeTo sends only if the file does not change
        // between the two calls.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                // Progress is posted before the chunk is counted, so each post reports the bytes
                // sent before that chunk. For a 5000-byte file the posts carry 0, 2048 and 4096,
                // giving 0, 40 and 81 percent, and 100 is never posted. An empty file posts
                // nothing, so the division in run never sees a zero total.
                handler.postDelayed(new ProgressUpdater(uploaded, fileLength, mListener), 50);
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // Closing in finally releases the file even when a sink write throws.
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total, UploadCallbacks listener) {
            mUploaded = uploaded;
            mTotal = total;
            // This sets the enclosing body's mListener, because the inner class has no listener
            // field of its own.
            mListener = listener;
        }

        @Override
        public void run() {

            if (mFilenumber == 1)
                mListener.onProgressUpdate1((int) (100 * mUploaded / mTotal));

            if (mFilenumber == 2)
                mListener.onProgressUpdate2((int) (100 * mUploaded / mTotal));
        }
    }
}
