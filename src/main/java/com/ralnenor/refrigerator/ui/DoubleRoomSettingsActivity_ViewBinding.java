/*
 * Puts the views of a DoubleRoomSettingsActivity layout, including three LineChart views, into the
 * activity's fields, and sends five clickable views to its onViewClicked handler through
 * debouncing listeners. The constructor finds each view by id, checks its class, and also keeps
 * the clickable views in private fields of this binding. unbind nulls the nineteen activity
 * fields, detaches the five listeners through those private fields, and clears target. It may run
 * only once after construction.
 */
package com.ralnenor.refrigerator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.ralnenor.refrigerator.R;

/**
 * target is non-null from construction until unbind; the listeners capture the constructor
 * parameter rather than reading this field.
 */
public class DoubleRoomSettingsActivity_ViewBinding<T extends DoubleRoomSettingsActivity> implements Unbinder {
  protected T target;

  /**
   * These fields let unbind still reach each clickable view after the activity fields are nulled;
   * viewImgControlBulethooth is the only reference held to its view.
   */
  private View viewImgPower;

  private View viewLlyBack;

  private View viewTvUserMunual;

  private View viewLlyTemType;

  private View viewImgControlBulethooth;

  public DoubleRoomSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The layout must declare these ids as LineChart views from the charting library, or the class
    // check inside findRequiredViewAsType throws.
    target.dynamicChart1 = Utils.findRequiredViewAsType(source, R.id.dynamic_chart1, "field 'dynamicChart1'", LineChart.class);
    target.dynamicChart2 = Utils.findRequiredViewAsType(source, R.id.dynamic_chart2, "field 'dynamicChart2'", LineChart.class);
    target.dynamicChart3 = Utils.findRequiredViewAsType(source, R.id.dynamic_chart3, "field 'dynamicChart3'", LineChart.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.ivTemType = Utils.findRequiredViewAsType(source, R.id.iv_tem_type, "field 'ivTemType'", ImageView.class);
    // The power image id is stored in a field named ivSwitch, so onViewClicked receives
    // R.id.img_power for this view while the activity's code refers to it as ivSwitch.
    view = Utils.findRequiredView(source, R.id.img_power, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.img_power, "field 'ivSwitch'", ImageView.class);
    viewImgPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    viewLlyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTemTitle = Utils.findRequiredViewAsType(source, R.id.tv_tem_title, "field 'tvTemTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_munual, "field 'tvUserMunual' and method 'onViewClicked'");
    target.tvUserMunual = Utils.castView(view, R.id.tv_user_munual, "field 'tvUserMunual'", TextView.class);
    viewTvUserMunual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLeftBin = Utils.findRequiredViewAsType(source, R.id.tv_left_bin, "field 'tvLeftBin'", TextView.class);
    target.tvHoursOne = Utils.findRequiredViewAsType(source, R.id.tv_hours_one, "field 'tvHoursOne'", TextView.class);
    target.tvRightBin = Utils.findRequiredViewAsType(source, R.id.tv_right_bin, "field 'tvRightBin'", TextView.class);
    target.tvHoursTwo = Utils.findRequiredViewAsType(source, R.id.tv_hours_two, "field 'tvHoursTwo'", TextView.class);
    target.tvVolTitle = Utils.findRequiredViewAsType(source, R.id.tv_vol_title, "field 'tvVolTitle'", TextView.class);
    target.tvHoursThree = Utils.findRequiredViewAsType(source, R.id.tv_hours_three, "field 'tvHoursThree'", TextView.class);
    // lly_tem_type and tv_temp_type keep their snake_case names in both the assignment and the
    // quoted description, so a rename of those activity fields has to change both here.
    view = Utils.findRequiredView(source, R.id.lly_tem_type, "field 'lly_tem_type' and method 'onViewClicked'");
    target.lly_tem_type = Utils.castView(view, R.id.lly_tem_type, "field 'lly_tem_type'", LinearLayout.class);
    viewLlyTemType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_temp_type = Utils.findRequiredViewAsType(source, R.id.tv_temp_type, "field 'tv_temp_type'", TextView.class);
    // This view gets a listener but no activity field, so onViewClicked handles it by id alone.
    view = Utils.findRequiredView(source, R.id.img_control_bulethooth, "method 'onViewClicked'");
    viewImgControlBulethooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These are nulled before the listeners are removed, which is why the private view fields
    // below, not these, are used to reach the clickable views.
    target.dynamicChart1 = null;
    target.dynamicChart2 = null;
    target.dynamicChart3 = null;
    target.tvCountDown = null;
    target.tvBluetooth = null;
    target.ivTemType = null;
    target.ivSwitch = null;
    target.llyBack = null;
    target.tvClose = null;
    target.tvTemTitle = null;
    target.tvUserMunual = null;
    target.tvLeftBin = null;
    target.tvHoursOne = null;
    target.tvRightBin = null;
    target.tvHoursTwo = null;
    target.tvVolTitle = null;
    target.tvHoursThree = null;
    target.lly_tem_type = null;
    target.tv_temp_type = null;

    viewImgPower.setOnClickListener(null);
    viewImgPower = null;
    viewLlyBack.setOnClickListener(null);
    viewLlyBack = null;
    viewTvUserMunual.setOnClickListener(null);
    viewTvUserMunual = null;
    viewLlyTemType.setOnClickListener(null);
    viewLlyTemType = null;
    // Detaching each listener drops the activity reference it captured, so a view that outlives
    // the activity no longer keeps it reachable.
    viewImgControlBulethooth.setOnClickListener(null);
    viewImgControlBulethooth = null;

    this.target = null;
  }
}
