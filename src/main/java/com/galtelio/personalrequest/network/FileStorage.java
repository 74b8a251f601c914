/*
 * Builds the storage URL from the stored API base URL and runs a blocking OkHttp PUT of the file
 * on a new thread. It reads the "key" field of the JSON reply and posts the result to the main
 * thread. Any exception, an unsuccessful status, or a missing or null key yields null, and the
 * listener is called once per upload either way.
 */
package com.galtelio.personalrequest.network;

import android.os.Handler;
import android.os.Looper;

import com.galtelio.personalrequest.network.retrofit.ProgressRequestBody;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a video to the file storage beside the API (PUT storage/request/name); the key it answers
 * is the file_key that student/request-resource registers.
 */
public final class FileStorage {

    public interface KeyListener {
        /** On the main thread: the stored file's key, or null when it could not be stored. */
        void onKey(String key);
    }

    public static void upload(final File file, final ProgressRequestBody.UploadCallbacks progress, final int fileNumber,
                              final KeyListener listener) {
        // A trailing "api" or "api/" is cut from the base. For example, a base ending in "/api/"
        // with file "v.mp4" gives a URL ending in "/storage/request/v.mp4".
        final String url = Hawk.get("API_BASE_URL").toString().replaceFirst("api/?$", "") + "storage/request/" + file.getName();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = null;
                try {
                    // The body is built from the file, the progress callbacks and fileNumber.
                    Request request = new Request.Builder().url(url)
                            .header("accessToken", Hawk.get("accessToken") + "")
                            .put(new ProgressRequestBody(file, progress, fileNumber)).build();
                    // try-with-resources closes the response and its body on every path, including
                    // a parse failure.
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonElement answer = JsonParser.parseString(response.body().string()).getAsJsonObject().get("key");
                            key = answer == null || answer.isJsonNull() ? null : answer.getAsString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String fileKey = key;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onKey(fileKey);
                    }
                });
            }
        }).start();
    }
}
