/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports upload progress on the
 * main thread. Each chunk written schedules a Runnable through a main-looper Handler, which turns
 * bytes sent into a percentage. The file number given at construction picks which of the two
 * callbacks receives it.
 */
package com.galtelio.personalrequest.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
  private static final int DEFAULT_BUFFER_SIZE = 2048;
  private final int mFilenumber;
  private File mFile;
  private String mPath;
  private UploadCallbacks mListener;

  public ProgressRequestBody(final File file, UploadCallbacks listener, int filenumber) {
    mFile = file;
    mListener = listener;
    mFilenumber = filenumber;
  }

  public RequestBody createPartFromString(final String inString) {
    return RequestBody.create(MediaType.parse("multipart/form-data"), inString);
  }

  @Override
  public MediaType contentType() {
    return MediaType.parse("multipart/form-data");
  }

  @Override
  public long contentLength() throws IOException {
    // Reports the file size as the body length, so the bytes written in writeTo must match it.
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
      // An empty file makes read return -1 at once, so no progress task is posted and the division
      // by a zero total never happens.
      while ((read = in.read(buffer)) != -1) {

        // update progress on UI thread
        handler.postDelayed(new ProgressUpdater(uploaded, fileLength, mListener), 50);

        uploaded += read;
        sink.write(buffer, 0, read);
      }
    } finally {
      in.close();
    }
  }

  public interface UploadCallbacks {
    void onProgressUpdate1(int percentage);

    void onProgressUpdate2(int percentage);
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
      // Only file numbers 1 and 2 reach a callback; any other number posts updates that do
      // nothing.
      if (mFilenumber == 1) {
        mListener.onProgressUpdate1((int) (100 * mUploaded / mTotal));
      }
      if (mFilenumber == 2) {
        mListener.onProgressUpdate2((int) (100 * mUploaded / mTotal));
      }
    }
  }
}
