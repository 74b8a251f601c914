/*
 * Edits the signed-in user's postal address and saves it to the backend. onCreate lays out the
 * empty form, then getAddress fills it from the server, and a reply that carries a saved address
 * writes the codes into mCountry and mState before showCountry redraws. Country and, for the one
 * listed country, state are picked from a bottom-sheet list; onCountryClick stores the chosen code
 * and redraws. Other countries use the typed state field. Save runs readForm, which checks the
 * required fields in a fixed order, and only a complete form is POSTed.
 */
package com.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.model.AddressModel;
import com.model.AddressResponse;
import com.model.CountryData;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.ui.adapters.ListCountriesAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's postal address (from Account info when the config's setAccountAddress is on): GET
 * getAddress fills the form, the country and, for the United States, the state are picked from a
 * list (other countries type the state), Save checks the required fields and POSTs setAddress.
 */
public class AddressInfoActivity extends BaseActivity implements ListCountriesAdapter.OnCountySelectListener {

    /**
     * The one country code whose states are picked from a list; showCountry and readForm compare
     * mCountry with it to choose between the list and the typed field.
     */
    private static final String COUNTRY_WITH_STATES = "US";

    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView titleText;
    @BindView(R.id.addressEt)
    TextInputEditText addressEt;
    @BindView(R.id.address2Et)
    TextInputEditText address2Et;
    @BindView(R.id.cityEt)
    TextInputEditText cityEt;
    @BindView(R.id.stateEt)
    TextInputEditText stateEt;
    @BindView(R.id.postalCodeEt)
    TextInputEditText postalCodeEt;
    @BindView(R.id.saveBtn)
    TextView saveBtn;
    @BindView(com.galtelio.calendly.R.id.progressbar_loading)
    ProgressBar progressBar;
    @BindView(R.id.countryText)
    TextView countryText;
    @BindView(R.id.stateText)
    TextView stateText;
    @BindView(R.id.layoutMain)
    RelativeLayout layoutMain;
    @BindView(R.id.setStateLayout)
    RelativeLayout stateLayout;
    @BindView(R.id.stateInputLayout)
    TextInputLayout stateInputLayout;

