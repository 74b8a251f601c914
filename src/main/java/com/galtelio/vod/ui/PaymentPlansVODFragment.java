/*
 * Lists the subscription plans for the series chosen in PaymentVODActivity and passes the picked
 * plan on to PaymentVODFragment. Packages load on every resume and on pull-to-refresh. A non-empty
 * result replaces the adapter, with the first plan marked as selected. The next button starts
 * disabled and is enabled only by onLessonItemClick. That method also stores the plan id and
 * formatted price that the button puts into the new fragment's arguments.
 */
package com.galtelio.vod.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtelio.vod.R;
import com.galtelio.vod.network.BaseCallback;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.response.SubscriptionData;
import com.galtelio.vod.network.response.SubscriptionPackages;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.vod.widget.CustomTextView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentPlansVODFragment extends BaseFragment implements PaymentPlansVODAdapter.PaymentClickListener{

    RecyclerView mRecyclerView;
    CustomTextView txt_next_button;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both fields stay null until a row is tapped; the preselected first plan does not set them.
     * The next button stays disabled until then.
     */
    String selectedPkgAmount, selectedPackageId;
    PaymentPlansVODAdapter adapter;


    @Override
    public String getFragmentName() {
        return  "PaymentPlansFragment";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_plans_vod, container, false);
        hideKeyboard();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txt_next_button = (CustomTextView) view.findViewById(R.id.txt_next_button);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The button starts disabled and styled gray; onLessonItemClick enables it.
        txt_next_button.setEnabled(false);
        txt_next_button.setBackground(getActivity().getResources().getDrawable(R.drawable.solid_gray));
        txt_next_button.setTextColor(getActivity().getResources().getColor(R.color.black));
        txt_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packs the chosen plan id, its formatted price and the current series id as
                // arguments for a new PaymentVODFragment.
                PaymentVODFragment paymentVODFragment = new PaymentVODFragment();
                Bundle bundle = new Bundle();
                bundle.putString("selectedAmount", selectedPkgAmount);
                bundle.putString("selectedPlan", selectedPackageId);
                bundle.putInt("selectedSeries", PaymentVODActivity.getSelectedSeriesId());
                paymentVODFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Using add rather than replace keeps this fragment under the new one, and
                // addToBackStack lets Back remove PaymentVODFragment and show this list again.
                fragmentTransaction.add(R.id.fragment_container, paymentVODFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the progress dialog opened by
                // getSubscriptionPackages shows the load instead.
                swipeRefreshLayout.setRefreshing(false);
                getSubscriptionPackages(PaymentVODActivity.getSelectedSeriesId());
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
        // Reloads on every resume, which rebuilds the adapter and selects the first plan again.
        getSubscriptionPackages(PaymentVODActivity.getSelectedSeriesId());
    }

    private void setSubscriptions(ArrayList<SubscriptionData> subscriptionData){
        // A null or empty list leaves the previous adapter on screen. Flagging item 0 only marks
        // it in the list; onLessonItemClick is not called, so the button stays disabled.
        if (subscriptionData != null && subscriptionData.size() > 0){
            subscriptionData.get(0).setSelected(true);
            adapter = new PaymentPlansVODAdapter(getActivity(), this, subscriptionData);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void getSubscriptionPackages(int seriesId){
        // A seriesId of -1 means no series filter. For example, seriesId 12 sends "12", while -1
        // sends "all".
        String seriesFilter = "all";
        if (seriesId != -1){
            seriesFilter = String.valueOf(seriesId);
        }
        Alert.showProgressDialog(getActivity(), null, getString(R.string.please_wait_text), null);
        RequestController.getInstance(getActivity()).createService(AuthWebServices.class)
                .getVodSubscriptionPackages(seriesFilter)
                .enqueue(new BaseCallback<SubscriptionPackages>(getActivity()) {
                    @Override
                    public void onSuccess(SubscriptionPackages response) {
                        Log.d("packages", "packages: " + response);
                        // The parsed packages go to setSubscriptions before the dialog opened
                        // above is closed. Both callbacks close it.
                        setSubscriptions(response.getSubscriptionPackage());
                        Alert.hideProgressDialog();
                    }

                    @Override
                    public void onFail(Call<SubscriptionPackages> call, Response<SubscriptionPackages> response) {
                        // response is null on a transport failure.
                        String message = response != null ? response.message() : getString(R.string.net_error);
                        Log.d("error", "error: " + message);
                        Alert.showSnackBar(getActivity(), message);
                        Alert.hideProgressDialog();

                    }
                });

    }


    @Override
    public void onLessonItemClick(SubscriptionData data) {
        selectedPackageId = data.getPackageId();
        // Example: a price of "9.99" is stored as the currency symbol, a space, then "9.99", which
        // is the same format the row shows.
        selectedPkgAmount = BaseActivity.getCurrencySymbol() + " " + data.getPrice();
        txt_next_button.setEnabled(true);
        // Enables and restyles the button, reversing the disabled gray look set in onCreateView.
        txt_next_button.setBackground(getActivity().getResources().getDrawable(R.drawable.button_startlesson_theme));
        txt_next_button.setTextColor(getActivity().getResources().getColor(R.color.white));
    }
}
