/*
 * Shows an instructor's name, accomplishments, philosophy and photo, all taken from the intent
 * extras "pic", "name", "accom" and "phylo", with a close button that finishes the screen.
 * setInstructorInfo fills the views once, after they are looked up in onCreate. The photo is
 * loaded through Picasso as a circle; when there is no URL, image_logo is used instead.
 */
package com.galtelio.vod.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galtelio.vod.util.Utils;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;
import com.galtelio.vod.R;

public class InstructorProfileActivity extends AppCompatActivity {
    private TextView textPhylosphy,closeBtn,tvInstructorName,tvAccomp;
    private ImageView imageProfile;
    private String instructorPic,instructorName,instructorAccomp,instructorPhyl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructor_profile_vod);

        instructorPic = getIntent().getStringExtra("pic");
        instructorName = getIntent().getStringExtra("name");
        instructorAccomp = getIntent().getStringExtra("accom");
        instructorPhyl = getIntent().getStringExtra("phylo");

        closeBtn = findViewById(R.id.closeBtn);
        tvInstructorName = findViewById(R.id.text_instructor_name);
        tvAccomp = findViewById(R.id.accomp_text);
        textPhylosphy = findViewById(R.id.phylosphy_text);
        imageProfile = findViewById(R.id.imageProfile);
        setInstructorInfo();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    public void setInstructorInfo() {
        // A missing or empty name leaves the layout's own text in place. The two text fields below
        // fall back to not_avail, and their HTML is converted with Utils.getHtmlTextToString.
        if (instructorName !=null && instructorName.length() > 0){
            tvInstructorName.setText(instructorName);
        }
        if (instructorAccomp !=null && instructorAccomp.length() > 0){
            tvAccomp.setText(Utils.getHtmlTextToString(instructorAccomp));
        }else {
            tvAccomp.setText(R.string.not_avail);
        }

        if (instructorPhyl !=null && instructorPhyl.length() > 0){
            textPhylosphy.setText(Utils.getHtmlTextToString(instructorPhyl));
        }else {
            textPhylosphy.setText(R.string.not_avail);
        }

        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        if (instructorPic != null && instructorPic.length() > 0) {
            // Both sides are resized to dim_72, cast to whole pixels, then center-cropped so the
            // circle transform gets a square image.
            Picasso.with(this).load(instructorPic).resize((int) getResources().getDimension(R.dimen.dim_72), (int) getResources().getDimension(R.dimen.dim_72)).centerCrop().transform(new ImageTrans_CircleTransform()).into(imageProfile);
        } else {
            Picasso.with(this).load(R.drawable.image_logo).resize((int) getResources().getDimension(R.dimen.dim_72), (int) getResources().getDimension(R.dimen.dim_72)).centerCrop().transform(new ImageTrans_CircleTransform()).into(imageProfile);

        }


    }

    /**
     * When used as a Picasso target, this sets the loaded bitmap as the image view's background.
     * Its failure and prepare callbacks do nothing.
     */
    public Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            imageProfile.setBackground(bitmapDrawable);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