    Unbinder unbinder;
    /**
     * Codes from the resource code arrays, not display names; "" means nothing chosen. mState only
     * feeds the saved model when mCountry is the list-state country.
     */
    private String mCountry = "";
    private String mState = "";
    /**
     * The last bottom sheet opened by showList; onCountryClick dismisses it after a pick.
     */
    private BottomSheetDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        unbinder = ButterKnife.bind(this);
        titleText.setText(R.string.text_address);
        backImage.setVisibility(View.VISIBLE);
        // Runs before the load so the state widgets match an unset country while the request is in
        // flight: the typed state field is shown and the picker is hidden.
        showCountry();
        getAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Both list rows go through showList with the current code, so the adapter can mark the
     * selected entry.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.backImage) {
            finish();
        } else if (id == R.id.saveBtn) {
            saveAddress();
        } else if (id == R.id.setCountryLayout) {
            showList(countries(true), mCountry);
        } else if (id == R.id.setStateLayout) {
            showList(countries(false), mState);
        }
    }

    private void getAddress() {
        progressBar.setVisibility(View.VISIBLE);
        Call<AddressResponse> call = ApiClient.getClient().create(ApiInterface.class).getAddress();
        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                // The reply can arrive after the screen is closed, when onDestroy has already
                // unbound the views, so touching them then would fail.
                if (isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                AddressResponse body = response.body();
                // A reply without a body or without a result leaves the form as it was and shows
                // no message; only a transport failure warns.
                if (body != null && body.result != null) {
                    AddressModel a = body.result;
                    addressEt.setText(a.address1);
                    address2Et.setText(a.address2);
                    cityEt.setText(a.city);
                    postalCodeEt.setText(a.postalCode);
                    // Null codes become "" so the equals checks in showCountry and readForm never
                    // see null.
                    mCountry = a.country == null ? "" : a.country;
                    mState = a.state == null ? "" : a.state;
                    // The state goes into both mState and the typed field, so whichever state
                    // widget showCountry shows already holds it.
                    stateEt.setText(mState);
                    showCountry();
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                if (isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    /** The country's name, and the state as a list choice (United States) or as typed text. */
    private void showCountry() {
        countryText.setText(nameOf(countries(true), mCountry));
        boolean picksState = COUNTRY_WITH_STATES.equals(mCountry);
        stateLayout.setVisibility(picksState ? View.VISIBLE : View.GONE);
        stateInputLayout.setVisibility(picksState ? View.GONE : View.VISIBLE);
        stateText.setText(nameOf(countries(false), mState));
    }

    /** The form as AddressModel, or null after marking the first required field left empty. */
    AddressModel readForm() {
        AddressModel model = new AddressModel();
        model.address1 = text(addressEt);
        model.address2 = text(address2Et);
        model.city = text(cityEt);
        model.postalCode = text(postalCodeEt);
        model.country = mCountry;
        // The state comes from the list pick for the list-state country and from the trimmed typed
        // text otherwise, matching the widget showCountry made visible.
        model.state = COUNTRY_WITH_STATES.equals(mCountry) ? mState : text(stateEt);
        if (TextUtils.isEmpty(model.address1)) {
            addressEt.setError(required(R.string.text_address_line1));
        } else if (TextUtils.isEmpty(model.city)) {
            cityEt.setError(required(R.string.text_city));
        } else if (TextUtils.isEmpty(model.country)) {
            // countryText is a plain TextView, so this error shows on the picker label, not on an
            // input field.
            countryText.setError(required(R.string.text_country));
        } else if (TextUtils.isEmpty(model.state)) {
            if (COUNTRY_WITH_STATES.equals(mCountry)) {
                stateText.setError(required(R.string.text_state));
            } else {
                stateEt.setError(required(R.string.text_state));
            }
        } else if (TextUtils.isEmpty(model.postalCode)) {
            postalCodeEt.setError(required(R.string.text_postal_code));
        } else {
            return model;
        }
        return null;
    }

    /**
     * Fills the field_required format with the field's own label string.
     */
    private String required(int field) {
        return getString(R.string.field_required, getString(field));
    }

    private void saveAddress() {
        AddressModel model = readForm();
        // An incomplete form sends nothing; the error set by readForm stays on the field.
        if (model == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<AddressResponse> call = ApiClient.getClient().create(ApiInterface.class).setAddress(model);
        call.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                if (isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                AddressResponse body = response.body();
                // Only a body with statusCode 200 or 201 counts as saved, and the server's message
                // is shown as given. A null body, which is what Retrofit gives on an error HTTP
                // status, gets the generic warning.
                if (body != null && (body.statusCode == 200 || body.statusCode == 201)) {
                    showSuccessSnackBar(body.message);
                } else {
                    showWarningSnackBar(getString(R.string.text_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {
                if (isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    /**
     * A new list and dialog are built on each open, and mDialog is replaced by the new one. This
     * activity is passed as the click listener.
     */
    private void showList(List<CountryData> list, String selected) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListCountriesAdapter(this, list, this, selected));
        mDialog = new BottomSheetDialog(this);
        mDialog.setContentView(recyclerView);
        mDialog.show();
    }

    @Override
    public void onCountryClick(CountryData countryItem) {
        // The isCountry flag set by countries() tells a country pick from a state pick, since both
        // lists use the same adapter and callback.
        if (countryItem.isCountry()) {
            // Switching to a different country clears both the picked and the typed state, because
            // the old state need not exist in the new country. Re-picking the same country keeps
            // it.
            if (!countryItem.getCountryValue().equals(mCountry)) {
                mState = "";
                stateEt.setText("");
            }
            mCountry = countryItem.getCountryValue();
            // Clears an error readForm may have left on the label.
            countryText.setError(null);
        } else {
            mState = countryItem.getCountryValue();
            stateText.setError(null);
        }
        showCountry();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** Countries, or the states of the United States, from the arrays of codes and names. */
    private List<CountryData> countries(boolean isCountry) {
        String[] codes = getResources().getStringArray(isCountry ? R.array.address_country_codes : R.array.address_state_codes);
        String[] names = getResources().getStringArray(isCountry ? R.array.address_country_names : R.array.address_state_names);
        List<CountryData> list = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            CountryData data = new CountryData();
            data.setCountryValue(codes[i]);
            data.setCountryName(names[i]);
            data.setCountry(isCountry);
            list.add(data);
        }
        return list;
    }

    /**
     * A linear search that returns the first match, or "" when the code is not in the list, so an
     * unknown saved code shows an empty label.
     */
    private static String nameOf(List<CountryData> list, String code) {
        for (CountryData data : list) {
            if (data.getCountryValue().equals(code)) {
                return data.getCountryName();
            }
        }
        return "";
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty in readForm.
     */
    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }
}
