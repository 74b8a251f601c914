/*
 * Fetches subscription packages from the app's web service, shows them through PaymentPlansAdapter
 * in plans mode, and passes the chosen plan's id and formatted amount to a new PaymentFragment.
 * The next button starts disabled and grey and is enabled only by onLessonItemClick, so it cannot
 * open the payment screen before a plan is picked. The list is fetched on every resume and on each
 * pull-to-refresh, with a progress dialog covering each request.
 */
package com.galtelio.personalrequest.ui.request;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.BaseCallback;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.response.SubscriptionData;
import com.galtelio.personalrequest.network.response.SubscriptionPackages;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.personalrequest.widget.CustomTextView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentPlansFragment extends BaseFragment implements PaymentPlansAdapter.PaymentClickListener {

    @Override
    public String getFragmentName() {
        return "PaymentPlansFragment";
    }

    RecyclerView mRecyclerView;
    CustomTextView txt_next_button;
    String selectedPackageId, selectedPkgAmount;
    SwipeRefreshLayout swipeRefreshLayout;

    PaymentPlansAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment_plans, container, false);
        hideKeyboard();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        txt_next_button = view.findViewById(R.id.txt_next_button);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        // Disabled until a plan is chosen; onLessonItemClick restyles and enables it.
        txt_next_button.setEnabled(false);
        txt_next_button.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_gray));
        txt_next_button.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection travels as string arguments; both values come from the last
                // onLessonItemClick.
                PaymentFragment myFragment = new PaymentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("selectedAmount", selectedPkgAmount);
                bundle.putString("selectedPlan", selectedPackageId);

                myFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding rather than replacing leaves this fragment underneath, and the back-stack
                // entry lets Back pop the payment screen and return here.
                transaction.add(R.id.fragment_container, myFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the progress dialog shown by
                // getSubscriptionPackages covers the request instead.
                swipeRefreshLayout.setRefreshing(false);
                getSubscriptionPackages();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each resume, including on return from the payment screen.
        getSubscriptionPackages();
    }

    /**
     * A null or empty result keeps the current adapter; a non-empty one replaces it, with each
     * plan's selected flag as delivered in the new data.
     */
    private void setSubscriptions(ArrayList<SubscriptionData> packages) {
        if(packages != null && packages.size() > 0) {
            adapter = new PaymentPlansAdapter(getActivity(), this,packages);
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Shows the dialog, then enqueues the request asynchronously; both callbacks hide it.
     */
    private void getSubscriptionPackages(){
        Alert.showProgressDialog(getActivity(), null,
                getString(R.string.please_wait_text), null);
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .getLessonSubscriptionPackages().enqueue(
                new BaseCallback<SubscriptionPackages>(getActivity()) {
                    @Override
                    public void onSuccess(SubscriptionPackages subscriptionPackages) {
                        Log.d("packages", "packages: " + subscriptionPackages);
                        setSubscriptions(subscriptionPackages.getSubscriptionPackage());
                        Alert.hideProgressDialog();
                    }

                    @Override
                    public void onFail(Call<SubscriptionPackages> call, Response<SubscriptionPackages> response) {
                        Alert.hideProgressDialog();
                        // The dialog is hidden first; a fragment no longer attached then stops
                        // here, because getString and the snackbar need its activity.
                        if (!isAdded()) return;
                        // When no response object is passed, the generic net_error text is shown
                        // instead of the HTTP message.
                        String message = response != null ? response.message() : getString(R.string.net_error);
                        Log.d("error", "error: " + message);
                        Alert.showSnackBar(getActivity(), message);
                    }
                }
        );
    }

    @Override
    public void onLessonItemClick(SubscriptionData plan) {
        // Stores the selection for the next button; symbol "€" and price "20" give "€ 20", the
        // same format the row shows.
        selectedPackageId = plan.getPackageId();
        selectedPkgAmount = BaseActivity.getCurrencySymbol()+" "+plan.getPrice();
        txt_next_button.setEnabled(true);
        txt_next_button.setBackground(getActivity().getResources().getDrawable(R.drawable.button_startlesson_theme));
        txt_next_button.setTextColor(getActivity().getResources().getColor(R.color.white));
    }
}
