/*
 * Stand-in for the image loader Glide: with(fragment).load(resId).into(view) shows the resource in
 * the view, at once, on the calling thread.
 */
package com.bumptech.glide;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

public final class Glide {
    private Glide() {
    }

    /**
     * The fragment is ignored, whereas Glide ties the request to the fragment's lifecycle.
     */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager();
    }

    public static final class RequestManager {
        public RequestBuilder load(int resourceId) {
            return new RequestBuilder(resourceId);
        }
    }

    public static final class RequestBuilder {
        private final int resourceId;

        RequestBuilder(int resourceId) {
            this.resourceId = resourceId;
        }

        public void into(ImageView view) {
            view.setImageResource(resourceId);
        }
    }
}
