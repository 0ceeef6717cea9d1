/*
 * Shows the manager login form for one shop and sends the entered ID and password to the manager
 * login API. The shop id arrives in the argument bundle built by newInstance and is read back in
 * onCreate; the inputs are bound in onCreateView. On a click, the request is added to the base
 * class's subscriptions and its result is observed on the main thread. A success flag in the
 * response either stores the credentials on the shared member and opens the chat room list for the
 * same shop, or shows a failure toast.
 */
package com.quasalix.templateapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;

import rx.android.schedulers.AndroidSchedulers;

/**
 * "ログイン" View を表す Fragment です。<br>
 *
 */
public class ManagerLoginFragment extends BaseFragment {
  // パラメータ
  private static final String ARG_PARAM1 = "param1";
  // メンバー変数
  private int              shopId;
  // View 変数
  @Bind(R.id.input_id)
  EditText inputId;
  @Bind(R.id.input_password)
  EditText inputPassword;

  /**
   * パラメータ ID を指定して ManagerLoginFragment インスタンスを作成します。
   *
   * @param shopId パラメータの ID
   * @return ManagerLoginFragment インスタンス
   */
  public static ManagerLoginFragment newInstance(int shopId) {
    ManagerLoginFragment fragment = new ManagerLoginFragment();
    Bundle               args     = new Bundle();
    // Keeping the id in the arguments lets it survive fragment recreation; onCreate reads it back
    // from there.
    args.putInt(ARG_PARAM1, shopId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if ( getArguments() != null ) {
      // Without arguments, shopId keeps its default of 0.
      shopId = getArguments().getInt(ARG_PARAM1);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_manager_login, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(R.string.login);
  }

  // "fragment_manager_login" Layout の "ログインボタンをクリック" を処理します。
  // - 店長向けログイン API を実行します。
  @OnClick(R.id.button_login) void onClickLogin() {
    // Captured as final so the observer can write the accepted credentials to this same member
    // object once the response arrives.
    final MemberInfo member   = MainApplication.member;
    final String     loginId  = inputId.getText().toString();
    final String     password = inputPassword.getText().toString();
    // Only onNext is overridden, so errors are handled by DefaultErrorObserver.
    subscriptions.add(
      MainApplication.api
        .loginAsManager(loginId, password, member.getId(), shopId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultErrorObserver<JsonObject>() {
          @Override public void onNext(JsonObject jsonObject) {
            // Expects a response shaped like {"data": {"success": true}}.
            boolean result = jsonObject.getAsJsonObject("data").get("success").getAsBoolean();
            if ( result ) {
              // Credentials are stored only after the server reports success.
              member.setManagerId(loginId);
              member.setManagerPass(password);
              replaceFragmentWithDefaultAnimation(R.id.container, ChatRoomListFragment.newInstance(shopId));
            } else {
              Toast.makeText(getActivity(), R.string.login_failures, Toast.LENGTH_SHORT).show();
            }
          }
        })
    );
  }

}
