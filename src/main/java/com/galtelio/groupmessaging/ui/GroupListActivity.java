/*
 * Lists the user's message groups and lets them open, delete or mark groups as read. The list is
 * fetched on every resume and after each successful or partly successful delete or mark-as-read,
 * and each display rebuilds the adapter. An edit mode, toggled by the Edit and Cancel texts, shows
 * check boxes and swaps the new-message button and back icon for the Delete and Read-all options.
 * Delete and mark-as-read both send group ids as a "userGroupId" array and share the same
 * three-way handling of the reply.
 */
package com.galtelio.groupmessaging.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galtelio.groupmessaging.R;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.groupmessaging.adapters.GroupListingAdapter;
import com.galtelio.groupmessaging.network.ApiClient;
import com.galtelio.groupmessaging.network.ApiInterface;
import com.galtelio.groupmessaging.network.model.BaseResponse;
import com.galtelio.groupmessaging.network.model.Error;
import com.galtelio.groupmessaging.network.response.GroupData;
import com.galtelio.groupmessaging.network.response.GroupList;
import com.galtelio.groupmessaging.util.Alert;
import com.galtelio.groupmessaging.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListActivity extends BaseActivity {

    private final String TAG = "AllMessagesActivity";

    private RecyclerView mGroupRecyclerView;
    private FloatingActionButton mNewMessageFloating;
    /**
     * Null until the first successful fetch, then replaced wholesale by each later one; the
     * adapter and the id collection in delete and mark-as-read read it.
     */
    private List<GroupData> mGroupList;
    private GroupListingAdapter mGroupListingAdapter;
    private RelativeLayout mGroupListRootView;
    private ImageView mBackImageIcon;
    private CustomTextView mEdit, mDelete, mReadAll, mCancel,mHeaderText;
    private LinearLayout editOptions;

    /**
     * Edit-mode flag, handed to each new adapter and checked on item clicks to choose between
     * selecting a row and opening it.
     */
    private Boolean isCheckBoxVisible = false;
    /**
     * True only between a delete reply and the reload that reply triggers.
     */
    private Boolean isDeleting =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list_page);

        mGroupListRootView = findViewById(R.id.groupListRootView);
        mHeaderText = findViewById(R.id.headerTitleText);
        mEdit = findViewById(R.id.right_menu_text);
        mCancel = findViewById(R.id.left_menu_text);
        mBackImageIcon = findViewById(R.id.backImageIcon);
        mGroupRecyclerView = findViewById(R.id.groupRecyclerView);
        mNewMessageFloating = findViewById(R.id.newMessageFloating);
        editOptions = findViewById(R.id.editOptions);
        mReadAll = findViewById(R.id.readAll);
        mDelete = findViewById(R.id.delete);

        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns, such as from
        // CreateMessageActivity or ConversationActivity.
        getGroups();
    }

    private void initEvents() {

        mHeaderText.setText(R.string.messages);
        mEdit.setText(R.string.edit);
        mEdit.setVisibility(View.VISIBLE);
        mBackImageIcon.setVisibility(View.VISIBLE);
        editOptions.setVisibility(View.GONE);
        mNewMessageFloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(
                        GroupListActivity.this
                        , CreateMessageActivity.class));
            }
        });

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               editClickArrangements();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editClickArrangements();
            }
        });
        mBackImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 makes deleteGroup collect every selected group instead of one row.
                deleteGroup(-1);
            }
        });

        mReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 marks every loaded group as read, selected or not.
                setMarkAsRead(-1);
            }
        });


    }

    /**
     * Edit and Cancel both call this toggle; it flips the mode and its header controls, then
     * rebuilds the adapter so rows pick up the new check box state.
     */
    private void editClickArrangements() {
        if (isCheckBoxVisible) {
            isCheckBoxVisible = false;
            mEdit.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            mNewMessageFloating.setVisibility(View.VISIBLE);
            editOptions.setVisibility(View.GONE);
            mBackImageIcon.setVisibility(View.VISIBLE);
        } else {
            isCheckBoxVisible = true;
            mEdit.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
            mNewMessageFloating.setVisibility(View.GONE);
            editOptions.setVisibility(View.VISIBLE);
            mBackImageIcon.setVisibility(View.GONE);
        }
        setGroups();
    }

    private void getGroups() {
        try {
            // After a delete, deleteGroup's dialog is still showing, so a second one is opened
            // only for ordinary loads; the flag is cleared at once so the next load shows its own.
            if (!isDeleting) {
                Alert.showProgressBar(GroupListActivity.this, getString(R.string.please_wait));
            }
            isDeleting = false;
            // The shown list is kept until a successful response replaces it, so its rows stay
            // usable while the reload is in flight or after it fails.
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<GroupList> call = apiService.getAllGroups();
            call.enqueue(new Callback<GroupList>() {
                @Override
                public void onResponse(Call<GroupList> call, Response<GroupList> response) {

                    Alert.hideProgressDialog();
                    // Retrofit gives a null body for a non-2xx status, which leaves the old list
                    // shown with no message.
                    if (response.body() != null) {
                        GroupList groupList = response.body();
                        if (groupList.getSuccess()) {
                            mGroupList = groupList.getResult();
                            setGroups();
                        } else {
                            Toast.makeText(getApplicationContext(), groupList.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GroupList> call, Throwable t) {
                    Alert.hideProgressDialog();
                    Log.e(TAG, t.toString());
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // If building or queueing the call throws, no callback will run, so the dialog is
            // closed here.
            Alert.hideProgressDialog();
            e.printStackTrace();
        }

    }

    private void setGroups() {
        try {
            // A new adapter is created and attached on each call, carrying the current list and
            // edit flag.
            mGroupListingAdapter = new GroupListingAdapter(this, mGroupList, isCheckBoxVisible, new GroupListingAdapter.MessageInterface() {
                @Override
                public void onItemClick(int position) {
                    if (isCheckBoxVisible) {

                        // Starts from the nothing-selected state, Delete off and Read-all on, and
                        // flips both once one selected group is found, so the two actions are
                        // never enabled together.
                        mDelete.setTextColor(ContextCompat.getColor(GroupListActivity.this,R.color.gray));
                        mReadAll.setTextColor(ContextCompat.getColor(GroupListActivity.this,R.color.colorAccent));
                        mDelete.setEnabled(false);
                        mReadAll.setEnabled(true);
                        for (GroupData groupData : mGroupList) {
                            if(groupData.isSelected()){
                                mDelete.setTextColor(ContextCompat.getColor(GroupListActivity.this,R.color.colorAccent));
                                mReadAll.setTextColor(ContextCompat.getColor(GroupListActivity.this,R.color.gray));
                                mDelete.setEnabled(true);
                                mReadAll.setEnabled(false);
                                break;
                            }
                        }

                    } else {
                        Intent intent = new Intent(getApplicationContext(), ConversationActivity.class);
                        intent.putExtra("groupId", mGroupList.get(position).getId());
                        startActivity(intent);
                    }

                }

                @Override
                public void onItemDelete(int position) {
                    deleteGroup(position);
                }

                @Override
                public void onItemMarkAsRead(int position) {
                    setMarkAsRead(position);
                }

                @Override
                public void onCheckBoxSelected(int position) {

                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mGroupRecyclerView.setLayoutManager(linearLayoutManager);
            mGroupRecyclerView.setAdapter(mGroupListingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position -1 deletes all selected groups; any other value deletes just that row.
     */
    private void deleteGroup(int position) {
        try {

            Alert.showProgressBar(GroupListActivity.this, getString(R.string.please_wait));
            final List<Integer> groupIds = new ArrayList<>();

            if (position == -1) {
                for (GroupData groupData : mGroupList) {
                    if (groupData.isSelected())
                        groupIds.add(groupData.getId());

                }
            } else {
                groupIds.add(mGroupList.get(position).getId());


            }

            // The body is {"userGroupId": [ids]}, e.g. {"userGroupId": [4, 9]} for two selected
            // groups.
            JsonObject object = new JsonObject();

            object.add("userGroupId", new Gson().toJsonTree(groupIds));
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<BaseResponse> call = apiService.deleteGroup(object);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Set before branching so that getGroups, when called below, skips opening a
                    // second dialog and its reply closes this one.
                    isDeleting =true;
                    List<Error> errors = response.body() != null ? getErrors(response.body().getErrors()) : null;
                    if (response.body() != null && response.body().getSuccess()) {

                        getGroups();
                        // Redraws the adapter still attached, with the current list, until the
                        // reload's reply replaces it.
                        mGroupRecyclerView.getAdapter().notifyDataSetChanged();

                    } else if (errors != null && !errors.isEmpty() && errors.size() < groupIds.size()) {
                        Alert.showSnackBar(mGroupListRootView, errors.get(0).getMessage());
                        getGroups();
                        mGroupRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        Alert.showSnackBar(mGroupListRootView, errorMessage(response, errors));
                        Alert.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // No reply arrived, so the list is left as shown and only the dialog is
                    // closed.
                    Alert.hideProgressDialog();
                    Log.e(TAG, t.toString());
                    Alert.showWarningSnackBar(mGroupListRootView, t.toString());
                }
            });
        } catch (Exception e) {
            Alert.hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The first error's message; the reply's own message, or the HTTP status text for an empty
     * reply, when it names no errors.
     */
    private String errorMessage(Response<BaseResponse> response, List<Error> errors) {
        if (errors != null && !errors.isEmpty()) {
            return errors.get(0).getMessage();
        }
        return response.body() != null ? response.body().getMessage() : response.message();
    }

    /**
     * Turns the untyped errors value into typed Error objects by writing it to JSON and reading it
     * back; a null value round-trips to null, and a parse failure also returns null.
     */
    private List<Error> getErrors(Object errors) {
        try {
            String groupData = new Gson().toJson(errors);
            return new Gson().fromJson(groupData, new TypeToken<List<Error>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request shape and reply handling as deleteGroup, except that -1 sends every loaded
     * group, not only selected ones.
     */
    private void setMarkAsRead(int position) {
        try {
            Alert.showProgressBar(GroupListActivity.this, getString(R.string.please_wait));

            final List<Integer> groupIds = new ArrayList<>();
            if (position == -1) {
                for (GroupData groupData : mGroupList) {
                    groupIds.add(groupData.getId());
                }
            } else {
                groupIds.add(mGroupList.get(position).getId());


            }

            JsonObject object = new JsonObject();

            object.add("userGroupId", new Gson().toJsonTree(groupIds));
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<BaseResponse> call = apiService.markAsRead(object);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // The dialog is closed up front on this path and isDeleting stays false, so
                    // any reload below opens its own dialog.
                    Alert.hideProgressDialog();
                    List<Error> errors = response.body() != null ? getErrors(response.body().getErrors()) : null;
                    if (response.body() != null && response.body().getSuccess()) {
                        getGroups();
                        mGroupRecyclerView.getAdapter().notifyDataSetChanged();
                    } else if (errors != null && !errors.isEmpty() && errors.size() < groupIds.size()) {
                        Alert.showSnackBar(mGroupListRootView, errors.get(0).getMessage());
                        getGroups();
                        mGroupRecyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        Alert.showSnackBar(mGroupListRootView, errorMessage(response, errors));
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    Alert.hideProgressDialog();
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Alert.hideProgressDialog();
        }
    }
}
