/*
 * Wires a SingleRoomSettingsActivity to its layout. The constructor looks up each view in source
 * by ID, stores it in the activity's field, and gives the tappable ones a listener that forwards
 * to target.onViewClicked. unbind undoes both. Each binding may be unbound once; a second call
 * throws.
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
 * Binds the views of SingleRoomSettingsActivity, from its @BindView fields, and routes its five
 * @OnClick views to target.onViewClicked.
 */
public class SingleRoomSettingsActivity_ViewBinding<T extends SingleRoomSettingsActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and the end of unbind nulls it, which is how
   * a second unbind is detected.
   */
  protected T target;

  /**
   * The views that carry click listeners are also kept here, apart from the target's fields, so
   * unbind can remove each listener even from a view with no field.
   */
  private View viewLlyBack;

  private View viewImgPower;

  private View viewTvUserMunual;

  private View viewLlyTemType;

  private View viewImgControlBulethooth;

  /**
   * Every lookup is required: if source lacks an ID, the call throws with the quoted text naming
   * the field or method. A layout change therefore fails at bind time rather than as a later null.
   */
  public SingleRoomSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_temp_type = Utils.findRequiredViewAsType(source, R.id.tv_temp_type, "field 'tv_temp_type'", TextView.class);
    // findRequiredView and then castView, rather than one typed lookup, because the same untyped
    // view is needed again to attach the click listener.
    view = Utils.findRequiredView(source, R.id.lly_back, "field 'llyBack' and method 'onViewClicked'");
    target.llyBack = Utils.castView(view, R.id.lly_back, "field 'llyBack'", LinearLayout.class);
    viewLlyBack = view;
    // All five listeners call the same target.onViewClicked with the tapped view, so that method
    // can tell them apart only by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTemType = Utils.findRequiredViewAsType(source, R.id.img_tem_status, "field 'ivTemType'", ImageView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_power, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.img_power, "field 'ivSwitch'", ImageView.class);
    viewImgPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dynamicChart1 = Utils.findRequiredViewAsType(source, R.id.line_chart01, "field 'dynamicChart1'", LineChart.class);
    target.dynamicChart2 = Utils.findRequiredViewAsType(source, R.id.line_chart02, "field 'dynamicChart2'", LineChart.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_munual, "field 'tvUserMunual' and method 'onViewClicked'");
    target.tvUserMunual = Utils.castView(view, R.id.tv_user_munual, "field 'tvUserMunual'", TextView.class);
    viewTvUserMunual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTemTitle = Utils.findRequiredViewAsType(source, R.id.tv_tem_title, "field 'tvTemTitle'", TextView.class);
    target.tvVolTitle = Utils.findRequiredViewAsType(source, R.id.tv_vol_title, "field 'tvVolTitle'", TextView.class);
    target.tvHoursOne = Utils.findRequiredViewAsType(source, R.id.tv_hours_01, "field 'tvHoursOne'", TextView.class);
    target.tvHoursTwo = Utils.findRequiredViewAsType(source, R.id.tv_hours_02, "field 'tvHoursTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_tem_type, "field 'lly_tem_type' and method 'onViewClicked'");
    target.lly_tem_type = Utils.castView(view, R.id.lly_tem_type, "field 'lly_tem_type'", LinearLayout.class);
    viewLlyTemType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_control_bulethooth has no field in the activity; the view is held only in
    // viewImgControlBulethooth so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_control_bulethooth, "method 'onViewClicked'");
    viewImgControlBulethooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind ends here, because the first one finishes by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields lets the views be released with the layout even if the
    // activity object lives on.
    target.tv_temp_type = null;
    target.llyBack = null;
    target.ivTemType = null;
    target.tvCountDown = null;
    target.ivSwitch = null;
    target.dynamicChart1 = null;
    target.dynamicChart2 = null;
    target.tvBluetooth = null;
    target.tvClose = null;
    target.tvUserMunual = null;
    target.tvTemTitle = null;
    target.tvVolTitle = null;
    target.tvHoursOne = null;
    target.tvHoursTwo = null;
    target.lly_tem_type = null;

    // Removing the listeners drops their hold on target, since each anonymous listener captures
    // it.
    viewLlyBack.setOnClickListener(null);
    viewLlyBack = null;
    viewImgPower.setOnClickListener(null);
    viewImgPower = null;
    viewTvUserMunual.setOnClickListener(null);
    viewTvUserMunual = null;
    viewLlyTemType.setOnClickListener(null);
    viewLlyTemType = null;
    viewImgControlBulethooth.setOnClickListener(null);
    viewImgControlBulethooth = null;

    this.target = null;
  }
}
