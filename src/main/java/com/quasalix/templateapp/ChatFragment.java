/*
 * Runs a chat screen over a socket, either for a customer talking to a shop or for a manager
 * opening a given room. onCreate reads the shop id and an optional room id, builds the list
 * adapter and creates the SocketDelegate, and onResume and onPause forward to the delegate. On
 * connect, a customer asks the server to generate a room while a manager joins the known one. on()
 * chains the replies: a generated room is joined, a join triggers a message fetch, and new
 * messages are parsed into PostItems and appended on the UI thread. Scrolling emits read receipts
 * for visible messages.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.util.SocketDelegate;
import com.squareup.picasso.Picasso;

import io.socket.IOAcknowledge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

import rx.android.schedulers.AndroidSchedulers;

public class ChatFragment extends BaseFragment implements SocketDelegate.EventCallbacks {
    public static final String TAG = ChatFragment.class.getSimpleName();
    /**
     * The request code for the image picker is the class hash masked to its low 16 bits, so it
     * stays within 0 to 65535; for example, a hash of 0x1234ABCD gives 0xABCD.
     */
    public static final int CODE = (ChatFragment.class.hashCode() & 0xFFFF);

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The name of the SharedPreferences file whose keys are the shop ids already chatted with.
     */
    public static final String KEY_HAS_TALKED = "key_has_talked";

    private int shopId;
    private String roomId;
    /**
     * True only when a room id was passed in. It decides between generating and joining a room in
     * onConnect, and it skips the first-message fetch.
     */
    private boolean isManager = false;

    Button addAttachmentButton;
    Button post;
    EditText postEdit;
    ListView postList;

    private PostChatAdapter mAdapter;
    private MemberInfo member;

    private SocketDelegate socketDelegate;

    public static ChatFragment newInstance(int shopId, String roomId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, shopId);
        args.putString(ARG_PARAM2, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The shop id is -1 when the key is absent.
            shopId = getArguments().getInt(ARG_PARAM1, -1);
            String room = getArguments().getString(ARG_PARAM2);
            // A non-null room id means a manager opening an existing room; otherwise roomId stays
            // null until the rooms:generate reply sets it.
            if (room != null) {
                roomId = room;
                isManager = true;
            } else {
                isManager = false;
            }
        }

        mAdapter = new PostChatAdapter(getActivity());
        member = MainApplication.member;
        // The delegate gets this fragment as its event callback and shares the subscriptions, so
        // it drives onConnect and on().
        socketDelegate = new SocketDelegate(getActivity(), member, this, subscriptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.talk);
        // The views exist only after binding in onCreateView, so the adapter and the scroll
        // listener are attached here.
        postList.setAdapter(mAdapter);
        postList.setOnScrollListener(onScrollListener);

        // hasTalked runs first and records the shop id even for a manager, so a customer gets the
        // greeting only the first time this shop's chat opens.
        if (!hasTalked(shopId) && !isManager) {
            subscriptions.add(MainApplication.api.getRoomsFirstMessage(shopId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultErrorObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject response) {
                            if (response.has("data")) {
                                String data = response.get("data").getAsString();
                                if (!TextUtils.isEmpty(data)) {
                                    // The greeting becomes an OTHER post with no id, so the scroll
                                    // listener never sends a read receipt for it.
                                    mAdapter.add(new PostItem(data));
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        socketDelegate.onResume();
    }

    @Override
    public void onPause() {
        socketDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that returns data for this fragment's own request code is
        // handled.
        if (data != null && requestCode == CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String[] imageColumns = {MediaStore.Images.Media.DATA};
            // Queries the picked image's MediaStore DATA column.
            Cursor cursor = getActivity().getContentResolver().query(uri, imageColumns, null, null, null);
            // A provider may give no cursor, no row or no path column.
            if (cursor == null) return;
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && column != -1) cursor.getString(column);
            cursor.close();
        }
    }

    void onClickPost() {
        // Empty input is ignored. Otherwise the text is emitted to the current room, and the box
        // is cleared even if building the JSON failed.
        if (TextUtils.isEmpty(postEdit.getText())) {
            return;
        }

        try {
            JSONObject obj = new JSONObject()
                    .put("room", roomId)
                    .put("text", postEdit.getText().toString());
            // Nothing is added to the list here; posts appear only through the room:messages:new
            // event handled in on().
            socketDelegate.emit("room:messages:new", obj);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }

        postEdit.getText().clear();
    }

    void onClickAttachment() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, CODE);
    }

    boolean onEnterEditPost(KeyEvent event) {
        // Soft keyboard actions may arrive without a key event
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // performClick goes through the post button's debounced listener, so Enter acts like
            // tapping Post.
            post.performClick();
            // Returning true tells the edit box that the action was consumed.
            return true;
        }
        return false;
    }

    void onPostEditFocusChange(View view, boolean focus) {
        if (!focus) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void onPostItemClick(int position) {
        PostItem item = mAdapter.getItem(position);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This runs on every scroll callback, so visible messages are reported again each time
            // the list moves; with firstVisibleItem 3 and 4 visible, positions 3 to 6 are checked.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                PostItem post = mAdapter.getItem(i);
                // Posts without an id, such as the greeting, send no receipt.
                if (!TextUtils.isEmpty(post.id)) {
                    try {
                        JSONObject obj = new JSONObject()
                                .put("message", post.id)
                                .put("room", roomId);
                        socketDelegate.emit("room:message:read", obj);
                    } catch (JSONException e) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Returns whether the shop id was already stored, and stores it on the first call: for shop
     * 12, the first call returns false and writes key "12", and later calls return true.
     */
    private boolean hasTalked(int shopId) {
        String key = String.valueOf(shopId);
        SharedPreferences prefs = getActivity().getSharedPreferences(KEY_HAS_TALKED, Context.MODE_PRIVATE);
        boolean res;
        if (prefs.contains(key)) {
            res = true;
        } else {
            // apply writes to disk later, but the in-memory preferences already hold the key, so
            // the next call sees it.
            prefs.edit().putBoolean(key, true).apply();
            res = false;
        }

        return res;
    }

    @Override
    public void onConnect() {
        // A customer asks the server for a room for this shop, and the reply arrives as
        // rooms:generate in on().
        if (!isManager) {
            try {
                JSONObject obj = new JSONObject()
                        .put("name", member.getUsername())
                        .put("member_id", member.getId())
                        .put("description", "")
                        .put("shop_id", shopId);
                socketDelegate.emit("rooms:generate", obj);
            } catch (
                    JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            // A manager already has the room id and joins it directly.
            socketDelegate.emit("room:join", roomId);
        }

        // The buttons are enabled on the main thread, and only once the socket has connected.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                post.setEnabled(true);
                addAttachmentButton.setEnabled(true);
            }
        });
    }

    @Override
    public void on(String event, final IOAcknowledge ack, final Object... args) {
        switch (event) {
            case "rooms:generate": {
                try {
                    JSONObject room = (JSONObject) args[0];
                    // roomId is stored before joining, so later emits for fetching, posting and
                    // read receipts carry it.
                    roomId = room.getString("id");
                    socketDelegate.emit("room:join", room.getString("id"));
                } catch (
                        JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            break;
            case "room:join:new": {
                try {
                    JSONObject obj = new JSONObject()
                            .put("room", roomId);
                    socketDelegate.emit("room:messages:get", obj);
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
            break;
            case "room:messages:new": {
                // The adapter is changed only on the main thread, and a payload may hold one
                // message object or an array of them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args[0] instanceof JSONArray) {
                            JSONArray arr = (JSONArray) args[0];
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    // A broken element is logged and skipped, and the rest of the
                                    // array is still added.
                                    setReceivedPost(arr.getJSONObject(i));
                                } catch (JSONException e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        } else if (args[0] instanceof JSONObject) {
                            setReceivedPost((JSONObject) args[0]);
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    private void setReceivedPost(JSONObject post) {
        try {
            // A post with a missing field or an unparsable date is logged and dropped instead of
            // added.
            mAdapter.add(new PostItem(post, member.getId()));
        } catch (JSONException | ParseException e) {
            Log.e("Broken post", e.getMessage());
        }
    }

    /**
     * One chat row. postType picks the row layout and also serves as the adapter's view type, so
     * MINE and OTHER must stay 0 and 1.
     */
    final static class PostItem {
        public static final int MINE = 0;
        public static final int OTHER = 1;
        String id;
        String avatar;
        String text;
        Date date;
        int postType;

        public PostItem(String text) {
            this.text = text;
            this.postType = OTHER;
        }

        public PostItem(JSONObject postObject, int memberId) throws JSONException, ParseException {
            this.id = postObject.getString("id");
            this.avatar = postObject.getString("avatar");
            this.text = postObject.getString("text");
            // The server writes the hour of the day, 00 to 23.
            this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(postObject.getString("date"));
            // The post is MINE when the sender's user_id equals the logged-in member's id, and
            // OTHER for anyone else.
            this.postType = (memberId == postObject.getInt("user_id") ? MINE : OTHER);
        }
    }

    public static class PostChatAdapter extends ArrayAdapter<PostItem> {
        /**
         * Relative times such as "minutes ago" are formatted in Japanese, measured from when the
         * row is drawn.
         */
        public static final PrettyTime PRETTY_TIME = new PrettyTime(Locale.JAPANESE);
        LayoutInflater mInflater;

        public PostChatAdapter(Context c) {
            super(c, 0);
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).postType;
        }

        @Override
        public int getViewTypeCount() {
            // This count must cover both postType values, because the list keeps a separate pool
            // of recycled rows for each view type.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list hands back only recycled rows of the same view type, so a reused view
            // already has the right layout for this item.
            if (convertView == null) {
                if (getItemViewType(position) == PostItem.MINE)
                    convertView = mInflater.inflate(R.layout.item_my_post, parent, false);
                else
                    convertView = mInflater.inflate(R.layout.item_others_post, parent, false);

                // The holder caches the bound views on the row, so later binds skip the lookups.
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            PostItem item = getItem(position);
            holder.text.setText(item.text);
            holder.dateView.setText(PRETTY_TIME.format(item.date));

            // Only other users' rows show an avatar; rows for the user's own posts never touch the
            // avatar field.
            if (getItemViewType(position) == PostItem.OTHER) {
                // A recycled view may have hidden its avatar for an earlier post.
                if (TextUtils.isEmpty(item.avatar)) {
                    holder.avatar.setVisibility(View.GONE);
                } else {
                    holder.avatar.setVisibility(View.VISIBLE);
                    Picasso.with(getContext()).load(item.avatar).into(holder.avatar);
                }
            }

            return convertView;
        }

        static class ViewHolder {
            TextView text;
            ImageView attachedImage;
            TextView dateView;
            ImageView avatar;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
