/*
 * Streams a file as a request body in 2048-byte chunks and reports upload progress to a listener
 * on the main thread. For each chunk, writeTo posts a ProgressUpdater to run 50 ms later, holding
 * the bytes written so far and the file length, and the updater turns them into a percentage. The
 * filenumber fixed at construction picks which of the two callback methods gets that percentage,
 * so one listener can follow two uploads.
 */
package com.galtelio.personalvideo.network.retrofit;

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

    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private final int mFilenumber;

    public interface UploadCallbacks {
        void onProgressUpdate1(int percentage);

        void onProgressUpdate2(int percentage);
    }
    public ProgressRequestBody(final File file, final UploadCallbacks listener, final int filenumber) {
        mFile = file;
        mListener = listener;
        mFilenumber = filenumber;
    }

    public RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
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
            // Bound to the main Looper, so callbacks reach the listener on the UI thread whatever
            // thread writeTo runs on.
            Handler handler = new Handler(Looper.getMainLooper());

            while ((read = in.read(buffer)) != -1) {
                // The update is posted before uploaded grows, so each report lags one chunk: a
                // 5000-byte file is sent as chunks of 2048, 2048 and 904 and reports 0, 40 and 81.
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

        public ProgressUpdater(long uploaded, long total, UploadCallbacks mListener) {
            mUploaded = uploaded;
            mTotal = total;
            ProgressRequestBody.this.mListener = mListener;
        }

        @Override
        public void run() {
            // A filenumber other than 1 or 2 reports nothing. An empty file posts no updater, so
            // mTotal is never zero here.
            if (mFilenumber == 1) {
                mListener.onProgressUpdate1((int) (100 * mUploaded / mTotal));
            }
            if (mFilenumber == 2){
                mListener.onProgressUpdate2((int) (100 * mUploaded / mTotal));
            }
        }
    }
}
