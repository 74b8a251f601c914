/*
 * Exercises CreateMessageActivity with user 1 logged in by GroupTestBase. A contact search fills
 * the results list, and tapping a result moves it into the selected list. Send then creates a
 * group on the server with the first message, finishes the screen and starts ConversationActivity
 * for the new group. With no recipient selected, send shows a toast and creates nothing.
 */
package com.galtelio.groupmessaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.ui.ConversationActivity;
import com.galtelio.groupmessaging.ui.CreateMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new message as the list's button opens it: CreateMessageActivity with no extras. */
public class CreateMessageActivityTest extends GroupTestBase {

    private CreateMessageActivity open() {
        return Robolectric.buildActivity(CreateMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateMessageActivity.class)).setup().get();
    }

    private static RecyclerView contacts(CreateMessageActivity activity) {
        return activity.findViewById(R.id.recyclerViewContacts);
    }

    @Test
    public void searchPickRecipientAndSendOpensTheNewConversation() {
        CreateMessageActivity activity = open();
        ((SearchView) activity.findViewById(R.id.contactSearchView)).setQuery("alex", false);
        // The results list turns visible once the search reply has arrived.
        waitFor(() -> contacts(activity).getVisibility() == View.VISIBLE);
        assertEquals(1, contacts(activity).getAdapter().getItemCount());
        assertEquals("Alex Morgan", text(row(contacts(activity), 0), R.id.contactName));
        row(contacts(activity), 0).performClick();
        RecyclerView selected = activity.findViewById(R.id.recyclerViewSelectedContacts);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals("Alex Morgan", text(row(selected, 0), R.id.contactName));

        ((EditText) activity.findViewById(R.id.commentEditText)).setText("Lesson on Friday?");
        activity.findViewById(R.id.send).performClick();
        // The screen finishes only after the send has gone through, so the started activity can be
        // read once this holds.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        int id = next.getIntExtra("groupId", 0);
        // The new group holds user 1, the sender, and user 2, the picked contact, in that order.
        assertEquals("[1,2]", server.store().byId("groups", id).get("memberIds").toString());
        // The only message stored under the new group's id is the text typed before send.
        assertEquals("Lesson on Friday?", server.store().where("groupMessages",
                m -> m.get("groupId").getAsInt() == id).get(0).get("message").getAsString());
    }

    @Test
    public void sendingNeedsAtLeastOneRecipient() {
        CreateMessageActivity activity = open();
        ((SearchView) activity.findViewById(R.id.contactSearchView)).setQuery("alex", false);
        waitFor(() -> contacts(activity).getVisibility() == View.VISIBLE);
        row(contacts(activity), 0).performClick();
        RecyclerView selected = activity.findViewById(R.id.recyclerViewSelectedContacts);
        row(selected, 0).findViewById(R.id.contactRemove).performClick();
        // Removing the only selected contact leaves the selected list empty.
        assertEquals(0, selected.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.commentEditText)).setText("Anyone?");
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.select_aleast_one_recipient), ShadowToast.getTextOfLatestToast());
        // The store still holds only the two seeded groups, so no group was created.
        assertEquals(2, server.store().table("groups").size());
    }
}
