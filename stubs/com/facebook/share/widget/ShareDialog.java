package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's share dialog (Facebook can't be reached): starts the share screen for a
 * result ("link", or "photos": bitmaps and image urls), which comes back through the CallbackManager.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * canShow here looks only at the content class, true for link and photo content and false for
     * anything else; the SDK also checks whether a native or web dialog can present that content.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, CallbackManager.forResult(callback,
                data -> new Sharer.Result(data.getStringExtra("post_id"))));
    }

    public void show(ShareLinkContent content) {
        Log.i("Facebook", "share link " + content.getContentUrl());
        start(new Intent("com.facebook.SHARE").putExtra("link", content.getContentUrl()));
    }

    public void show(SharePhotoContent content) {
        ArrayList<Parcelable> photos = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            photos.add(photo.getBitmap() != null ? photo.getBitmap() : photo.getImageUrl());
        }
        Log.i("Facebook", "share photos " + photos);
        start(new Intent("com.facebook.SHARE").putParcelableArrayListExtra("photos", photos));
    }

    private void start(Intent intent) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
