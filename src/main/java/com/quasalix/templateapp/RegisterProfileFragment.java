/*
 * Shows and edits the shared member's profile (name, birth date, gender, email and lock password),
 * then saves it, skips it, or clears it on the server. onCreateView inflates and binds the views.
 * onActivityCreated fills them from the member, fetches the shop's top-screen data to decide
 * whether the password row is shown, and asks about push notifications while that choice is unset.
 * Answering that dialog goes through the permissions dispatcher, which calls setLocationIfNeeded
 * once location permission is held. confirm and reserve both end in finishRegister, which sends
 * the member and then moves to language selection on first launch or else finishes the activity.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.base.DefaultErrorObserver;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.model.data.TopScreenContents;
import com.quasalix.templateapp.util.ThemeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterProfileFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * View fields and the two colors are package-private because the view binder in this package
     * writes them directly.
     */
    ScrollView profileFormContainer;

    TextView inputNameLabel;
    EditText inputName;
    TextView birthDate;
    RadioButton male;
    RadioButton female;
    RadioGroup radioGroupSex;
    EditText inputEmail;
    EditText inputPassword;
    LinearLayout passwordEntryView;
    Button confirm;
    Button reserve;

    int white;
    int black;
    /**
     * Format of the stored birth date string. The label uses "yyyy / MM / dd" instead, so getDate
     * parses the label with its own formatter.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Read once when the fragment is constructed. Every edit made here goes to that object, which
     * other code reaches through MainApplication.member as long as that field is not reassigned.
     */
    MemberInfo member = MainApplication.member;

    private String mParam1;
    private String mParam2;


    public RegisterProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegisterProfileFragment.
     */
    public static RegisterProfileFragment newInstance(String param1, String param2) {
        RegisterProfileFragment fragment = new RegisterProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the empty constructor rather than
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_register_profile, container, false);
        // Binding fills the view fields and click handlers that onActivityCreated and every
        // handler read; before this they are null.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        this.getActivity().setTitle(R.string.register_member);

        this.inputNameLabel.setText(R.string.setting_nickname);

        if (this.member.getUsername() != null) {
            this.inputName.setText(this.member.getUsername());
        }

        // calendar takes the stored date and birthdate takes 1800-01-01, the value
        // onClickProfileClear writes as its cleared marker. When the two match, the placeholder
        // stays. For example, a stored "2001-03-09" shows "2001 / 03 / 09", month 2 plus 1.
        Calendar calendar = Calendar.getInstance();
        Calendar birthdate = Calendar.getInstance();
        try {
            this.birthDate.setText("----/--/--");
            if (this.member.getBirthdate() != null) {
                calendar.setTime(this.dateFormat.parse(this.member.getBirthdate()));
                birthdate.setTime(this.dateFormat.parse("1800-01-01"));
                if(!calendar.equals(birthdate)) {
                    this.birthDate.setText(
                            String.format(Locale.JAPAN, "%04d / %02d / %02d",
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1,
                                    calendar.get(Calendar.DAY_OF_MONTH)
                            )
                    );
                }
            }
        } catch (ParseException e) {
            // A malformed stored date leaves the placeholder that was set before the parse, and
            // the rest of the setup still runs.
            Log.e(RegisterProfileFragment.class.getSimpleName(), "生年月日取得エラー", e);
        }

        // MALE checks male and any other value checks female. -1, which the clear action writes,
        // then unchecks both, as null does.
        if (this.member.getGender() != null) {
            this.radioGroupSex.check((this.member.getGender() == MemberInfo.MALE)? R.id.male : R.id.female);
            if(this.member.getGender() == -1) {
                this.radioGroupSex.clearCheck();
            }
        } else {
            this.radioGroupSex.clearCheck();
        }

        if (this.member.getEmail() != null) {
            this.inputEmail.setText(this.member.getEmail());
        }

        // Only the confirm button is tinted with the theme color.
        ThemeUtil.getThemeColorButton(this.getActivity(), new Button[]{this.confirm});

        // The password row and the whole form stay hidden until the server's shop settings arrive.
        // onCompleted or onError reveals the form whether or not onNext ran.
        this.member.getId(new MemberInfo.SendCallback() {
            @Override
            public void withId(int id) {
                // Runs once the member id is known. The request is kept in the base fragment's
                // subscriptions, and its results are observed on the main thread because every
                // handler touches views.
                subscriptions.add(MainApplication.api.topViewData(id, member.getLang())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultErrorObserver<TopScreenContents>(getActivity()) {
                            @Override
                            public void onNext(TopScreenContents topScreenContents) {
                                Boolean lockFlg = topScreenContents.data.items.shop.isAllowLock;
                                RegisterProfileFragment.this.passwordEntryView.setVisibility((lockFlg)? View.VISIBLE : View.GONE);
                                // The stored lock password is filled in even when the row is
                                // hidden, so confirm sends it back unchanged in that case.
                                RegisterProfileFragment.this.inputPassword.setText(member.getLockPassword());
                            }

                            @Override
                            public void onCompleted() {
                                RegisterProfileFragment.this.profileFormContainer.setVisibility(View.VISIBLE);
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                RegisterProfileFragment.this.profileFormContainer.setVisibility(View.VISIBLE);
                                super.onError(e);
                            }
                        }));
            }
        });

        // プッシュ通知オプションの表示
        this.setPushNotificationIfNeeded();

        super.onActivityCreated(savedInstanceState);
    }

    private void setPushNotificationIfNeeded() {
        // The dialog appears only while the choice is null. Either button stores true or false, so
        // later visits skip it. The dialog cannot be cancelled, so the user must answer, and both
        // answers then go on to the location permission check.
        if (this.member.isPushNotificationEnabled() == null) {
            AlertDialog dialog = new AlertDialog.Builder(
                    new android.view.ContextThemeWrapper(
                            getContext(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert
                    )
            )
                    .setTitle(R.string.push_notification_title)
                    .setMessage(R.string.push_notification_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            member.setIsPushNotificationEnabled(true);
                            RegisterProfileFragmentPermissionsDispatcher.setLocationIfNeededWithPermissionCheck(RegisterProfileFragment.this);
                        }
                    })
                    .setNegativeButton(R.string.dialog_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            member.setIsPushNotificationEnabled(false);
                            RegisterProfileFragmentPermissionsDispatcher.setLocationIfNeededWithPermissionCheck(RegisterProfileFragment.this);
                        }
                    })
                    .show();
        }
    }

    /**
     * The dispatcher calls this only once location permission is held. A member that already has a
     * latitude keeps its stored position.
     */
    void setLocationIfNeeded() {
        if (this.member.getLat() == null) {
            this.member.setCurrentLocation();
        }
    }

    /**
     * Opens the picker on the shown date. If the label is still the "----/--/--" placeholder,
     * parsing fails and the picker starts at the fallback 1997-01-01 (month index 0). The chosen
     * date updates both the label ("yyyy / MM / dd") and the stored value ("yyyy-MM-dd").
     */
    public void getDate() {
        Calendar calendar = Calendar.getInstance();
        int year = 1997;
        int month = 0;
        int day = 1;
        try {
            calendar.setTime(new SimpleDateFormat("yyyy / MM / dd", Locale.JAPAN).parse(birthDate.getText().toString()));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The listener's parameters shadow the locals, so it sees the picked values. month is
        // zero-based, hence the +1. For example, picking 5 March 2001 gives month 2, the label
        // "2001 / 03 / 05" and the stored value "2001-03-05".
        new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                birthDate.setText(String.format(Locale.US, "%04d / %02d / %02d",year, month + 1, dayOfMonth));
                member.setBirthdate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, year, month, day).show();
    }

    /**
     * Any selection other than male is stored as FEMALE, including no selection at all. The member
     * is sent here and again inside finishRegister.
     */
    public void confirm() {
        // Each setter returns the member, which lets the form values be written and sent in one
        // chain.
        this.member
                .setUsername(inputName.getText().toString())
                .setGender((this.radioGroupSex.getCheckedRadioButtonId() == R.id.male)? MemberInfo.MALE : MemberInfo.FEMALE)
                .setEmail(inputEmail.getText().toString())
                .setLockPassword(inputPassword.getText().toString())
                .send();
        // The result is set before finishRegister because that call may finish the activity, and
        // the caller receives the result when the activity finishes.
        this.getActivity().setResult(Activity.RESULT_OK);
        this.finishRegister();
    }

    /**
     * Skips copying the form fields into the member. It is still sent with what it already holds,
     * such as the push choice or a date picked in getDate, both of which write to the member
     * directly.
     */
    public void reserve() {
        this.finishRegister();
    }

    public void finishRegister() {
        this.member.send();
        // On first launch the flow continues to language selection in the same container;
        // otherwise the screen simply closes.
        if (member.isFirstLaunch()) {
            this.replaceFragmentWithDefaultAnimation(R.id.container, new SelectLanguageFragment());
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the dispatcher can match its request code and call
        // setLocationIfNeeded when access was granted.
        RegisterProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * ツールバークリア
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profileclear_home, menu);
        ThemeUtil.applyToMenuIcon(this.getActivity(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_trash:
                this.onClickProfileClear();
                return true;
            case R.id.action_home:
                this.onClickToolBarHome();
                return true;
            default:
                // Items this menu does not define fall through to the base fragment.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Nothing happens unless the member has an id other than -1. On server success both the fields
     * and the member are reset to their cleared values: an empty name and email, gender -1 and
     * birth date 1800-01-01. The activity then finishes with RESULT_CLEARED. Cancel also finishes
     * the activity.
     */
    void onClickProfileClear() {

        if(member.getId() != -1) {
            // The Handler is bound to the thread that creates it, here the main thread. The
            // response observer has no observeOn, so the view reset is posted to reach views from
            // that thread.
            final Handler handler = new Handler();
            AlertDialog dialog = new AlertDialog.Builder(
                    new android.view.ContextThemeWrapper(
                            getContext(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert
                    )
            )
            .setMessage(R.string.setting_clear_confirm_msg)
            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This request is not added to subscriptions, so leaving the screen does not
                    // cancel it.
                    MainApplication.api.resetMember(String.valueOf(Constants.SHOP_ID), member.getId())
                        .subscribe(new DefaultErrorObserver<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The screen may have been left before the server
                                        // answered; the member is cleared all the same.
                                        if (inputName == null) return;
                                        inputName.setText("");
                                        inputEmail.setText("");
                                        radioGroupSex.clearCheck();
                                        birthDate.setText("----/--/--");
                                    }
                                });
                                // These are the values onActivityCreated treats as cleared: gender
                                // -1 unchecks both buttons and 1800-01-01 shows the placeholder.
                                member.setUsername("");
                                member.setEmail("");
                                member.setGender(-1);
                                member.setBirthdate("1800-01-01");
                                // getActivity is null once the fragment is detached; in that case
                                // no result is set and nothing finishes.
                                if (getActivity() != null) {
                                    getActivity().setResult(InformationFragment.RESULT_CLEARED);
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
                }
            })
            .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            })
            .setCancelable(true)
            .show();
        }
    }
}
