/*
 * Binds the push-setting screen's views into the fragment after the base binder binds the base
 * fragment's own, wires the confirm button and loads two colors. bind calls super first, then
 * looks up each required view by id, casts it and assigns it; a missing view or wrong type fails
 * with the named field in the message. unbind also calls super first and then nulls the same view
 * fields. The colors come from the resources of the source's context and are plain ints, so unbind
 * leaves them as they are.
 */
package com.quasalix.templateapp;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class PushSettingFragment$$ViewBinder<T extends PushSettingFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.label_notification, "field 'labelNotification'");
    target.labelNotification = finder.castView(view, R.id.label_notification, "field 'labelNotification'");
    view = finder.findRequiredView(source, R.id.notification_on, "field 'notificationOn'");
    target.notificationOn = finder.castView(view, R.id.notification_on, "field 'notificationOn'");
    view = finder.findRequiredView(source, R.id.notification_off, "field 'notificationOff'");
    target.notificationOff = finder.castView(view, R.id.notification_off, "field 'notificationOff'");
    // The notification group is looked up under R.id.radio_group_gender, so the layout must give
    // that id to the group holding notification_on and notification_off.
    view = finder.findRequiredView(source, R.id.radio_group_gender, "field 'radioGroupNotification'");
    target.radioGroupNotification = finder.castView(view, R.id.radio_group_gender, "field 'radioGroupNotification'");
    view = finder.findRequiredView(source, R.id.label_sound, "field 'labelSound'");
    target.labelSound = finder.castView(view, R.id.label_sound, "field 'labelSound'");
    view = finder.findRequiredView(source, R.id.sound_on, "field 'soundOn'");
    target.soundOn = finder.castView(view, R.id.sound_on, "field 'soundOn'");
    view = finder.findRequiredView(source, R.id.sound_off, "field 'soundOff'");
    target.soundOff = finder.castView(view, R.id.sound_off, "field 'soundOff'");
    view = finder.findRequiredView(source, R.id.radio_group_sound, "field 'radioGroupSound'");
    target.radioGroupSound = finder.castView(view, R.id.radio_group_sound, "field 'radioGroupSound'");
    // The confirm view serves both as a field and as the trigger for the fragment's confirm
    // method.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // Color values are resolved once at bind time; a later theme or configuration change does not
    // update them without a new bind.
    Resources res = finder.getContext(source).getResources();
    target.white = res.getColor(R.color.white);
    target.black = res.getColor(R.color.black);
  }

  /**
   * The base fields are cleared first, then this screen's views, in the same order bind set them.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.labelNotification = null;
    target.notificationOn = null;
    target.notificationOff = null;
    target.radioGroupNotification = null;
    target.labelSound = null;
    target.soundOn = null;
    target.soundOff = null;
    target.radioGroupSound = null;
    target.confirm = null;
  }
}
