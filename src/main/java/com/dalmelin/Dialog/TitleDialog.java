/*
 * Offers event names from an UpcomingModel as autocomplete suggestions and reports the chosen
 * title. onCreate copies every event name into the adapter list. The OK button sends whatever text
 * is in the field, whether or not it matches a suggestion, in a local "choose-title" broadcast and
 * then closes the dialog.
 */
package com.dalmelin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmelin.Models.UpcomingModel;
import com.dalmelin.R;

import java.util.ArrayList;

public class TitleDialog extends Dialog {

    Context context;
    TextView okBtn;
    ArrayList<String> titleList = new ArrayList<>();
    AutoCompleteTextView autoCompleteTextView;
    private UpcomingModel upcomingModel;

    public TitleDialog(Context context, UpcomingModel upcomingModel) {
        super(context);
        this.context = context;
        this.upcomingModel = upcomingModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_title);

        autoCompleteTextView = findViewById(R.id.autoCompleteTv);
        okBtn = findViewById(R.id.okBtnTitle);

        // Names are added in the model's order with duplicates kept; the model must already hold
        // its result data before the dialog is shown.
        for (int i = 0; i < upcomingModel.getResult().getData().size(); i++) {
            titleList.add(upcomingModel.getResult().getData().get(i).getEventName());
        }

        ArrayAdapter adp = new ArrayAdapter<>(context, android.R.layout.select_dialog_item,
                titleList);

        // Suggestions appear after one typed character instead of the default two.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(adp);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty field is rejected; text made only of spaces passes and is
                // sent.
                if (autoCompleteTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please choose a title!", Toast.LENGTH_SHORT).show();
                } else {

                    // Listeners register for "choose-title" with LocalBroadcastManager and read
                    // the "title" extra.
                    Intent intent = new Intent("choose-title");
                    intent.putExtra("title", autoCompleteTextView.getText().toString());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    dismiss();
                }
            }
        });
    }
}
