/*
 * Shows an instructor's name, accomplishments, philosophy and round photo, taken from the pic,
 * name, accom and phylo string extras on the launching Intent. A close button finishes the
 * activity. onCreate reads the extras and finds the views before setInstructorInfo fills them, so
 * that order must be kept.
 */
package com.galtelio.personalrequest.ui.profile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.util.Utils;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;

public class InstructorProfileActivity extends AppCompatActivity {

    private TextView closeBtn,tvInstructorName,tvAccomp,textPhylosphy;
    private ImageView imageProfile;
    private String instructorPic,instructorName,instructorAccomp,instructorPhyl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructor_profile_req);

        instructorPic=getIntent().getStringExtra("pic");
        instructorName=getIntent().getStringExtra("name");
        instructorAccomp=getIntent().getStringExtra("accom");
        instructorPhyl=getIntent().getStringExtra("phylo");

        closeBtn = findViewById(R.id.closeBtn);
        tvInstructorName= findViewById(R.id.text_instructor_name);
        tvAccomp= findViewById(R.id.accomp_text);
        textPhylosphy= findViewById(R.id.phylosphy_text);
        imageProfile= findViewById(R.id.imageProfile);

        setInstructorInfo();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * A missing or empty name leaves whatever text the layout already shows. The two text sections
     * fall back to the not_avail string, and non-empty values go through Utils.getHtmlTextToString
     * first.
     */
    public  void setInstructorInfo(){
        if(instructorName!=null&&instructorName.length()>0){
            tvInstructorName.setText(instructorName);
        }

        if(instructorAccomp!=null&&instructorAccomp.length()>0){
            tvAccomp.setText(Utils.getHtmlTextToString(instructorAccomp));
        }
        else{
            tvAccomp.setText(R.string.not_avail);
        }
        if(instructorPhyl!=null&&instructorPhyl.length()>0){
            textPhylosphy.setText(Utils.getHtmlTextToString(instructorPhyl));
        }
        else{
            textPhylosphy.setText(R.string.not_avail);
        }

        int screenWidth =  getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // TextUtils.isEmpty covers both null and the empty string. The trim check also sends a
        // whitespace-only URL, such as " ", to the logo branch.
        if(!TextUtils.isEmpty(instructorPic)&&instructorPic.trim().length()>0) {

            // getDimension returns pixels as a float and the cast drops the fraction, so both
            // sides get the same whole pixel count. centerCrop fills that square before
            // ImageTrans_CircleTransform is applied.
            Picasso.with(this).load(instructorPic)
                    .resize((int)getResources().getDimension(R.dimen.dim_72),(int)getResources().getDimension(R.dimen.dim_72))
                    .centerCrop()
                    .transform(new ImageTrans_CircleTransform()).into(imageProfile);
        }
        else {
            // Uses the same size and transform as the URL branch, so the fallback logo has the
            // same shape as a loaded photo.
            Picasso.with(this).load(R.drawable.image_logo)
                    .resize((int)getResources().getDimension(R.dimen.dim_72),(int)getResources().getDimension(R.dimen.dim_72))
                    .centerCrop()
                    .transform(new ImageTrans_CircleTransform()).into(imageProfile);
        }

    }

    /**
     * Puts a loaded bitmap into imageProfile's background rather than its image source. A failed
     * load and the placeholder stage do nothing.
     */
    public Target target = new Target() {
        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            imageProfile.setBackground(background);
        }
        @Override public void onBitmapFailed(Drawable errorDrawable) { }
        @Override public void onPrepareLoad(Drawable placeHolderDrawable) { }
    };
}
