package com.galtelio.personalvideo.videolibrary;

import android.os.Bundle;

import com.galtelio.personalvideo.R;

/**
 * Hosts the swing-video library on its own. Started for a result with "selectVid" (and
 * "isLessonSelected") to pick one video, which comes back as the int extra "library_video_id".
 */
public class HomeActivityLib extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_lib);
        if (savedInstanceState == null) {
            VideoLibraryFragment fragment = new VideoLibraryFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putBoolean(VideoLibraryFragment.ARG_IN_ACTIVITY, true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout, fragment)
                    .commit();
        }
    }
}
