/*
 * Puts the views of a DoubleRoomActivity layout into the activity's fields and sends eleven
 * clickable views to its onViewClicked handler. The constructor finds each view by id in source
 * and checks it against the field's widget class. It also keeps each clickable view in a private
 * field of this binding and attaches a debouncing listener to it. unbind undoes this: it nulls
 * every activity field it set, detaches each listener through the private view fields, and clears
 * target, so a second call throws.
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
 * T lets the binding fill a DoubleRoomActivity or a subclass; target stays non-null from
 * construction until unbind, and unbind relies on that to detect a repeat call.
 */
public class DoubleRoomActivity_ViewBinding<T extends DoubleRoomActivity> implements Unbinder {
  protected T target;

  /**
   * The private view fields let unbind reach each clickable view after the matching activity field
   * has been nulled; viewTvSettings has no activity field at all, so it is the only reference this
   * binding has to that view.
   */
  private View viewImgLeftLess;

  private View viewImgLeftAdd;

  private View viewImgRightLess;

  private View viewImgRightAdd;

  private View viewIvQuick;

  private View viewIvNorm;

  private View viewIvEcon;

  private View viewLlButteryChange;

  private View viewImgControlBulethooth;

  private View viewImgPower;

  private View viewTvSettings;

  /**
   * Lookups do not depend on each other, so order matters only for which activity fields are
   * already set if one lookup throws part-way and leaves the rest null.
   */
  public DoubleRoomActivity_ViewBinding(final T target, View source) {
    // Stored for unbind only; the anonymous listeners capture the final parameter instead, so they
    // keep the activity reachable until they are detached.
    this.target = target;

    View view;
    // findRequiredView only checks that the id exists and castView then checks the class, which is
    // why clickable views take two calls while plain fields use findRequiredViewAsType in one.
    view = Utils.findRequiredView(source, R.id.img_left_less, "field 'imgLeftLess' and method 'onViewClicked'");
    target.imgLeftLess = Utils.castView(view, R.id.img_left_less, "field 'imgLeftLess'", ImageView.class);
    viewImgLeftLess = view;
    // All eleven clickable views share one handler, so onViewClicked must branch on the view id. The
    // debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLeftSetTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_set_temp, "field 'tvLeftSetTemp'", TextView.class);
    // The layout must declare this id as a CircleSeekBar or a subclass, or the cast inside the
    // call throws.
    target.leftCircleProgress = Utils.findRequiredViewAsType(source, R.id.left_circleprogress, "field 'leftCircleProgress'", CircleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.img_left_add, "field 'imgLeftAdd' and method 'onViewClicked'");
    target.imgLeftAdd = Utils.castView(view, R.id.img_left_add, "field 'imgLeftAdd'", ImageView.class);
    viewImgLeftAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right_less, "field 'imgRightLess' and method 'onViewClicked'");
    target.imgRightLess = Utils.castView(view, R.id.img_right_less, "field 'imgRightLess'", ImageView.class);
    viewImgRightLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRightSetTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_set_temp, "field 'tvRightSetTemp'", TextView.class);
    target.rightCircleProgress = Utils.findRequiredViewAsType(source, R.id.right_circleprogress, "field 'rightCircleProgress'", CircleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.img_right_add, "field 'imgRightAdd' and method 'onViewClicked'");
    target.imgRightAdd = Utils.castView(view, R.id.img_right_add, "field 'imgRightAdd'", ImageView.class);
    viewImgRightAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivButteryState = Utils.findRequiredViewAsType(source, R.id.iv_buttery_state, "field 'ivButteryState'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.img_control_bulethooth, "field 'imgControlBulethooth' and method 'onViewClicked'");
    target.imgControlBulethooth = Utils.castView(view, R.id.img_control_bulethooth, "field 'imgControlBulethooth'", ImageView.class);
    viewImgControlBulethooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_settings gets a listener but no activity field, so onViewClicked can only tell it apart
    // by its id, and the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'onViewClicked'");
    viewTvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_power, "field 'imgPower' and method 'onViewClicked'");
    target.imgPower = Utils.castView(view, R.id.img_power, "field 'imgPower'", ImageView.class);
    viewImgPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgLeftTip = Utils.findRequiredViewAsType(source, R.id.img_left_tip, "field 'imgLeftTip'", ImageView.class);
    target.imgRightTip = Utils.findRequiredViewAsType(source, R.id.img_right_tip, "field 'imgRightTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_buttery_change, "field 'llButteryChange' and method 'onViewClicked'");
    target.llButteryChange = Utils.castView(view, R.id.ll_buttery_change, "field 'llButteryChange'", LinearLayout.class);
    viewLlButteryChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    // vSwitch becomes a field but gets no click listener from this binding, unlike the other views
    // it stores as both field and listener target.
    target.vSwitch = Utils.findRequiredViewAsType(source, R.id.v_switch, "field 'vSwitch'", Switch.class);
  }

  /**
   * May run once per binding; the null check turns a repeat call into IllegalStateException before
   * any view field is touched.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the 21 activity fields lets the views be collected while the activity object lives
    // on; activity code that runs after unbind sees null in each of them.
    target.imgLeftLess = null;
    target.tvLeftSetTemp = null;
    target.leftCircleProgress = null;
    target.imgLeftAdd = null;
    target.imgRightLess = null;
    target.tvRightSetTemp = null;
    target.rightCircleProgress = null;
    target.imgRightAdd = null;
    target.ivButteryState = null;
    target.ivQuick = null;
    target.ivNorm = null;
    target.ivEcon = null;
    target.imgControlBulethooth = null;
    target.tvLeftTemp = null;
    target.tvRightTemp = null;
    target.imgPower = null;
    target.imgLeftTip = null;
    target.imgRightTip = null;
    target.llButteryChange = null;
    target.tvSpeed = null;
    target.vSwitch = null;

    // Listeners are removed through the binding's own view fields because the activity fields were
    // just nulled; each removed listener also drops the activity it captured.
    viewImgLeftLess.setOnClickListener(null);
    viewImgLeftLess = null;
    viewImgLeftAdd.setOnClickListener(null);
    viewImgLeftAdd = null;
    viewImgRightLess.setOnClickListener(null);
    viewImgRightLess = null;
    viewImgRightAdd.setOnClickListener(null);
    viewImgRightAdd = null;
    viewIvQuick.setOnClickListener(null);
    viewIvQuick = null;
    viewIvNorm.setOnClickListener(null);
    viewIvNorm = null;
    viewIvEcon.setOnClickListener(null);
    viewIvEcon = null;
    viewImgControlBulethooth.setOnClickListener(null);
    viewImgControlBulethooth = null;
    viewImgPower.setOnClickListener(null);
    viewImgPower = null;
    viewLlButteryChange.setOnClickListener(null);
    viewLlButteryChange = null;
    viewTvSettings.setOnClickListener(null);
    viewTvSettings = null;

    // Clearing target last is what makes the guard at the top reject a second call.
    this.target = null;
  }
}
