// Stand-in for the K4LVideoTrimmer library's trimmer view (life.knowledge4.videotrimmer), which no
// registry serves. Written from TrimmerActivity: it plays the video given to setVideoURI, shows
// its length against the set maximum, and has Cancel and Save. There is no codec here, so Save
// copies the whole video (it does not cut it) to a new file in the app's Movies folder, off the
// main thread, and reports that file's Uri; a failed copy reports onError.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private final TextView lengthText;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri source;
    private int maxDurationSeconds;
    private int durationSeconds = -1;
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        lengthText = new TextView(context);
        lengthText.setGravity(Gravity.CENTER);
        column.addView(lengthText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (onTrimVideoListener != null) {
                onTrimVideoListener.cancelAction();
            }
        });
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(player -> {
            durationSeconds = player.getDuration() / 1000;
            showLength();
            if (onK4LVideoListener != null) {
                onK4LVideoListener.onVideoPrepared();
            }
            videoView.start();
        });
    }

    /** In seconds. */
    public void setMaxDuration(int seconds) {
        // The limit only appears in the label; in the library it caps the range the user can
        // select, and this stub has no range bar.
        maxDurationSeconds = seconds;
        showLength();
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        durationSeconds = -1;
        showLength();
        videoView.setVideoURI(uri);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void showLength() {
        String length = durationSeconds < 0 ? "--" : durationSeconds + " s";
        lengthText.setText("Length: " + length + " (max " + maxDurationSeconds + " s)");
    }

    private void save() {
        if (onTrimVideoListener == null || source == null) {
            return;
        }
        final OnTrimVideoListener listener = onTrimVideoListener;
        final Uri from = source;
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        // The copy always goes to this app folder; the library writes to the path given to
        // setDestinationPath, which this stub lacks.
        final File destination = new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4");
        listener.onTrimStarted();
        new Thread(() -> {
            try {
                copy(from, destination);
                mainHandler.post(() -> listener.getResult(Uri.fromFile(destination)));
            } catch (IOException | RuntimeException e) {
                destination.delete();
                mainHandler.post(() -> listener.onError("Could not save the video: " + e.getMessage()));
            }
        }, "K4LVideoTrimmer-save").start();
    }

    private void copy(Uri from, File destination) throws IOException {
        destination.getParentFile().mkdirs();
        String scheme = from.getScheme();
        try (InputStream in = scheme == null || "file".equalsIgnoreCase(scheme)
                ? new FileInputStream(from.getPath())
                : getContext().getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(destination)) {
            if (in == null) {
                throw new IOException("cannot open " + from);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
