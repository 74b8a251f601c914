/*
 * Switches a child container between the upcoming list and the user's own list. The two tab views'
 * selected states record which list is shown. After a configuration change the child manager keeps
 * the existing fragment, so onCreateView only restores the tab states from it instead of replacing
 * it.
 */
package com.dalmelin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmelin.Fragments.MyEventsFragment;
import com.dalmelin.Fragments.UpcomingFragment;

/**
 * The events tab: hosts the upcoming events and the user's own events, one at a time, created
 * through their getInstance. It is the module root the home screen creates by class name.
 */
public class EventsFragment extends Fragment implements View.OnClickListener {

    TextView upcomingTab, myEventsTab;

    public EventsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        upcomingTab = rootView.findViewById(R.id.upcomingTab);
        myEventsTab = rootView.findViewById(R.id.myEventsTab);
        upcomingTab.setOnClickListener(this);
        myEventsTab.setOnClickListener(this);
        Fragment current = getChildFragmentManager().findFragmentById(R.id.eventsContainer);
        if (current == null) {
            showTab(true);
        } else {
            upcomingTab.setSelected(current instanceof UpcomingFragment);
            myEventsTab.setSelected(!upcomingTab.isSelected());
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.upcomingTab);
    }

    private void showTab(boolean upcoming) {
        // Returns only when both tab states already match the request, so tapping the tab already
        // shown keeps its fragment. A call made while both tabs are unselected always goes on to
        // replace.
        if (upcomingTab.isSelected() == upcoming && myEventsTab.isSelected() != upcoming) {
            return;
        }
        upcomingTab.setSelected(upcoming);
        myEventsTab.setSelected(!upcoming);
        // The model arguments are not read by either list; My events shows its calendar button.
        Fragment fragment = upcoming ? UpcomingFragment.getInstance(null, null, false)
                : MyEventsFragment.getInstance(null, null, true);
        // commitAllowingStateLoss lets a tap after onSaveInstanceState still switch lists instead
        // of throwing, though that switch can be lost if the activity is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.eventsContainer, fragment).commitAllowingStateLoss();
    }
}
