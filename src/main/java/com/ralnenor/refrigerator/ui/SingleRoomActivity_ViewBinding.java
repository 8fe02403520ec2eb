/*
 * Puts the views of a SingleRoomActivity layout into its fields and attaches debouncing click
 * listeners that forward to onViewClicked. Every lookup runs in the constructor, and clickable
 * views are also kept in private fields of this binding. unbind nulls the fifteen activity fields,
 * detaches every listener through the private fields, and then clears target. After that, a repeat
 * call throws.
 */
package com.ralnenor.refrigerator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.widget.CircleSeekBar;

/**
 * Binds the views of SingleRoomActivity and sends ten clickable views to target.onViewClicked. A
 * missing id or a view of the wrong class throws during construction.
 */
public class SingleRoomActivity_ViewBinding<T extends SingleRoomActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the listeners capture the constructor parameter
   * rather than this field.
   */
  protected T target;

  /**
   * The private view fields let unbind detach listeners after the activity fields are nulled;
   * viewTvSettings is the only reference held to the settings view, which has no activity field.
   */
  private View viewImgLess;

  private View viewImgAdd;

  private View viewIvQuick;

  private View viewIvNorm;

  private View viewIvEcon;

  private View viewImgPower;

  private View viewLlButteryChange;

  private View viewImgControlBulethooth;

  private View viewVSwitch;

  private View viewTvSettings;

  /**
   * Lookups do not depend on each other, so if one throws part-way, the earlier activity fields
   * are already set and the later ones stay null.
   */
  public SingleRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // circleprogress must be a CircleSeekBar or a subclass in the layout; this binding gives it no
    // click listener.
    target.circleSeekBar = Utils.findRequiredViewAsType(source, R.id.circleprogress, "field 'circleSeekBar'", CircleSeekBar.class);
    // findRequiredView checks only that the id exists and castView then checks the class; both put
    // the quoted description into their error message.
    view = Utils.findRequiredView(source, R.id.img_less, "field 'imgLess' and method 'onViewClicked'");
    target.imgLess = Utils.castView(view, R.id.img_less, "field 'imgLess'", ImageView.class);
    viewImgLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    viewImgAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quick, "field 'ivQuick' and method 'onViewClicked'");
    target.ivQuick = Utils.castView(view, R.id.iv_quick, "field 'ivQuick'", ImageView.class);
    viewIvQuick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_norm, "field 'ivNorm' and method 'onViewClicked'");
    target.ivNorm = Utils.castView(view, R.id.iv_norm, "field 'ivNorm'", ImageView.class);
    viewIvNorm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_econ, "field 'ivEcon' and method 'onViewClicked'");
    target.ivEcon = Utils.castView(view, R.id.iv_econ, "field 'ivEcon'", ImageView.class);
    viewIvEcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_power, "field 'imgPower' and method 'onViewClicked'");
    target.imgPower = Utils.castView(view, R.id.img_power, "field 'imgPower'", ImageView.class);
    viewImgPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttery_change, "field 'llButteryChange' and method 'onViewClicked'");
    target.llButteryChange = Utils.castView(view, R.id.ll_buttery_change, "field 'llButteryChange'", LinearLayout.class);
    viewLlButteryChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These display views become fields only and get no listeners from this binding.
    target.ivButteryState = Utils.findRequiredViewAsType(source, R.id.iv_buttery_state, "field 'ivButteryState'", ImageView.class);
    target.imgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'imgTip'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemperature'", TextView.class);
    target.tvSetTemperature = Utils.findRequiredViewAsType(source, R.id.tv_set_temp, "field 'tvSetTemperature'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_control_bulethooth, "field 'imgControlBulethooth' and method 'onViewClicked'");
    target.imgControlBulethooth = Utils.castView(view, R.id.img_control_bulethooth, "field 'imgControlBulethooth'", ImageView.class);
    viewImgControlBulethooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_settings gets a listener but no field, so onViewClicked can only tell it apart by its id.
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onViewClicked'");
    viewTvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here the switch is both a field and a click target, so a tap on it reaches onViewClicked
    // with R.id.v_switch.
    view = Utils.findRequiredView(source, R.id.v_switch, "field 'vSwitch' and method 'onViewClicked'");
    target.vSwitch = Utils.castView(view, R.id.v_switch, "field 'vSwitch'", Switch.class);
    viewVSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The guard makes a second call throw IllegalStateException instead of failing on an
   * already-nulled view field.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these lets the views be collected while the activity object lives on; activity code
    // that runs afterwards sees null in each one.
    target.circleSeekBar = null;
    target.imgLess = null;
    target.imgAdd = null;
    target.ivQuick = null;
    target.ivNorm = null;
    target.ivEcon = null;
    target.imgPower = null;
    target.llButteryChange = null;
    target.ivButteryState = null;
    target.imgTip = null;
    target.tvTemperature = null;
    target.tvSetTemperature = null;
    target.tvSpeed = null;
    target.imgControlBulethooth = null;
    target.vSwitch = null;

    // The binding's own view fields are used here because the activity fields were just nulled;
    // removing each listener also drops the activity it captured.
    viewImgLess.setOnClickListener(null);
    viewImgLess = null;
    viewImgAdd.setOnClickListener(null);
    viewImgAdd = null;
    viewIvQuick.setOnClickListener(null);
    viewIvQuick = null;
    viewIvNorm.setOnClickListener(null);
    viewIvNorm = null;
    viewIvEcon.setOnClickListener(null);
    viewIvEcon = null;
    viewImgPower.setOnClickListener(null);
    viewImgPower = null;
    viewLlButteryChange.setOnClickListener(null);
    viewLlButteryChange = null;
    viewImgControlBulethooth.setOnClickListener(null);
    viewImgControlBulethooth = null;
    viewVSwitch.setOnClickListener(null);
    viewVSwitch = null;
    viewTvSettings.setOnClickListener(null);
    viewTvSettings = null;

    // Clearing target last is what makes the guard at the top reject a repeat call.
    this.target = null;
  }
}
