// Stand-in for Twitter Kit's TweetComposer (com.twitter.sdk.android.tweetcomposer), which no
// registry serves. There is no Twitter service here: show() offers the tweet's text to the
// device's share targets (ACTION_SEND, text/plain) through the system chooser.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {

        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * This always goes through the system chooser; Twitter Kit's show() opens the Twitter
         * app's composer when it is installed and otherwise a web tweet page.
         */
        public void show() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        }
    }
}
