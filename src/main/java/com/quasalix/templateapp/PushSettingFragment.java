/*
 * Lets the member turn push notifications and notification sound on or off and saves the choice.
 * onCreateView inflates the layout and binds its views. onActivityCreated checks one radio button
 * in each group from the member's current settings, and confirm writes both choices back to the
 * shared member, sends them, and finishes the host activity with RESULT_OK.
 */
package com.quasalix.templateapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quasalix.templateapp.base.BaseFragment;
import com.quasalix.templateapp.model.MemberInfo;
import com.quasalix.templateapp.util.ThemeUtil;

public class PushSettingFragment extends BaseFragment {

    TextView labelNotification;
    RadioButton notificationOn;
    RadioButton notificationOff;
    RadioGroup radioGroupNotification;

    TextView labelSound;
    RadioButton soundOn;
    RadioButton soundOff;
    RadioGroup radioGroupSound;

    Button confirm;

    int white;
    int black;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_push_setting, container, false);
        // Binds with the inflated view as source, so the fields are set before onActivityCreated
        // reads them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.push_notification);

        MemberInfo member = MainApplication.member;
        // A null setting means it was never stored and counts as on. For example, false checks
        // notification_off, while true or null checks notification_on.
        if (member.isPushNotificationEnabled() != null) {
            radioGroupNotification.check(!member.isPushNotificationEnabled() ? R.id.notification_off : R.id.notification_on);
        } else {
            radioGroupNotification.check(R.id.notification_on);
        }

        if (member.isNotificationSoundEnabled() != null) {
            radioGroupSound.check(!member.isNotificationSoundEnabled() ? R.id.sound_off : R.id.sound_on);
        } else {
            radioGroupSound.check(R.id.sound_on);
        }

        // Styles the confirm button with the theme color.
        ThemeUtil.getThemeColorButton(getActivity(), new Button[]{confirm});
    }

    public void confirm() {
        // Each setter returns the member, so the calls chain into send. A setting is true only
        // when its "on" button is checked, so a group with nothing checked (id -1) saves as off.
        MainApplication.member.setIsPushNotificationEnabled(radioGroupNotification.getCheckedRadioButtonId() == R.id.notification_on)
                .setIsNotificationSoundEnabled(radioGroupSound.getCheckedRadioButtonId() == R.id.sound_on)
                .send();
        // The caller gets RESULT_OK, which it can tell apart from RegisterActivity's
        // RESULT_TOOLBAR_HOME when the toolbar's home is used instead.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
