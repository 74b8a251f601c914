/*
 * Exercises ConversationActivity against the BackendServer that GroupTestBase sets up, with user 1
 * logged in. Each test opens the screen with a "groupId" extra, either of seeded group 1 or 2 or
 * of a group built with group and message. It then waits until the message list has an adapter.
 * Rows are read through row, which lays the list out so view holders exist; list positions mix
 * date headers with incoming and outgoing message rows. Other tests cover the lock shown to an
 * invited member, the read mark sent to the server, and a PDF attachment that is uploaded, sent
 * and opened in FileViewActivity.
 */
package com.galtelio.groupmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.ui.ConversationActivity;
import com.galtelio.groupmessaging.ui.FileViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A conversation as the list opens it: ConversationActivity with the int extra "groupId". */
public class ConversationActivityTest extends GroupTestBase {

    /**
     * Same pattern as the createdAt strings given to group and message; it formats in the default
     * time zone, so timestamps built from the current time fall on the device's local day.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private ConversationActivity open(int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("groupId", groupId);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // A non-null adapter is taken as the sign that the first load has finished.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(ConversationActivity activity) {
        return activity.findViewById(R.id.messageRecyclerView);
    }

    @Test
    public void showsTheDaysMessagesInAndOutAndSendsAReply() {
        ConversationActivity activity = open(2);
        RecyclerView list = list(activity);
        assertEquals("Sam Carter, +1", text(activity.findViewById(android.R.id.content), R.id.headerTitleText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chatLayout).getVisibility());
        // Three items: one date header followed by the two messages of that day.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("02-04-2024", text(row(list, 0), R.id.dateHeaderDate));
        View mine = row(list, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.message_out_view).getVisibility());
        assertEquals("Who is in for Sunday?", text(mine, R.id.messageOut));
        // The time is shown on a 12-hour clock with AM or PM.
        assertEquals("05:40 PM", text(mine, R.id.messageOutTime));
        View theirs = row(list, 2);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.message_in_view).getVisibility());
        assertEquals("Count me in.", text(theirs, R.id.messageIn));

        ((EditText) activity.findViewById(R.id.commentEditText)).setText("See you at 8");
        activity.findViewById(R.id.send).performClick();
        // Two new items appear: a header for today, because the seeded messages are from an
        // earlier day, and the sent message.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 5);
        assertEquals("Today", text(row(list(activity), 3), R.id.dateHeaderDate));
        assertEquals("See you at 8", text(row(list(activity), 4), R.id.messageOut));
        // The input is cleared after the send.
        assertEquals("", ((EditText) activity.findViewById(R.id.commentEditText)).getText().toString());
    }

    @Test
    public void headersSayYesterdayAndToday() {
        int id = group("", new int[]{1, 2}, "2024-01-01 09:00:00");
        long now = System.currentTimeMillis();
        // 24 * 3600 * 1000L is 86,400,000 ms, exactly one day before now; the L makes the product
        // a long.
        message(id, 2, "Late round", TIME.format(new Date(now - 24 * 3600 * 1000L)));
        message(id, 1, "Morning", TIME.format(new Date(now)));
        RecyclerView list = list(open(id));
        // Four items: a header and a message for each of the two days.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Yesterday", text(row(list, 0), R.id.dateHeaderDate));
        assertEquals("Today", text(row(list, 2), R.id.dateHeaderDate));
    }

    @Test
    public void noonMessagesShowPm() {
        // User 1 is members[0] and so the creator; row 1 below is therefore outgoing and row 2
        // incoming.
        int id = group("", new int[]{1, 2}, "2024-04-02 12:30:00");
        message(id, 1, "Lunch at the club?", "2024-04-02 12:30:00");
        message(id, 2, "Sure.", "2024-04-02 12:45:00");
        RecyclerView list = list(open(id));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // 12:30 on a 12-hour clock stays 12 and takes PM, not 00 or AM.
        assertEquals("12:30 PM", text(row(list, 1), R.id.messageOutTime));
        assertEquals("12:45 PM", text(row(list, 2), R.id.messageInTime));
    }

    @Test
    public void invitedUserIsLockedOutUntilReplyAndTheGroupIsMarkedRead() {
        ConversationActivity activity = open(1);
        // Opening the group sends a read mark; the test waits until the server's readUpTo map
        // holds an entry for user 1.
        waitFor(() -> server.store().byId("groups", 1).getAsJsonObject("readUpTo").has("1"));
        // The recorded value for seeded group 1 is 2.
        assertEquals(2, server.store().byId("groups", 1).getAsJsonObject("readUpTo").get("1").getAsInt());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.messageLockLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chatLayout).getVisibility());
        // The two-name form of the lock text is expected, filled with the creator's name and then
        // the viewer's.
        assertEquals(activity.getString(R.string.new_group_lock_message_2, "Sam Carter", "Alex Morgan"),
                text(activity.findViewById(R.id.messageLockLayout), R.id.lock_header_text));

        // Tapping reply swaps the lock for the chat at once, without waiting for a server reply.
        activity.findViewById(R.id.replayLayout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chatLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.messageLockLayout).getVisibility());
    }

    @Test
    public void lockOfALargerGroupCountsTheOthersAndIgnoreCloses() {
        addUser("Kim Lee");
        addUser("Jo Park");
        // members[0] is user 2, so user 2 is the creator and user 1 is an invited member of four.
        int id = group("", new int[]{2, 1, 3, 4}, "2024-01-01 09:00:00");
        message(id, 3, "Hi all", "2024-01-01 09:00:00");
        ConversationActivity activity = open(id);
        // With four members the count argument is 2: the members other than the creator and user
        // 1.
        assertEquals(activity.getString(R.string.new_group_lock_message, "Sam Carter", "Alex Morgan", 2),
                text(activity.findViewById(R.id.messageLockLayout), R.id.lock_header_text));
        activity.findViewById(R.id.ignore).performClick();
        // Ignore finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedPdfIsUploadedSentAndOpensInTheViewer() throws Exception {
        ConversationActivity activity = open(2);
        // Both permissions are granted first, so the attachment flow does not stop at a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        activity.findViewById(R.id.attachment).performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.chooseTypeRecyclerView);
        // Row 3 of the sheet is the one that starts a picker typed "application/pdf".
        row(sheet, 3).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", picker.getType());

        byte[] pdf = "%PDF-1.4 scorecard".getBytes(StandardCharsets.US_ASCII);
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/scorecard.pdf");
        // The picked document's bytes are served from this stream when the screen opens the Uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(pdf));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Five items: the three seeded ones, a header for today and the attachment message.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 5);

        View sent = row(list(activity), 4);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.messageOutImageThumbLayout).getVisibility());
        sent.findViewById(R.id.messageOutImageThumbLayout).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("pdf", view.getStringExtra("file_type"));
        String mediaUrl = view.getStringExtra("media_url");
        // Reading media_url back from the server returns the uploaded bytes unchanged.
        try (InputStream in = new URL(mediaUrl).openStream()) {
            assertEquals("%PDF-1.4 scorecard", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        FileViewActivity viewer = Robolectric.buildActivity(FileViewActivity.class, view).setup().get();
        // The viewer wraps the media URL in the URL of an embedded online document viewer.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + mediaUrl,
                shadowOf((android.webkit.WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
