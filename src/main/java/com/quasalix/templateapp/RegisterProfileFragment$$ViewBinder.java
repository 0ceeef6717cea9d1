/*
 * Binds the registration-profile fragment's views, three click handlers and two colors from a
 * layout root, and clears those view references again on unbind. bind first lets the base binder
 * do its part. It then looks up each view by id as required and casts it into the matching
 * fragment field. For the birth date, confirm and reserve views it also attaches a debouncing
 * click listener that calls the fragment method of that name. unbind mirrors this by nulling each
 * view field after the base unbind, while the color ints keep their values.
 */
package com.quasalix.templateapp;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quasalix.templateapp.base.BaseFragment$$ViewBinder;

public class RegisterProfileFragment$$ViewBinder<T extends RegisterProfileFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted text names the field or method in that failure's message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.profile_form_container, "field 'profileFormContainer'");
    target.profileFormContainer = finder.castView(view, R.id.profile_form_container, "field 'profileFormContainer'");
    view = finder.findRequiredView(source, R.id.input_name_label, "field 'inputNameLabel'");
    target.inputNameLabel = finder.castView(view, R.id.input_name_label, "field 'inputNameLabel'");
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName'");
    target.inputName = finder.castView(view, R.id.input_name, "field 'inputName'");
    view = finder.findRequiredView(source, R.id.birth_date, "field 'birthDate' and method 'getDate'");
    target.birthDate = finder.castView(view, R.id.birth_date, "field 'birthDate'");
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // double tap opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getDate();
      }
    });
    view = finder.findRequiredView(source, R.id.male, "field 'male'");
    target.male = finder.castView(view, R.id.male, "field 'male'");
    view = finder.findRequiredView(source, R.id.female, "field 'female'");
    target.female = finder.castView(view, R.id.female, "field 'female'");
    view = finder.findRequiredView(source, R.id.radio_group_gender, "field 'radioGroupSex'");
    target.radioGroupSex = finder.castView(view, R.id.radio_group_gender, "field 'radioGroupSex'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.password_entry, "field 'passwordEntryView'");
    target.passwordEntryView = finder.castView(view, R.id.password_entry, "field 'passwordEntryView'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // confirm() sends the member and may finish the activity, so debouncing keeps a quick double
    // tap from running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.reserve, "field 'reserve' and method 'reserve'");
    target.reserve = finder.castView(view, R.id.reserve, "field 'reserve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reserve();
      }
    });
    // Colors are resolved once, from the context of the source, at bind time. unbind leaves white
    // and black as they are because they are plain ints, not view references.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.white = res.getColor(R.color.white);
    target.black = res.getColor(R.color.black);
  }

  /**
   * Only view fields are nulled, so the fragment does not keep its old views after they are
   * destroyed. Code that runs later, such as the clear handler's posted Runnable, checks inputName
   * for null to notice this.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.profileFormContainer = null;
    target.inputNameLabel = null;
    target.inputName = null;
    target.birthDate = null;
    target.male = null;
    target.female = null;
    target.radioGroupSex = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.passwordEntryView = null;
    target.confirm = null;
    target.reserve = null;
  }
}
