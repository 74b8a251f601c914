/*
 * Robolectric tests that drive GroupListActivity against the backend held in server by
 * GroupTestBase, using that base's helpers (waitFor, row, text, snackbar, group, message). Loading
 * is asynchronous, so each test waits until the list's adapter has rows before it clicks row
 * views. It then checks the row texts, the intents the activity starts and the snackbar text. The
 * expected rows assume a store where the user has two groups: group 1, an unnamed one-to-one group
 * with unread messages, and group 2, a named group that is all read. Some tests change
 * server.store() directly to set up server-side conditions.
 */
package com.galtelio.groupmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.ui.ConversationActivity;
import com.galtelio.groupmessaging.ui.GroupListActivity;
import com.ui.fragment.ForumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The inbox as ForumFragment opens it (the forum page's bridge message): a plain intent for GroupListActivity. */
public class GroupListActivityTest extends GroupTestBase {

    /**
     * The plain explicit intent mirrors what ForumFragment starts. setup() runs the lifecycle up
     * to resume, and the method returns only once the first rows exist, so a store with no groups
     * for the user would never get past the wait.
     */
    private GroupListActivity open() {
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.groupRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Looked up on each call rather than kept, so a helper call always reads the view as it is
     * now.
     */
    private static RecyclerView list(GroupListActivity activity) {
        return activity.findViewById(R.id.groupRecyclerView);
    }

    @Test
    public void forumMessageOpensTheListOfTheUsersGroupsAndOneOpens() {
        // The forum page's bridge message, as ForumFragment receives it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ForumFragment forum = new ForumFragment();
        // commitNow makes the fragment's view exist before getView is read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forum).commitNow();
        WebView page = forum.getView().findViewById(com.zalvenex.chrismayson.R.id.internalLinkWebView);
        ((ForumFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).postMessage("showNativeGroupMessaging");
        // Runs work posted to the main thread, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), start.getComponent().getClassName());
        // The activity is built from the captured intent itself, so this checks that the forum's
        // intent alone is enough to open the list.
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class, start).setup().get();
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() > 0);
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Unnamed 1:1 group with unread messages: the other member's name and "NEW".
        View first = row(list, 0);
        assertEquals("Alex Morgan", text(first, R.id.groupName));
        assertEquals("Tee time is 8:30.", text(first, R.id.lastMessage));
        assertEquals("NEW", text(first, R.id.lastDateTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unreadFrame).getVisibility());
        // Named group, all read: its name and the last date.
        View second = row(list, 1);
        assertEquals("Sunday fourball", text(second, R.id.groupName));
        assertEquals("02/04/2024", text(second, R.id.lastDateTime));

        first.findViewById(R.id.groupLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // Defaults to 0, so a missing groupId extra fails the check.
        assertEquals(1, next.getIntExtra("groupId", 0));
    }

    @Test
    public void rowsStayUsableWhileTheListReloads() {
        // The controller is kept so the test can pause and resume the same activity.
        org.robolectric.android.controller.ActivityController<GroupListActivity> screen = Robolectric.buildActivity(GroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)).setup();
        GroupListActivity activity = screen.get();
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<?> shown = list(activity).getAdapter();
        // The backend answers nothing while its store is held, so the reload on resume stays in flight.
        synchronized (server.store()) {
            screen.pause().resume();
            row(list(activity), 0).findViewById(R.id.groupLayout).performClick();
        }
        // groupId 1 shows that the first row still opens its own group during the reload.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("groupId", 0));
        // After the lock is released, a new adapter object shows that the reload completed.
        waitFor(() -> list(activity).getAdapter() != shown);
    }

    @Test
    public void unnamedGroupOfMoreThanTwoIsTitledByAllMembersWithTheirCount() {
        addUser("Kim Lee");
        // The test reads row 0, so it relies on this group, dated 2030, being listed ahead of the
        // seeded ones.
        message(group("", new int[]{2, 1, 3}, "2030-01-01 10:00:00"), 3, "Hello", "2030-01-01 10:00:00");
        View row = row(list(open()), 0);
        assertEquals("Alex Morgan, Sam Carter, Kim Lee, ", text(row, R.id.groupName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.memberCount).getVisibility());
        assertEquals("3", text(row, R.id.memberCount));
        assertEquals(View.GONE, row.findViewById(R.id.memberImage).getVisibility());
    }

    @Test
    public void swipeMarkAsReadAndEditModeDeleteChangeTheStore() {
        GroupListActivity activity = open();
        // The row's swipe action; the wait ends once the row no longer shows "NEW", and the row
        // then shows its last date.
        row(list(activity), 0).findViewById(R.id.markAsRead).performClick();
        waitFor(() -> !"NEW".equals(text(row(list(activity), 0), R.id.lastDateTime)));
        assertEquals("11/05/2024", text(row(list(activity), 0), R.id.lastDateTime));

        // In edit mode a row click selects the group instead of opening it, which enables delete.
        activity.findViewById(R.id.right_menu_text).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editOptions).getVisibility());
        row(list(activity), 1).findViewById(R.id.groupLayout).performClick();
        View delete = activity.findViewById(R.id.editOptions).findViewById(R.id.delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("Alex Morgan", text(row(list(activity), 0), R.id.groupName));
    }

    @Test
    public void readAllMarksEveryGroupRead() {
        GroupListActivity activity = open();
        activity.findViewById(R.id.right_menu_text).performClick();
        activity.findViewById(R.id.readAll).performClick();
        waitFor(() -> "11/05/2024".equals(text(row(list(activity), 0), R.id.lastDateTime)));
        assertEquals(View.GONE, row(list(activity), 0).findViewById(R.id.unreadFrame).getVisibility());
    }

    @Test
    public void partialDeleteFailureShowsTheFirstErrorAndReloads() {
        GroupListActivity activity = open();
        activity.findViewById(R.id.right_menu_text).performClick();
        // Both groups are selected, then group 1 is marked deleted on the server, so only its
        // delete is refused. After the reload no rows remain and the snackbar holds the error for
        // group 1.
        row(list(activity), 0).findViewById(R.id.groupLayout).performClick();
        row(list(activity), 1).findViewById(R.id.groupLayout).performClick();
        // Meanwhile group 1 was deleted from another device.
        server.store().byId("groups", 1).getAsJsonArray("deletedBy").add(1);
        activity.findViewById(R.id.editOptions).findViewById(R.id.delete).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals("Group 1 could not be deleted: you are not in it.", snackbar(activity));
    }

    @Test
    public void deleteRefusedForAllGroupsShowsTheErrorWithoutCrashing() {
        GroupListActivity activity = open();
        server.store().byId("groups", 2).getAsJsonArray("deletedBy").add(1);
        // The row's own delete button, not the edit-mode one; every selected group is refused
        // here.
        row(list(activity), 1).findViewById(R.id.delete).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals("Group 2 could not be deleted: you are not in it.", snackbar(activity));
        // A reply without a body (the session ended) is shown too.
        server.store().revokeToken(com.orhanobut.hawk.Hawk.get("accessToken"));
        row(list(activity), 0).findViewById(R.id.delete).performClick();
        // The snackbar already shows text, so the wait is for that text to change rather than for
        // it to appear.
        waitFor(() -> !snackbar(activity).startsWith("Group 2"));
        assertEquals("Unauthorized", snackbar(activity));
    }
}
