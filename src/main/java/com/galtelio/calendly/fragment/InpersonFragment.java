/*
 * Requests the instructor list from the API client when the view is created, fills a RecyclerView
 * from the shared instructors list, and shows a message when nothing arrives. The adapter reads
 * that list directly, so every change to it is followed by notifyDataSetChanged. Tapping a row
 * adds that instructor's booking page in this fragment's container and puts it on the back stack.
 * A row without a booking URL does nothing.
 */
package com.galtelio.calendly.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtelio.calendly.R;
import com.galtelio.calendly.models.InstructorDetails;
import com.galtelio.calendly.models.InstructorResponse;
import com.galtelio.calendly.network.ApiClient;
import com.galtelio.calendly.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The in-person instructors from showInstructors; tapping one opens its booking page in place of
 * this list.
 */
public class InpersonFragment extends Fragment {

    RecyclerView instructorRecyclerView;
    ProgressBar progressBar;
    TextView infoTxt;
    /**
     * Owned by the fragment and read by InstructorAdapter by position; it is filled only in the
     * response callback.
     */
    List<InstructorDetails> instructors = new ArrayList<>();

    public InpersonFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inperson, container, false);
        instructorRecyclerView = rootView.findViewById(R.id.instructorRecyclerView);
        progressBar = rootView.findViewById(R.id.progressbar_loading);
        infoTxt = rootView.findViewById(R.id.infoTxt);
        instructorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is set before the request starts, so the empty list is already bound when
        // results arrive.
        instructorRecyclerView.setAdapter(new InstructorAdapter());
        getInstructors();
        return rootView;
    }

    private void getInstructors() {
        progressBar.setVisibility(View.VISIBLE);
        infoTxt.setVisibility(View.GONE);
        // enqueue returns at once, and the callbacks run later, by which time the fragment may
        // have been detached.
        ApiClient.getClient().create(ApiInterface.class).getInstructorsList().enqueue(new Callback<InstructorResponse>() {
            @Override
            public void onResponse(Call<InstructorResponse> call, Response<InstructorResponse> response) {
                // getString throws on a detached fragment, so a late reply is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Cleared first so that a repeated load replaces the list instead of appending to
                // it. A null body or null result leaves it empty.
                instructors.clear();
                if (response.body() != null && response.body().getResult() != null) {
                    instructors.addAll(response.body().getResult());
                }
                instructorRecyclerView.getAdapter().notifyDataSetChanged();
                if (instructors.isEmpty()) {
                    // The message for an empty list depends on the status: a successful but empty
                    // reply says no instructors were found, while an HTTP error says loading
                    // failed.
                    infoTxt.setText(response.isSuccessful() ? getString(R.string.no_instructors_found) : getString(R.string.instructors_not_loaded));
                    infoTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<InstructorResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A network or parse failure leaves the current list as it is and shows the
                // not-loaded message.
                infoTxt.setText(R.string.instructors_not_loaded);
                infoTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openBooking(InstructorDetails instructor) {
        // A null or empty URL means the tap is ignored.
        if (TextUtils.isEmpty(instructor.getBookingUrl())) {
            return;
        }
        // The booking page is added over this list, which stays first among the host's fragments:
        // HomeActivity's back then pops the page as for any More module, and the list shows again.
        getParentFragmentManager().beginTransaction()
                .add(getId(), InpersonDetailsFragment.newInstance(instructor.getBookingUrl()), "InpersonDetailsFragment")
                .addToBackStack("InpersonDetailsFragment")
                .commitAllowingStateLoss();
    }

    class InstructorAdapter extends RecyclerView.Adapter<InstructorAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_instructor, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The instructor is captured for this bind, and every rebind sets a fresh listener, so
            // a recycled holder always opens its current row's page.
            final InstructorDetails instructor = instructors.get(position);
            holder.instructorName.setText(instructor.getName());
            // Glide shows the placeholder until the picture loads and then crops it to a circle.
            Glide.with(holder.itemView.getContext()).load(instructor.getProfileImage()).placeholder(R.drawable.instructor_placeholder).circleCrop().into(holder.instructorImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBooking(instructor);
                }
            });
        }

        @Override
        public int getItemCount() {
            return instructors.size();
        }

        /**
         * Looks up the two row views once per holder, so binding only sets data.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView instructorImage;
            TextView instructorName;

            Holder(View itemView) {
                super(itemView);
                instructorImage = itemView.findViewById(R.id.instructorImage);
                instructorName = itemView.findViewById(R.id.instructorName);
            }
        }
    }
}
