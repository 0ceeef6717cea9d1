/*
 * Lets the user set an avatar before chatting, carrying the shop id from the arguments to the chat
 * or manager login fragment that replaces this one. Tapping the image opens the system image
 * picker. The returned picture is decoded and shown, uploaded when a file path is found, and
 * cached on the member. The manager login opens only on every second tap, counted in
 * managerTapCount.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;

public class SetUpAvatarFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Request code checked in onActivityResult to recognise the picker's answer.
     */
    public static final int PICK_FILENAME = 1;

    private int shopId;
    /**
     * Counts taps on the manager login view; reset after each opening so the next login again
     * needs two taps.
     */
    private int managerTapCount = 0;

    ImageView avatarImage;
    Button startTalk;

    public static SetUpAvatarFragment newInstance(int shopId) {
        SetUpAvatarFragment fragment = new SetUpAvatarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    public SetUpAvatarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_up_avatar, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.register_avatar);
        // Shows the member's cached bitmap, which onActivityResult stores after a pick.
        avatarImage.setImageBitmap(MainApplication.member.getAvatarBitmap());
    }

    public void onClickAvatarImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_FILENAME);
    }

    void onClickStartTalk() {
        replaceFragmentWithDefaultAnimation(R.id.container, ChatFragment.newInstance(shopId, null));
    }

    void onClickManagerLogin() {
        // Pre-increment: the first tap makes 1 and does nothing, the second makes 2 and opens the
        // login screen.
        if (++managerTapCount >= 2) {
            replaceFragmentWithDefaultAnimation(R.id.container, ManagerLoginFragment.newInstance(shopId));
            managerTapCount = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a cancelled pick and an empty result.
        if (requestCode == PICK_FILENAME && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                final InputStream imageStream = getActivity().getContentResolver().openInputStream(uri);
                // decodeStream returns null for data it cannot decode, and that null is shown and
                // cached as is.
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                avatarImage.setImageBitmap(bitmap);
                // Asks the content provider for the file path behind the URI, which the upload
                // needs as a File.
                String[] fileColumn = { MediaStore.Images.Media.DATA };
                Cursor imageCursor = getActivity().getContentResolver().query(uri, fileColumn, null, null, null);
                String picturePath = null;
                // A provider may give no cursor, no row or no path column.
                if (imageCursor != null) {
                    int fileColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (imageCursor.moveToFirst() && fileColumnIndex != -1) picturePath = imageCursor.getString(fileColumnIndex);
                    imageCursor.close();
                }
                // Uploads before caching the bitmap on the member; the cache does not wait for the
                // upload result. Without a file path there is nothing to upload.
                if (picturePath != null) sendAvatarImage(picturePath);
                MainApplication.member.setAvatarBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the file as a multipart body and posts it for the member's id; the reply is only
     * logged, on the main thread, and the subscription goes into the inherited subscriptions.
     */
    private void sendAvatarImage(String path) {
        subscriptions.add(MainApplication.api.setAvatar(MainApplication.member.getId(),
                        new TypedFile("multipart/form-data", new File(path)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultErrorObserver<JsonObject>(getActivity()) {
                            @Override
                            public void onNext(JsonObject data) {
                                Log.d("setAvatar", data.toString());
                            }
                        })
        );
    }
}
