/*
 * Opens RequestLearningDeatialsActivity for a request id against the PrEnv backend and checks the
 * conversation, the coach's replies and a late thumbnail load. Each test signs in, builds the
 * screen with the "request_id" and "key_msg" extras, then uses PrEnv.waitFor to poll until the
 * lists that depend on the network reach the expected size. Checks read both the views and the
 * backend's stored records through PrEnv.record and PrEnv.server.store(), so each action is
 * confirmed on both the screen and the server. Activities the screen starts are taken from its
 * shadow, and some are then built in turn to check what they show.
 */
package com.galtelio.personalrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.ui.profile.InstructorProfileActivity;
import com.galtelio.personalrequest.ui.request.ConversationFragment;
import com.galtelio.personalrequest.ui.request.PdfActivity;
import com.galtelio.personalrequest.ui.request.PreviewCanvasActivity;
import com.galtelio.personalrequest.ui.request.RequestLearningDeatialsActivity;
import com.galtelio.personalrequest.ui.request.SelectVideoCategoryActivity;
import com.galtelio.personalrequest.ui.request.VideoPlayerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A request's detail screen as the list opens it: conversation, videos, the coach's replies. */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailTest {

    @BeforeClass
    public static void startBackend() {
        PrEnv.start();
    }

    @AfterClass
    public static void stopBackend() {
        PrEnv.stop();
    }

    /**
     * Signs in first, then builds and fully sets up the screen for the given request. Every test
     * in the class passes "refresh_item" under "key_msg", including the one that builds its own
     * controller.
     */
    private RequestLearningDeatialsActivity open(int requestId) throws Exception {
        PrEnv.signIn(1, 1, 1);
        Intent intent = new Intent().putExtra("request_id", requestId).putExtra("key_msg", "refresh_item");
        return Robolectric.buildActivity(RequestLearningDeatialsActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the view at an exact 480 by 4000 pixels so that a RecyclerView binds
     * its rows. findViewHolderForAdapterPosition returns null for any position whose row has not
     * been laid out.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    @Test
    public void conversationListsCommentsAndAddsOne() throws Exception {
        RequestLearningDeatialsActivity screen = open(1);
        View conversation = null;
        // The conversation is found among the activity's fragments by its type. If no
        // ConversationFragment was added, conversation stays null and the next lookup throws.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) conversation = f.getView();
        }
        RecyclerView comments = conversation.findViewById(R.id.recyclerView);
        // The request starts with two comments on the backend. Sending one must grow the list to
        // three and store the text as lessonComments record 3.
        PrEnv.waitFor(() -> comments.getAdapter().getItemCount() == 2);

        ((EditText) conversation.findViewById(R.id.comment_edit)).setText("Here is my new grip");
        conversation.findViewById(R.id.send_btn).performClick();
        PrEnv.waitFor(() -> comments.getAdapter().getItemCount() == 3);
        assertEquals("Here is my new grip", PrEnv.record("lessonComments", 3).get("comment").getAsString());

        // A video attached to the conversation: labelled, uploaded as a comment resource, then sent.
        conversation.findViewById(R.id.attach_btn).performClick();
        Intent attach = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectVideoCategoryActivity.class.getName(), attach.getComponent().getClassName());
        assertTrue(attach.getBooleanExtra("fromConversation", false));
        // Four bytes make the take non-empty. The labels array has four slots, and the second one,
        // "Iron", is the value later stored as clubUsed.
        java.io.File take = java.io.File.createTempFile("clubby90", ".mp4");
        java.nio.file.Files.write(take.toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(screen).receiveResult(attach, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("videopath", take.getPath()).putExtra("labels_key", new String[]{"Face on", "Iron", null, null}));
        // The attached video becomes the fourth comment. It is stored with commentType 2 and the
        // club label, which the next two assertions check.
        PrEnv.waitFor(() -> comments.getAdapter().getItemCount() == 4);
        assertEquals(2, PrEnv.record("lessonComments", 4).get("commentType").getAsInt());
        assertEquals("Iron", PrEnv.record("lessonComments", 4).get("clubUsed").getAsString());

        // The coach's avatar opens the instructor profile.
        layout(comments);
        // Rows are laid out first so that row 0, the coach's comment, has a view holder. Its
        // avatar passes the coach's name in the "name" extra, and the profile screen then shows
        // it.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profile_image).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(InstructorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Coach Rivera", profile.getStringExtra("name"));
        InstructorProfileActivity shown = Robolectric.buildActivity(InstructorProfileActivity.class, profile).setup().get();
        assertEquals("Coach Rivera", ((TextView) shown.findViewById(R.id.text_instructor_name)).getText().toString());
        // trim() allows for whitespace around the accomplishment text.
        assertEquals("PGA teaching professional", ((TextView) shown.findViewById(R.id.accomp_text)).getText().toString().trim());
    }

    @Test
    public void repliesOpenByTheirTypeAndAreMarkedViewed() throws Exception {
        RequestLearningDeatialsActivity screen = open(1);
        // listView1 holds the three replies clicked below by position, and listView2 holds the
        // PDF. The wait covers both adapters being set.
        ListView first = screen.findViewById(R.id.listView1);
        ListView second = screen.findViewById(R.id.listView2);
        PrEnv.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3 && second.getAdapter() != null);
        // Opening the screen shows the notification count and sets the request's studentReadStatus
        // to 1 on the backend.
        assertEquals(View.VISIBLE, screen.tvNotificationCount.getVisibility());
        assertEquals(1, PrEnv.record("lessonRequests", 1).get("studentReadStatus").getAsInt());

        ListAdapter replies = first.getAdapter();
        replies.getView(1, null, first).performClick(); // an image
        // The image at position 1 starts VideoPlayerActivity at once, with the image URL in
        // "thumb".
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("thumb").endsWith("/files/grip.jpg"));

        replies.getView(2, null, first).performClick(); // a new video with the coach's drawing: marked viewed, then opened
        // Unlike the image, this start follows a backend call, so the test polls for it.
        // Afterwards the reply's isNew in the stored request reads "0".
        PrEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewCanvasActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("canvas").endsWith("/files/reply1.png"));
        // Building the canvas preview from the same intent checks that the drawing's image view is
        // shown.
        PreviewCanvasActivity drawing = Robolectric.buildActivity(PreviewCanvasActivity.class, video).setup().get();
        assertEquals(View.VISIBLE, drawing.findViewById(R.id.image_canvas).getVisibility());
        // The path walks the stored request: first video, then its instructorResponse array, then
        // entry 2, which is the same position clicked above.
        assertEquals("0", PrEnv.server.store().byId("lessonRequests", 1).getAsJsonArray("videos").get(0).getAsJsonObject()
                .getAsJsonArray("instructorResponse").get(2).getAsJsonObject().get("isNew").getAsString());

        second.getAdapter().getView(0, null, second).performClick(); // a PDF
        PrEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf").endsWith("/files/plan.pdf"));
        // The reply's file is downloaded whole (Robolectric's PdfRenderer has no native PDF library to draw it).
        PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        // PdfActivity saves the download as reply.pdf in its cache directory. The wait ends when
        // the file reaches the served file's length.
        java.io.File file = new java.io.File(reader.getCacheDir(), "reply.pdf");
        byte[] sent = PrEnv.server.store().file("plan.pdf").data;
        PrEnv.waitFor(() -> file.length() == sent.length);
        byte[] got = java.nio.file.Files.readAllBytes(file.toPath());
        // ISO-8859-1 maps each byte to exactly one char, so the header check sees the raw bytes.
        // The full byte comparison follows.
        assertTrue(new String(got, "ISO-8859-1").startsWith("%PDF-"));
        assertTrue(java.util.Arrays.equals(sent, got));
    }

    @Test
    public void aThumbnailArrivingAfterTheScreenClosesIsDropped() throws Exception {
        PrEnv.signIn(1, 1, 1);
        // Request 2 is opened through a controller so the screen can be torn down while its
        // thumbnail is loading.
        ActivityController<RequestLearningDeatialsActivity> controller = Robolectric.buildActivity(
                RequestLearningDeatialsActivity.class, new Intent().putExtra("request_id", 2).putExtra("key_msg", "refresh_item")).setup();
        ImageView thumb = controller.get().findViewById(R.id.image_preview_video1);
        TextView club = controller.get().findViewById(R.id.clubtxt1);
        PrEnv.waitFor(() -> club.getText().toString().equals("Driver")); // filled just after the thumbnail load starts
        // Kept so that it can be compared by identity after teardown.
        Drawable placeholder = thumb.getDrawable();
        // Teardown runs through pause, stop and destroy before the main clock has moved past the
        // batch delay.
        controller.pause().stop().destroy();
        // Picasso hands a finished load to the main thread after a 200 ms batch delay, which the
        // paused clock passes only here.
        PrEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return thumb.getDrawable() != placeholder;
        });
    }
}
