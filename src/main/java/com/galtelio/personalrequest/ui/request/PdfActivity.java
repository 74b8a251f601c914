/*
 * Downloads the file at the URL extra on a background thread and renders every page to a bitmap as
 * wide as the screen. The list is then posted back to the main thread for show. Any failure in
 * download or rendering leaves the list null, which show turns into the invalid-PDF message.
 */
package com.galtelio.personalrequest.ui.request;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtelio.personalrequest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF reply (extra "pdf", its URL): the file is downloaded to the cache and its pages are
 * drawn one under the other.
 */
public class PdfActivity extends BaseActivity {

    private LinearLayout pages;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_req);
        pages = findViewById(R.id.pdf_pages);
        status = findViewById(R.id.pdf_status);
        findViewById(R.id.btn_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String url = getIntent().getStringExtra(Constants.PDF);
        // A fixed cache name, so each opening overwrites the previous download.
        final File file = new File(getCacheDir(), "reply.pdf");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> bitmaps = null;
                // try-with-resources closes the file, stream and response in reverse order. A
                // non-2xx status throws before any bytes are copied.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    // Closed here so every byte is written before PdfRenderer opens the same file;
                    // the later automatic close adds nothing.
                    out.close();
                    bitmaps = render(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can capture it.
                final List<Bitmap> result = bitmaps;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
    }

    private List<Bitmap> render(File file) throws Exception {
        List<Bitmap> list = new ArrayList<>();
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio at screen width, using integer
                    // division, and is never below 1. Example: width 1080 and a 612 x 792 page
                    // give 1080 * 792 / 612 = 1397.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    // Filled white first, so areas the page leaves transparent don't show through.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    list.add(bitmap);
                }
            }
        }
        return list;
    }

    private void show(List<Bitmap> bitmaps) {
        // The download can finish after the screen is closed; then nothing is drawn.
        if (isFinishing()) return;
        if (bitmaps == null || bitmaps.isEmpty()) {
            status.setText(R.string.pdf_invalid_text);
            status.setVisibility(View.VISIBLE);
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            pages.addView(image);
        }
    }
}
