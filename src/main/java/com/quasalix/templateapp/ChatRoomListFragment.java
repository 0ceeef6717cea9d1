/*
 * Shows the rooms of one shop as a list fed by a socket, and lets the user open a room or log out.
 * onCreate reads the shop id and creates the adapter and a SocketDelegate that shares the base
 * fragment's subscriptions. onResume and onPause start and stop the socket, and onConnect asks for
 * rooms with "rooms:get". Each "rooms:new" event is parsed into a RoomListItem and appended on the
 * UI thread. Tapping a row opens a ChatFragment for that room, and the logout API call runs both
 * from the logout button, which then pops the back stack, and when the fragment is destroyed.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class ChatRoomListFragment extends BaseFragment implements SocketDelegate.EventCallbacks {

  public static final String TAG = ChatRoomListFragment.class.getSimpleName();
  /**
   * Bundle key under which newInstance stores the shop id for onCreate to read.
   */
  private static final String ARG_PARAM1 = "param1";

  ListView list;
  TextView empty;

  private SocketDelegate socketDelegate;
  private int shopId;
  private HereAdapter adapter;

  /**
   * Only the shop id goes through the arguments, so it survives the fragment being recreated; for
   * example, newInstance(12) leads onCreate to set shopId to 12.
   */
  public static ChatRoomListFragment newInstance(int shopId) {
    ChatRoomListFragment fragment = new ChatRoomListFragment();
    final Bundle args = new Bundle();
    args.putInt(ARG_PARAM1, shopId);
    fragment.setArguments(args);
    return fragment;
  }

  public ChatRoomListFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments shopId keeps its default of 0, and that value is then sent to the logout
    // call and to each ChatFragment.
    if (getArguments() != null) {
      shopId = getArguments().getInt(ARG_PARAM1);
    }
    adapter = new HereAdapter(getActivity());
    // The delegate gets this fragment as its event callbacks, and it gets the subscription list
    // that also holds the fragment's own requests.
    socketDelegate = new SocketDelegate(getActivity(), MainApplication.member, this, subscriptions);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_chat_room_list, container, false);
    // Binds list and empty and hooks up item and logout clicks; list is null until this runs, and
    // onActivityCreated depends on it.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(R.string.talk);
    // The adapter is created in onCreate and outlives the view, so rows from an earlier view are
    // dropped before it is attached to the new list.
    adapter.clear();
    list.setAdapter(adapter);
  }

  @Override public void onResume() {
    super.onResume();
    // The socket follows the fragment's visible lifetime: it resumes after the base class and
    // pauses before it.
    socketDelegate.onResume();
  }

  @Override public void onPause() {
    socketDelegate.onPause();
    super.onPause();
  }

  @Override public void onDestroy() {
    // The manager is also logged out when the fragment is destroyed, and the empty onNext ignores
    // the result.
    logout(new DefaultErrorObserver<JsonObject>() {
      @Override public void onNext(JsonObject jsonObject) {
      }
    });
    super.onDestroy();
  }

  void onItemClick(int position) {
    // position indexes the adapter, so the room id comes from the row that was tapped.
    RoomListItem item = adapter.getItem(position);
    replaceFragmentWithDefaultAnimation(R.id.container, ChatFragment.newInstance(shopId, item.id));
  }

  void onClickLogout() {
    logout(new DefaultErrorObserver<JsonObject>(getActivity()) {
      @Override public void onNext(JsonObject result) {
        // On a successful logout the fragment leaves by popping the back stack.
        getFragmentManager().popBackStack();
      }
    });
  }

  private void logout(DefaultErrorObserver<JsonObject> onNext) {
    MemberInfo member = MainApplication.member;
    // The request is added to subscriptions, and the manager credentials and member id come from
    // MainApplication.member, which must be set before this runs.
    subscriptions.add(MainApplication.api.logoutAsManager(member.getManagerId(), member.getManagerPass(),
      member.getId(), shopId).subscribe(onNext));
  }

  @Override public void onConnect() {
    // Once connected, the server is asked for the rooms with "rooms:get".
    socketDelegate.emit("rooms:get");
  }

  @Override public void on(String event, IOAcknowledge ack, Object... args) {
    // Only "rooms:new" is handled, and any other event is ignored.
    switch (event) {
      case "rooms:new":
        // The add is posted to the UI thread because the adapter feeds a ListView that must be
        // changed there.
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            // A payload that is not a JSONObject is skipped, and a JSON object missing a required
            // key is logged and skipped.
            if (args[0] instanceof JSONObject) {
              try {
                adapter.add(new RoomListItem((JSONObject) args[0]));
              } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
              }
            }
          }
        });
        break;
    }
  }

  /**
   * One room row parsed from a socket JSON object; every key except lastActive's format is
   * required, or the constructor throws.
   */
  static class RoomListItem {

    public final String id;
    public final String name;
    public final String avatar;
    public final String comment;
    public final int shopId;
    public final int unread;
    public Date timeDate;

    public RoomListItem(JSONObject item) throws JSONException {
      id = item.getString("id");
      name = item.getString("name");
      avatar = item.getString("avatar");
      comment = item.getString("message");
      shopId = item.getInt("shop_id");
      unread = item.getInt("unread_count");
      // A lastActive that does not match yyyy-MM-dd HH:mm:ss is logged and leaves timeDate null,
      // which getView shows as empty text. The text is read in the device's default time zone.
      try {
        timeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
          .parse(item.getString("lastActive"));
      } catch (ParseException e) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  /**
   * Builds each room row from the RoomListItem at its position, and reuses recycled views through
   * the ViewHolder kept in the tag.
   */
  static class HereAdapter extends ArrayAdapter<RoomListItem> {

    /**
     * A shared formatter that gives Japanese relative times for the row's last activity.
     */
    public static final PrettyTime PRETTY_TIME = new PrettyTime(Locale.JAPANESE);
    LayoutInflater inflater;

    public HereAdapter(Context context) {
      // Resource id 0 is passed because getView inflates the rows itself.
      super(context, 0);
      inflater = LayoutInflater.from(context);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      // Rows are inflated only when there is no view to recycle, and the holder stored in the tag
      // lets later binds skip the view lookups.
      if (v == null) {
        v = inflater.inflate(R.layout.item_room_list, parent, false);
        v.setTag(new ViewHolder(v));
      }
      final RoomListItem item = getItem(position);
      ViewHolder holder = (ViewHolder) v.getTag();
      // display
      Picasso.with(getContext())
        .load(item.avatar)
        .into(holder.avatar);
      holder.username.setText(item.name);
      // A room without a time clears the text a recycled view kept from another room.
      if (item.timeDate != null) {
        holder.time.setText(PRETTY_TIME.format(item.timeDate));
      } else {
        holder.time.setText("");
      }
      holder.comment.setText(item.comment);
      // The badge shows the unread count, so 3 shows "3"; at 0 the badge is removed from the
      // layout.
      if (item.unread > 0) {
        holder.newMark.setVisibility(View.VISIBLE);
        holder.newMark.setText(String.valueOf(item.unread));
      } else {
        holder.newMark.setVisibility(View.GONE);
      }
      return v;
    }

    /**
     * Row views filled by ButterKnife.bind from the five required ids.
     */
    static class ViewHolder {
      ImageView avatar;
      TextView time;
      TextView username;
      TextView newMark;
      TextView comment;

      ViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }
  }
}
