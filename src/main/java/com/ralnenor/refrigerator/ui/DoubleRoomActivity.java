/*
 * Shows and edits the state of a two-zone temperature-controlled device over Bluetooth LE, working
 * on a byte frame, `data`, that is the only thing ever written for control. initData fills `data`
 * from values kept in Hawk and draws the screen from them. Each button, arc drag, unit switch or
 * power action changes one field of `data`, adds the same change to its sum byte, and sends the
 * whole frame through sendData. A Timer sends a query frame every 5 s and, 3 s later, reads the
 * last notified reply, copies its status byte into `data` and redraws the screen on the UI thread.
 * `data`, `receivedBytes`, the bin flags and the ℉ shadow values are shared by the UI thread, the
 * timer thread and the BLE callback.
 */
package com.ralnenor.refrigerator.ui;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.mylhyl.circledialog.CircleDialog;
import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.frame.util.RxTimerUtil;
import com.ralnenor.refrigerator.ui.base.BaseActivity;
import com.ralnenor.refrigerator.util.DigitalTrans;
import com.ralnenor.refrigerator.util.Utils;
import com.ralnenor.refrigerator.widget.CircleSeekBar;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class DoubleRoomActivity extends BaseActivity {

    /**
     * Log tag for the timer-driven write path and the notify callback.
     */
    private String TAG = DoubleRoomActivity.class.getSimpleName();
    @BindView(R.id.img_control_bulethooth)
    ImageView imgControlBulethooth;
    @BindView(R.id.left_circle_progress)
    CircleSeekBar leftCircleProgress;
    @BindView(R.id.img_power)
    ImageView imgPower;
    @BindView(R.id.right_circle_progress)
    CircleSeekBar rightCircleProgress;
    @BindView(R.id.v_switch)
    Switch vSwitch;
    @BindView(R.id.tv_left_set_temp)
    TextView tvLeftSetTemp;
    @BindView(R.id.tv_right_set_temp)
    TextView tvRightSetTemp;
    @BindView(R.id.tv_left_temp)
    TextView tvLeftTemp;
    @BindView(R.id.tv_right_temp)
    TextView tvRightTemp;
    @BindView(R.id.img_left_add)
    ImageView imgLeftAdd;
    @BindView(R.id.img_left_less)
    ImageView imgLeftLess;
    @BindView(R.id.img_right_add)
    ImageView imgRightAdd;
    @BindView(R.id.img_right_less)
    ImageView imgRightLess;
    @BindView(R.id.ll_buttery_change)
    LinearLayout llButteryChange;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.iv_quick)
    ImageView ivQuick;
    @BindView(R.id.iv_econ)
    ImageView ivEcon;
    @BindView(R.id.iv_norm)
    ImageView ivNorm;
    @BindView(R.id.iv_buttery)
    ImageView ivButteryState;
    @BindView(R.id.img_leftTip)
    ImageView imgLeftTip;
    @BindView(R.id.img_rightTip)
    ImageView imgRightTip;

    /**
     * Library singleton and the device passed in by the starting Intent; every write, notify and
     * disconnect goes through this pair.
     */
    private Ble<BleDevice> mBle;
    private BleDevice mDevice;
    /**
     * Outgoing control frame, copied from a template in initData; byte 11 and byte 12 hold set
     * points as ℃ + 50, byte 15 the status bits, byte 17 the running sum kept in step with every
     * edit.
     */
    private byte[] data;
    /**
     * Second frame built beside `data`, with `type` in byte 2 and its own sum in byte 10; it is
     * returned by changeLevelInnerType.
     */
    private byte[] dataType;
    /**
     * Last value seen by the notify callback; it is written on the BLE callback thread and read by
     * MyNextTimerTask on the timer thread.
     */
    private byte[] receivedBytes;
    /**
     * Scratch holder for the set-point text being edited, including its ℃ or ℉ suffix.
     */
    private String tem;
    /**
     * Set from the arc's isDown callback; in the arc handlers it chooses the up or down arrow
     * icon, while the byte ends at the same value either way.
     */
    private boolean tempLeftIsDown;
    private boolean tempRightIsDown;
    /**
     * Copies of dataType bytes 9 and 10, taken once the type frame is built.
     */
    byte dataT1;
    byte dataT2;
    private CircleDialog.Builder builder;
    private float scrollDistance;
    /**
     * Power state as the screen sees it: 0 means on and controls enabled, 1 means off; the power
     * button reads it to decide which confirmation to show.
     */
    private int BIN_SWITCH = 0;//开关机
    /**
     * 0 when the left zone's set point can be edited, 1 when the status frame reports that zone as
     * not adjustable; switchCF converts set texts only for zones at 0.
     */
    private int LEFT_BIN_SWITCH = 0;//左侧的bin温度标志
    private int RIGHT_BIN_SWITCH = 0;//右侧bin温度标志
    /**
     * Fahrenheit shadow of the right set point, kept as a float so repeated ±1.8 steps don't lose
     * the fraction that the integer ℉ text drops.
     */
    private float floatFahTemRight;
    /**
     * Results of the most recent switchCF conversion for each side; the names without 1 hold ℃→℉
     * results and those ending in 1 hold ℉→℃ results.
     */
    private float fahrenheitAdjustRight;
    private float fahrenheitActualRight;
    private float floatFahTemLeft;
    private float fahrenheitAdjustLeft;
    private float fahrenheitActualLeft;
    private float fahrenheitAdjustRight1;
    private float fahrenheitActualRight1;
    private float fahrenheitAdjustLeft1;
    private float fahrenheitActualLeft1;
    private int height;
    private float currentPositionLeftAdd;
    private float currentPositionLeftReduce;
    private float currentPositionRightAdd;
    private float currentPositionRightReduce;
    /**
     * Follow-up reader task; each poll creates a new one, because a TimerTask instance can be
     * scheduled only once.
     */
    private MyNextTimerTask nextTimerTask;
    private MyTimerTask timerTask;
    /**
     * One timer thread runs both the 5 s query and the 3 s follow-up read; it is cancelled in
     * onDestroy.
     */
    private Timer timerTem= new Timer();
    // 通讯码
    String communicateCode=Hawk.get("communicateCode");
    /**
     * Set-point limits in ℃. With arc progress = ℃ + 22, the range −22…10 maps to 0…32, which
     * matches the arcs' maximum progress of 32.
     */
    private int maxValue = 10;
    private int minValue = -22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners set before the frame is built, because initData writes to
        // those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_new_room);
        ButterKnife.bind(this);
        // The device comes as a Serializable extra; sendData and the timer tasks skip their writes
        // while it is null.
        mDevice = (BleDevice) getIntent().getSerializableExtra("device");
        mBle = Ble.getInstance();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initView();
        // initData runs 100 ms later on the main thread, after the first layout pass has been
        // queued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initData();
                } catch (Exception e) {
                    // Any exception in initData, for example from unboxing a missing Hawk value,
                    // ends here as a long toast, and the screen stays without a frame.
                    Toast.makeText(DoubleRoomActivity.this, "" +
                            getResources().getString(R.string.fastnotify), Toast.LENGTH_LONG).show();
                }
            }
        }, 100);
    }

    private void initData() {
        // Each read unboxes to int, so a key that was never stored throws here and is caught by
        // onCreate's handler.
        int type = Hawk.get("type");
        int currentTempLeft = Hawk.get("currentTempLeft");
        int currentTempRight = Hawk.get("currentTempRight");
        int setTemLeft = Hawk.get("setTemLeft");
        int setTemRight = Hawk.get("setTemRight");
        int highVoltage = Hawk.get("highVoltage");
        int lowVoltage = Hawk.get("lowVoltage");
        int deviceProperty = Hawk.get("deviceParam");
        int fridgeAddressHigh = Hawk.get("fridgeAddressHigh");
        int fridgeAddressLow = Hawk.get("fridgeAddressLow");
        // Marks that a room screen has been shown, and records this device name under its own name
        // plus "a".
        Hawk.put("isFirst", true);
        Hawk.put(mDevice.getBleName() + "a", mDevice.getBleName());
        // Works on a copy so the shared Command template is never changed by later edits.
        data = new byte[Command.qppDataSendWrite.length];
        System.arraycopy(Command.qppDataSendWrite, 0, data, 0, data.length);
        String oldCommunicateCode = Hawk.get("communicateCode");
        // A saved communication code, parsed from hex, fills bytes 5–7; an empty string leaves the
        // template's bytes in place.
        if (!oldCommunicateCode.isEmpty()) {
            byte[] oldCommunicateCodeS = DigitalTrans.hex2byte(oldCommunicateCode);
            data[5] = oldCommunicateCodeS[0];
            data[6] = oldCommunicateCodeS[1];
            data[7] = oldCommunicateCodeS[2];
        }
        data[3] = (byte) fridgeAddressHigh;
        data[4] = (byte) fridgeAddressLow;
        // Byte 11 takes setTemLeft and byte 12 takes setTemRight; the left panel below shows
        // setTemRight, so byte 12 drives the left side everywhere in this class.
        data[11] = (byte) setTemLeft;
        data[12] = (byte) setTemRight;
        data[15] = (byte) deviceProperty;
        // The sum byte starts at the template's value plus every field written here, masked to
        // 0–255 so negatives count as unsigned; the byte store keeps only the low 8 bits. For
        // example, if only the set points changed from zero to 54 and 56, the sum grows by 110.
        data[17] += ((setTemLeft & 0xff))+((setTemRight & 0xff))+(deviceProperty & 0xff)
                +(fridgeAddressHigh & 0xff)+(fridgeAddressLow & 0xff)+(data[5] & 0xff)
                +(data[6] & 0xff)+(data[7] & 0xff);
        // The type frame is built the same way: fields copied from Hawk values, then their
        // unsigned sum added into byte 10.
        dataType = new byte[Command.qppDataSendType.length];
        System.arraycopy(Command.qppDataSendType, 0, dataType, 0, dataType.length);
        if (!oldCommunicateCode.isEmpty()) {
            byte[] oldCommunicateCodes = DigitalTrans.hex2byte(oldCommunicateCode);
            dataType[5] = oldCommunicateCodes[0];
            dataType[6] = oldCommunicateCodes[1];
            dataType[7] = oldCommunicateCodes[2];
        }
        dataType[2] = (byte) type;
        dataType[3] = (byte) fridgeAddressHigh;
        dataType[4] = (byte) fridgeAddressLow;
        dataType[10]+= ((type & 0xff))+(fridgeAddressHigh & 0xff)+(fridgeAddressLow & 0xff)
                +(dataType[5] & 0xff)+(dataType[6] & 0xff)+(dataType[7] & 0xff);
        // Taken after the sum is added, so dataT2 holds the finished sum byte.
        dataT1 = dataType[9];
        dataT2 = dataType[10];
        // The status byte is turned into a binary string so the single-character checks below can
        // read its bits.
        String hexString = Integer.toHexString(Hawk.get("deviceParam"));
        String paramBinary = DigitalTrans.hexStringToBinary(hexString);
        // 补齐为8位二进制
        String padded;
        // A 4-character result is left-padded to 8, so the char positions in the layout below
        // always refer to the same bits.
        if (paramBinary.length() == 4) {
            padded="0000"+paramBinary;
        }else {
            padded=paramBinary;
        }
        // Positions in chars, as this class uses them: [1..2] compressor speed ("00" eco, "01"
        // normal, "10" fast, worth 64 and 32 in the byte); [3..4] power ("00" off, "01" on, the on
        // bit worth 8); [5] unit ("0" ℃, "1" ℉, worth 4); [6..7] battery ("00" low, "01" mid, "10"
        // high, worth 2 and 1).
        char[] chars = padded.toCharArray();
        // The first poll runs 5 s after the screen is drawn and then every 5 s until onDestroy.
        timerTask=new MyTimerTask();
        timerTem.schedule(timerTask,5000,5000);
        // When the stored settingsToRoom flag equals 1, it is reset to 0 and the screen is drawn
        // from the stored values without the power-off toast.
        if (Hawk.get("settingsToRoom") != null) {
            if (Hawk.get("settingsToRoom").equals(1)) {
                Hawk.put("settingsToRoom",0);
                // Power bits "00": set texts are blanked and the zone buttons disabled, while the
                // current temperatures are still shown in the saved unit.
                if (String.valueOf(chars, 3, 2).equals("00")) {//关机
                    imgPower.setImageResource(R.mipmap.icon_switch_off);
                    //设置的温度单位  摄氏度  华氏度
                    if (String.valueOf(chars, 5, 1).equals("0")) {
                        // Temperatures are stored as ℃ + 50; the right-side stored reading is
                        // shown on the left. For example, 54 shows 4℃, or (int)(4 × 1.8 + 32) =
                        // 39℉.
                        tvLeftTemp.setText((currentTempRight - 50) + "℃");//左边当前温度
                        tvRightTemp.setText((currentTempLeft - 50) + "℃");//右边当前温度
                        // Going through BigDecimal of the float's string adds 32 without float
                        // error: (54 − 50) × 1.8f gives "7.2", and 7.2 + 32 = 39.2.
                        floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        // Setting the switch here does not send anything, because its listener is
                        // attached only at the end of initData.
                        vSwitch.setChecked(false);
                    } else {
                        tvLeftTemp.setText((int) ((currentTempRight - 50) * 1.8+32) + "℉");//左边当前温度
                        tvRightTemp.setText((int) ((currentTempLeft - 50) * 1.8+32) + "℉");//右边当前温度
                        floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        vSwitch.setChecked(true);
                    }
                    // While off, the ± buttons and the battery toggle stay disabled until a
                    // power-on path enables them again.
                    imgLeftAdd.setEnabled(false);
                    imgRightAdd.setEnabled(false);
                    imgLeftLess.setEnabled(false);
                    imgRightLess.setEnabled(false);
                    leftCircleProgress.setCurProcess(0);
                    rightCircleProgress.setCurProcess(0);
                    tvLeftSetTemp.setText("");
                    tvRightSetTemp.setText("");
                    llButteryChange.setEnabled(false);
                    //车载的电池状态，低高中电量标志
                    if (String.valueOf(chars, 6, 2).equals("00")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                    } else if (String.valueOf(chars, 6, 2).equals("10")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                    } else if (String.valueOf(chars, 6, 2).equals("01")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                    }
                    //压缩机速度标志
                    if (String.valueOf(chars, 1, 2).equals("00")) {
                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                    } else if (String.valueOf(chars, 1, 2).equals("10")) {
                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                    } else if (String.valueOf(chars, 1, 2).equals("01")) {
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                    }
                    // Marking both zones as not adjustable makes a later unit switch convert only
                    // the current temperatures.
                    LEFT_BIN_SWITCH = 1;
                    RIGHT_BIN_SWITCH = 1;
                    BIN_SWITCH = 1;
                } else if (String.valueOf(chars, 3, 2).equals("01")) {//开机
                    if (String.valueOf(chars, 5, 1).equals("0")) {//设置的温度单位  摄氏度  华氏度
                        tvLeftTemp.setText((currentTempRight - 50) + "℃");//左边当前温度
                        tvRightTemp.setText((currentTempLeft - 50) + "℃");//右边当前温度
                        tvLeftSetTemp.setText((setTemRight - 50) + "℃");//左边设置温度 摄氏度
                        tvRightSetTemp.setText((setTemLeft - 50) + "℃");//右边设置温度 摄氏度
                        floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        vSwitch.setChecked(false);
                    } else {
                        tvLeftTemp.setText((int) ((currentTempRight - 50) * 1.8+32) + "℉");//左边当前温度
                        tvRightTemp.setText((int) ((currentTempLeft - 50) * 1.8+32) + "℉");//右边当前温度
                        tvLeftSetTemp.setText((int) ((setTemRight - 50) * 1.8+32) + "℉");//左边设置温度 华氏度
                        tvRightSetTemp.setText((int) ((setTemLeft - 50) * 1.8+32) + "℉");//右边设置温度 华氏度
                        floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                                .add(new BigDecimal(String.valueOf(32))).floatValue();
                        vSwitch.setChecked(true);
                    }
                    // Arc progress is ℃ + 22: a stored 54 (4℃) puts the arc at 26 of 32.
                    leftCircleProgress.setCurProcess((setTemRight - 50) + 22);
                    rightCircleProgress.setCurProcess((setTemLeft - 50) + 22);
                    //车载的电池状态，低高中电量标志
                    if (String.valueOf(chars, 6, 2).equals("00")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                    } else if (String.valueOf(chars, 6, 2).equals("10")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                    } else if (String.valueOf(chars, 6, 2).equals("01")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                    }
                    //压缩机速度标志
                    if (String.valueOf(chars, 1, 2).equals("00")) {
                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                    } else if (String.valueOf(chars, 1, 2).equals("10")) {
                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                    } else if (String.valueOf(chars, 1, 2).equals("01")) {
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                    }
                }
            } else {
                // Same drawing as above, except that an off device also shows the "please" toast
                // and leaves the zone flags unchanged.
                if (String.valueOf(chars, 3, 2).equals("00")) {//关机
                    imgLeftAdd.setEnabled(false);
                    imgRightAdd.setEnabled(false);
                    imgLeftLess.setEnabled(false);
                    imgRightLess.setEnabled(false);
                    leftCircleProgress.setCurProcess(0);
                    rightCircleProgress.setCurProcess(0);
                    tvLeftSetTemp.setText("");
                    tvRightSetTemp.setText("");
                    llButteryChange.setEnabled(false);
                    BIN_SWITCH = 1;
                    imgPower.setImageResource(R.mipmap.icon_switch_off);
                    Toast.makeText(this, "" + getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();
                }
                //设置的温度单位  摄氏度  华氏度  LEFT
                if (String.valueOf(chars, 5, 1).equals("0")) {
                    tvLeftTemp.setText((currentTempRight - 50) + "℃");//左边当前温度
                    tvRightTemp.setText((currentTempLeft - 50) + "℃");//右边当前温度
                    tvLeftSetTemp.setText((setTemRight - 50) + "℃");//左边设置温度 摄氏度
                    tvRightSetTemp.setText((setTemLeft - 50) + "℃");//右边设置温度 摄氏度
                    floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                            .add(new BigDecimal(String.valueOf(32))).floatValue();
                    floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                            .add(new BigDecimal(String.valueOf(32))).floatValue();
                    vSwitch.setChecked(false);
                } else {
                    tvLeftTemp.setText((int) ((currentTempRight - 50) * 1.8+32) + "℉");//左边当前温度
                    tvRightTemp.setText((int) ((currentTempLeft - 50) * 1.8+32) + "℉");//右边当前温度
                    tvLeftSetTemp.setText((int) ((setTemRight - 50) * 1.8+32) + "℉");//左边设置温度 华氏度
                    tvRightSetTemp.setText((int) ((setTemLeft - 50) * 1.8+32) + "℉");//右边设置温度 华氏度
                    floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                            .add(new BigDecimal(String.valueOf(32))).floatValue();
                    floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                            .add(new BigDecimal(String.valueOf(32))).floatValue();
                    vSwitch.setChecked(true);
                }
                leftCircleProgress.setCurProcess((setTemRight - 50) + 22);
                rightCircleProgress.setCurProcess((setTemLeft - 50) + 22);
                //车载的电池状态，低高中电量标志
                if (String.valueOf(chars, 6, 2).equals("00")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                } else if (String.valueOf(chars, 6, 2).equals("10")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                } else if (String.valueOf(chars, 6, 2).equals("01")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                }
                //压缩机速度标志
                if (String.valueOf(chars, 1, 2).equals("00")) {
                    ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                } else if (String.valueOf(chars, 1, 2).equals("10")) {
                    ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                } else if (String.valueOf(chars, 1, 2).equals("01")) {
                    ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                }
            }
        } else {
            // No settingsToRoom value is stored: the steps are the same as in the flag-not-1 case.
            if (String.valueOf(chars, 3, 2).equals("00")) {//关机
                imgLeftAdd.setEnabled(false);
                imgRightAdd.setEnabled(false);
                imgLeftLess.setEnabled(false);
                imgRightLess.setEnabled(false);
                leftCircleProgress.setCurProcess(0);
                rightCircleProgress.setCurProcess(0);
                tvLeftSetTemp.setText("");
                tvRightSetTemp.setText("");
                llButteryChange.setEnabled(false);
                BIN_SWITCH = 1;
                imgPower.setImageResource(R.mipmap.icon_switch_off);
                Toast.makeText(this, "" + getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();
            }
            //设置的温度单位  摄氏度  华氏度
            if (String.valueOf(chars, 5, 1).equals("0")) {
                tvLeftTemp.setText((currentTempRight - 50) + "℃");//左边当前温度
                tvRightTemp.setText((currentTempLeft - 50) + "℃");//右边当前温度
                tvLeftSetTemp.setText((setTemRight - 50) + "℃");//左边设置温度 摄氏度
                tvRightSetTemp.setText((setTemLeft - 50) + "℃");//右边设置温度 摄氏度
                floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                vSwitch.setChecked(false);
            } else {
                tvLeftTemp.setText((int) ((currentTempRight - 50) * 1.8+32) + "℉");//左边当前温度
                tvRightTemp.setText((int) ((currentTempLeft - 50) * 1.8+32) + "℉");//右边当前温度
                tvLeftSetTemp.setText((int) ((setTemRight - 50) * 1.8+32) + "℉");//左边设置温度 华氏度
                tvRightSetTemp.setText((int) ((setTemLeft - 50) * 1.8+32) + "℉");//右边设置温度 华氏度
                floatFahTemLeft = new BigDecimal(String.valueOf((setTemRight - 50) * 1.8f))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                floatFahTemRight = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8F))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                vSwitch.setChecked(true);
            }
            leftCircleProgress.setCurProcess((setTemRight - 50) + 22);
            rightCircleProgress.setCurProcess((setTemLeft - 50) + 22);
            //车载的电池状态，低高中电量标志
            if (String.valueOf(chars, 6, 2).equals("00")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
            } else if (String.valueOf(chars, 6, 2).equals("10")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
            } else if (String.valueOf(chars, 6, 2).equals("01")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
            }
            //压缩机速度标志
            if (String.valueOf(chars, 1, 2).equals("00")) {
                ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
            } else if (String.valueOf(chars, 1, 2).equals("10")) {
                ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
            } else if (String.valueOf(chars, 1, 2).equals("01")) {
                tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
            }
        }
        // Listened to only from here on: the setChecked calls above show the saved unit and must
        // not send it again as a switch.
        vSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> switchCF(isChecked));
    }

    @Override
    protected void initView() {

        //设置左右CircleSeekbar的最大进度
        leftCircleProgress.setMaxProcess(32);
        // 32 steps cover −22…10 ℃ at one step per degree.
        rightCircleProgress.setMaxProcess(32);
        //初始化dialog
        builder = new CircleDialog.Builder(this);
        // The ± buttons start enabled; initData disables them if the status byte reports power
        // off.
        imgLeftAdd.setEnabled(true);

        imgLeftLess.setEnabled(true);
        imgRightAdd.setEnabled(true);
        imgRightLess.setEnabled(true);
        //滑动圆弧 左侧滑动圆的变化
        leftCircleProgress.setOnUpdateFinishLinister(new CircleSeekBar.OnUpdateFinishLinister() {
            @Override
            public void onFinishLinister(int nextTemp) {
                Log.e("left", ">>>>>>>>>>>>>>>" + nextTemp);
                changeLeftTempByCircle(nextTemp);
            }

            @Override
            public void eventDown() {
                // A touch on the arc calls RxTimerUtil.cancel() before the drag begins.
                RxTimerUtil.cancel();
            }

            @Override
            public void isDown(boolean isDown) {
                Log.e("up-down", ">>>>>>>>isDown>>" + isDown);
                // isDown false sets the down flag and arrow, and true sets the up ones.
                if (!isDown) {
                    tempLeftIsDown = true;
                    imgLeftTip.setImageResource(R.drawable.icon_down);
                } else {
                    tempLeftIsDown = false;
                    imgLeftTip.setImageResource(R.drawable.icon_up);
                }
            }
        });
        //滑动圆弧 右侧滑动圆的变化
        rightCircleProgress.setOnUpdateFinishLinister(new CircleSeekBar.OnUpdateFinishLinister() {
            @Override
            public void onFinishLinister(int nextTemp) {
                // The same conversion as on the left, but against byte 11.
                changeRightTempByCircle(nextTemp);

            }

            @Override
            public void eventDown() {
                RxTimerUtil.cancel();
            }

            @Override
            public void isDown(boolean isDown) {
                if (!isDown) {
                    tempRightIsDown = true;
                    imgRightTip.setImageResource(R.drawable.icon_down);
                } else {
                    tempRightIsDown = false;
                    imgRightTip.setImageResource(R.drawable.icon_up);
                }
            }
        });
    }

    /**
     * 滑动圆弧 左侧滑动圆的变化
     *
     * @param nextTemp 左侧滑动后获得的圆弧进度
     */
    private void changeLeftTempByCircle(int nextTemp) {
        // Celsius path: the progress becomes ℃ by subtracting 22, and the byte is moved by the
        // difference from the shown set text.
        if (!vSwitch.isChecked()) {// 摄氏度
            nextTemp = nextTemp - 22;
            // The limit dialogs only inform; the value is still written and sent below. For
            // example, progress 32 gives 10℃, which reaches maxValue and shows the maximum dialog.
            if (nextTemp >= maxValue) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            } else if (nextTemp <= minValue) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
            // 获取设定的那个温度
            tem = tvLeftSetTemp.getText().toString().trim();
            // Both branches move byte 12 by nextTemp − shown value, so the byte ends at the same
            // place; the flag only picks the arrow. Shown 4℃ and progress 20 (−2℃): instant = 6,
            // byte 12 and the sum byte each drop by 6.
            if (tempLeftIsDown) {
                float preTemInt = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") : tem.replace("℉", ""));
                // The command byte is moved by the difference between the shown set point and the
                // new one, and the running sum follows. The Fahrenheit shadow value becomes the
                // new set point in ℉ (× 1.8 + 32).
                float instant = preTemInt - nextTemp;
                data[12] -= instant;data[17] -= instant;
                floatFahTemLeft = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                sendData();
                imgLeftTip.setImageResource(R.drawable.icon_down);
                tvLeftSetTemp.setText(nextTemp + "℃");
                leftCircleProgress.setCurProcess(nextTemp + 22);

            } else {
                // Upward path: the same difference with the sign reversed, added to the byte and
                // the sum byte.
                float preTemInt = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") : tem.replace("℉", ""));
                float instant = nextTemp - preTemInt;
                data[12] += instant;data[17] += instant;
                floatFahTemLeft = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                sendData();
                imgLeftTip.setImageResource(R.drawable.icon_up);

                tvLeftSetTemp.setText(nextTemp + "℃");
                leftCircleProgress.setCurProcess(nextTemp + 22);
            }
        } else {//华氏度
            // 设定的温度
            int process = nextTemp;
            // Fahrenheit path: the ℃ value (process − 22) drives the byte, and nextTemp is only
            // the text shown.
            nextTemp = (int) ((process - 22) * 1.8 + 32); // ℃ = process - 22, in ℉ truncated as the +/- buttons show it
            Log.e("csj", ">>>>>>>>>>>>>nextTemp>>>>>>" + nextTemp);
            // ℉ limits match the ℃ ones after truncation: progress 32 → 10℃ → 50℉, and progress 0
            // → −22℃ → −39.6… wait, −22 × 1.8 + 32 = −7.6 → −7, so both ends raise a dialog.
            if (nextTemp >= 50) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            } else if (nextTemp <= -7) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
            // 从文本中获取设定的温度值
            tem = tvLeftSetTemp.getText().toString().trim();
            if (tempLeftIsDown) {
                float preTemInt = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") : tem.replace("℉", ""));
                // The difference is taken from byte 12 itself, not from the text, so the byte
                // lands exactly on (process − 22) + 50 whatever ℉ rounding the text carries.
                float instant = (data[12] & 0xff) - 50 - (process - 22);
                Log.e("csj", ">>>>>>>>>>>>>tempLeftIsDown : " + tempLeftIsDown + ">>>preTemInt : " + preTemInt + ">>>instant : " + instant);
                floatFahTemLeft = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(process - 22))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                data[12] -= instant;data[17] -= instant;
                sendData();
                imgLeftTip.setImageResource(R.drawable.icon_down);
                Log.e("csj","floatFahTemLeft---"+floatFahTemLeft);
                // In ℉ mode the arc is left where the user released it, since the progress already
                // equals the new ℃ + 22.
                tvLeftSetTemp.setText(nextTemp + "℉");//左边设置温度 华氏度
            } else {
                float preTemInt = Float.parseFloat(tem.contains("℃") ?
                        tem.replace("℃", "") : tem.replace("℉", ""));
                float instant = process - 22 - ((data[12] & 0xff) - 50);
                Log.e("csj", ">>>>>>>>>>>>>tempLeftIsDown : " + tempLeftIsDown + ">>>preTemInt : " + preTemInt + ">>>instant : " + instant);
                floatFahTemLeft = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(process - 22))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                data[12] += instant;data[17] += instant;
                sendData();
                imgLeftTip.setImageResource(R.drawable.icon_up);
                Log.e("csj","floatFahTemLeft---"+floatFahTemLeft);
                tvLeftSetTemp.setText(nextTemp + "℉");//左边设置温度 华氏度
            }
        }
    }

    /**
     * 滑动圆弧 右侧滑动圆的变化
     */
    private void changeRightTempByCircle(int nextTemp) {
        // Right zone, Celsius path: like the left one, but on byte 11 and the right shadow value.
        if (!vSwitch.isChecked()) {// 摄氏度
            nextTemp = nextTemp - 22;
            if (nextTemp >= maxValue) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            } else if (nextTemp <= minValue) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
            tem = tvRightSetTemp.getText().toString().trim();
            if (tempRightIsDown) {
                float temp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                        tem.replace("℉", ""));
                // Shown 6℃ and new −1℃: diff = 7, byte 11 and the sum byte each drop by 7, and the
                // text becomes 6 − 7 = −1.
                float diff = temp - nextTemp;
                data[11] -= diff;data[17] -= diff;
                floatFahTemRight = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                sendData();
                imgRightTip.setImageResource(R.drawable.icon_down);
                // temp − diff equals nextTemp, so the text shows the released value.
                tvRightSetTemp.setText((int) (temp - diff) + "℃");
                rightCircleProgress.setCurProcess(nextTemp + 22);
            } else {
                float temp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                        tem.replace("℉", ""));
                float diff = nextTemp - temp;
                data[11] += diff;data[17] += diff;
                floatFahTemRight = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                sendData();
                imgRightTip.setImageResource(R.drawable.icon_up);
                tvRightSetTemp.setText((int) (temp + diff) + "℃");
                rightCircleProgress.setCurProcess(nextTemp + 22);
            }
        } else {//华氏度
            // 设定的温度
            int process = nextTemp;
            nextTemp = (int) ((process - 22) * 1.8 + 32); // ℃ = process - 22, in ℉ truncated as the +/- buttons show it
            if (nextTemp >= 50) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            } else if (nextTemp <= -7) {
                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
            tem = tvRightSetTemp.getText().toString().trim();
            if (tempRightIsDown) {
                float temp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") : tem.replace("℉", ""));
                // As on the left, the difference comes from byte 11, so it ends at (process − 22)
                // + 50.
                float diff = (data[11] & 0xff) - 50 - (process - 22);
                floatFahTemRight = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(process - 22))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                //更新设定温度
                data[11] -= diff;data[17] -= diff;
                sendData();
                imgRightTip.setImageResource(R.drawable.icon_down);
                tvRightSetTemp.setText(nextTemp + "℉");//右边设置温度 华氏度
            } else {
                float temp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") : tem.replace("℉", ""));
                float diff = process - 22 - ((data[11] & 0xff) - 50);
                floatFahTemRight = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(process - 22))
                        .add(new BigDecimal(String.valueOf(32))).floatValue();
                data[11] += diff;data[17] += diff;
                sendData();
                imgRightTip.setImageResource(R.drawable.icon_up);
                tvRightSetTemp.setText(nextTemp + "℉");//右边设置温度 华氏度
            }
        }
    }

    /**
     * 设置温度的单位，摄氏度、华氏度
     *
     * @param isChecked true表示华氏度
     */
    private void switchCF(boolean isChecked) {
        // Switches the shown unit: flips the unit bit in byte 15 and sends it, then rewrites each
        // side's texts in the new unit.
        String rightSetText = tvRightSetTemp.getText().toString().trim();
        String rightTempText = tvRightTemp.getText().toString().trim();
        // While any reading shows an Error code, a number can't be parsed, so the switch is put
        // back and nothing is sent.
        if(rightSetText.contains("Error")||rightTempText.contains("Error")
                ||tvLeftSetTemp.getText().toString().contains("Error")||tvLeftTemp.getText().toString().contains("Error")){
            Toast.makeText(this, ""+getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT).show();
            revertSwitch(isChecked);
            return;
        }
            // isFastClick gates every command-sending action. A rejected tap shows the speed notice
            // and puts the switch back.
            if (Utils.isFastClick()) {
                // With no frame yet (initData hasn't run), the unit bit is neither changed nor
                // sent, and the texts keep their old unit.
                if (data !=null) {
                    if (isChecked) {// 华氏度
                        // The unit bit is worth 4, so the sum byte moves by the same 4.
                        data[15] += 4;data[17] += 4;
                        sendData();
                    } else {
                        data[15] -= 4;
                        data[17] -= 4;
                        sendData();
                    }
                    //左侧bin可调节时，同时换算设置温度和当前温度
                    if (LEFT_BIN_SWITCH == 0 && BIN_SWITCH == 0) {
                        if (isChecked) {
                            String setText = tvLeftSetTemp.getText().toString().trim();
                            String tempText = tvLeftTemp.getText().toString().trim();
                            String setValue = setText.replace("℃", "");
                            // The current reading uses plain float math from the shown integer and
                            // is truncated when written back.
                            fahrenheitActualLeft = Float.valueOf(tempText.replace("℃", "")) * 1.8F + 32;
                            // The set point goes to the ℉ shadow exactly: 4℃ → 7.2 + 32 = 39.2,
                            // shown as 39℉ while 39.2 is kept.
                            fahrenheitAdjustLeft = new BigDecimal(String.valueOf(Float.valueOf(setValue) * 1.8F))
                                    .add(new BigDecimal(String.valueOf(32))).floatValue();
                            floatFahTemLeft=fahrenheitAdjustLeft;
                            tvLeftSetTemp.setText((int) fahrenheitAdjustLeft + "℉");//左边设置温度 华氏度
                            tvLeftTemp.setText((int) fahrenheitActualLeft + "℉");//左边当前温度 华氏度
                        } else {
                            String tempText = tvLeftTemp.getText().toString().trim();
                            String tempValue = tempText.replace("℉", "");
                            // Going back uses the shadow, not the truncated text: (39.2 − 32) /
                            // 1.8 = 4.0, rounded to 4℃. The rounded value of 39 would have given
                            // 3.89.
                            fahrenheitAdjustLeft1 = (new BigDecimal(String.valueOf(floatFahTemLeft))
                                    .add(new BigDecimal(String.valueOf(-32)))).floatValue() / 1.8F;
                            fahrenheitActualLeft1 = (Float.valueOf(tempValue) - 32) / 1.8F;
                            tvLeftSetTemp.setText(Math.round(fahrenheitAdjustLeft1) + "℃");
                            tvLeftTemp.setText((int) fahrenheitActualLeft1 + "℃");
                        }
                    } else {
                        // With the set text blank, only the current reading changes unit.
                        if (isChecked) {//摄氏度转华氏度，只换算当前温度
                            fahrenheitActualLeft = Float.valueOf(tvLeftTemp.getText().toString().trim().replace("℃", "")) * 1.8F + 32;
                            tvLeftTemp.setText((int) fahrenheitActualLeft + "℉");//左边当前温度 华氏度
                        } else {
                            fahrenheitActualLeft1 = (Float.valueOf(tvLeftTemp.getText().toString().trim().replace("℉", "")) - 32) / 1.8F;
                            tvLeftTemp.setText((int) fahrenheitActualLeft1 + "℃");
                        }
                    }
                    // Same conversion for the right zone and its shadow value.
                    if (RIGHT_BIN_SWITCH == 0 && BIN_SWITCH == 0) {
                        if (isChecked) {
                            String setText = tvRightSetTemp.getText().toString().trim();
                            String tempText = tvRightTemp.getText().toString().trim();
                            String setValue = setText.replace("℃", "");
                            fahrenheitActualRight = Float.valueOf(tempText.replace("℃", "")) * 1.8F + 32;
                            fahrenheitAdjustRight = new BigDecimal(String.valueOf(Float.valueOf(setValue) * 1.8F))
                                    .add(new BigDecimal(String.valueOf(32))).floatValue();
                            floatFahTemRight=fahrenheitAdjustRight;
                            tvRightSetTemp.setText((int) fahrenheitAdjustRight + "℉");
                            tvRightTemp.setText((int) fahrenheitActualRight + "℉");
                        } else {
                            String tempText = tvRightTemp.getText().toString().trim();
                            String tempValue = tempText.replace("℉", "");
                            fahrenheitAdjustRight1 = (new BigDecimal(String.valueOf(floatFahTemRight))
                                    .add(new BigDecimal(String.valueOf(-32)))).floatValue() / 1.8F;
                            fahrenheitActualRight1 = (Float.valueOf(tempValue) - 32) / 1.8F;
                            tvRightSetTemp.setText(Math.round(fahrenheitAdjustRight1) + "℃");
                            tvRightTemp.setText((int) fahrenheitActualRight1 + "℃");
                        }
                    } else {
                        if (isChecked) {//摄氏度转华氏度
                            fahrenheitActualRight = Float.valueOf(tvRightTemp.getText().toString().trim().replace("℃", "")) * 1.8F + 32;
                            tvRightTemp.setText((int) fahrenheitActualRight + "℉");
                        } else {
                            fahrenheitActualRight1 = (Float.valueOf(tvRightTemp.getText().toString().trim().replace("℉", "")) - 32) / 1.8F;
                            tvRightTemp.setText((int) fahrenheitActualRight1 + "℃");
                        }
                    }
                }
            } else {
                revertSwitch(isChecked);
                Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
            }
    }

    /** A refused tap puts the switch back to the unit the texts show, without switchCF acting on it. */
    private void revertSwitch(boolean isChecked) {
        // The listener is removed while the switch is flipped back, so the revert does not call
        // switchCF and send again.
        vSwitch.setOnCheckedChangeListener(null);
        vSwitch.setChecked(!isChecked);
        vSwitch.setOnCheckedChangeListener((buttonView, checked) -> switchCF(checked));
    }


    /**
     * 向蓝牙发数据 绑定的所有view 点击事件通过注解的方式来设置
     */
    @OnClick({R.id.img_control_bulethooth, R.id.img_left_add, R.id.img_left_less,
            R.id.img_right_add, R.id.img_right_less, R.id.ll_buttery_change,
            R.id.img_power, R.id.iv_quick, R.id.iv_econ, R.id.iv_norm, R.id.tv_settings})
    public void onViewClicked(View view) {
        // Every command here edits a field of `data` and its sum byte before sendData; the speed
        // buttons, battery toggle and ± buttons are rate-limited by Utils.isFastClick.
        switch (view.getId()) {
            //将本设备断开
            case R.id.img_control_bulethooth:
                // The button's tag holds the connection state as one of two string resources;
                // "connected" asks before disconnecting and closing the screen.
                String tag = imgControlBulethooth.getTag().toString().trim();
                if (getResources().getString(R.string.bluetooth_conn).equals(tag)) {
                    new CircleDialog.Builder(this).setTextColor(getResources().getColor(R.color.colorLittleBlack)).setText(getResources().
                            getString(R.string.dialog_bluetooth_conn))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mBle.disconnect(mDevice);
                                    imgControlBulethooth.setTag(getResources().getString(R.string.bluetooth_disconn));
                                    finish();
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (getResources().getString(R.string.bluetooth_disconn).equals(tag)) {
                    imgControlBulethooth.setTag(getResources().getString(R.string.bluetooth_conn));
                }
                break;
            //进入设置页面，带上当前的控制指令
            case R.id.tv_settings:
                // The current frame is left in Hawk under "dataByte" for the settings screen;
                // onRestart saves the fields back to Hawk and rebuilds this screen on return.
                Hawk.put("dataByte", data);
                startActivity(new Intent(this, DoubleRoomSettingsActivity.class).putExtra("device", mDevice));
                break;
            //左侧设置温度加一度
            case R.id.img_left_add:
                // A refused tap only shows the speed notice and sends nothing.
                if (Utils.isFastClick()) {
                    tem = tvLeftSetTemp.getText().toString().trim();
                        if (vSwitch.isChecked()) {
                            // In ℉ mode the limit is checked against the shown ℉ text: 50℉ is the
                            // top of the range.
                            if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))>=50f){
                                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                                        .setCanceledOnTouchOutside(false)
                                        .show();
                                return;
                            }
                            // One ℃ step is 1.8 ℉ on the shadow, while the byte moves by 1, so the
                            // byte stays in ℃ + 50.
                            floatFahTemLeft=new BigDecimal(String.valueOf(floatFahTemLeft))
                                    .add(new BigDecimal(String.valueOf(1.8f))).floatValue();
                            //构建蓝牙指令然后调用蓝牙发送函数
                            data[12] += 1;data[17] += 1;
                            // The arc is then placed from the shadow: 41.0℉ → (41 − 32) / 1.8 = 5
                            // ℃ → progress near 27, truncated to an int.
                            sendData();
                            imgLeftTip.setImageResource(R.drawable.icon_up);
                            Log.e("YYJ","floatFahTemLeft---"+floatFahTemLeft);
                            //圆弧上基本量改变
                            leftCircleProgress.setCurProcess((int)((floatFahTemLeft-32)/1.8F + 22));
                            // The ℉ text is the truncated shadow, so 39.2 → 41.0 reads 41℉.
                            tvLeftSetTemp.setText((int)floatFahTemLeft+"℉");
                        } else {
                            // In ℃ mode the limit is maxValue, and the shadow still moves 1.8 so
                            // the ℉ texts drawn from it at power-on stay in step.
                            if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))>=maxValue){
                                new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                                        .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                        .setPositive(getResources().getString(R.string.dialog_ok), null)
                                        .setCanceledOnTouchOutside(false)
                                        .show();
                                return;
                            }
                            data[12] += 1;data[17] += 1;
                            floatFahTemLeft=new BigDecimal(String.valueOf(floatFahTemLeft))
                                    .add(new BigDecimal(String.valueOf(1.8f))).floatValue();
                            sendData();
                            imgLeftTip.setImageResource(R.drawable.icon_up);
                            //圆弧上基本量改变
                            leftCircleProgress.setCurProcess(Integer.parseInt(tem.contains("℃") ? tem.replace("℃", "") :
                                    tem.replace("℉", "")) + 1 + 22);
                            // The new text and the arc position both come from the parsed old text
                            // plus one: 4℃ becomes 5℃ at progress 27.
                            float newTemp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                                    tem.replace("℉", "")) + 1;
                            tvLeftSetTemp.setText((int) (newTemp)+ "℃");
                        }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                }
                break;
            //左侧设置温度减一度
            case R.id.img_left_less:
                if (Utils.isFastClick()) {
                    tem = tvLeftSetTemp.getText().toString().trim();
                    if (vSwitch.isChecked()) {
                        // −7℉ is the lowest value the ℉ text can reach, matching −22℃ truncated.
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))<=-7f){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        // Shadow and byte move down together; the arc and the ℉ text are then
                        // drawn from the shadow, as in the add case.
                        floatFahTemLeft=new BigDecimal(String.valueOf(floatFahTemLeft))
                                .add(new BigDecimal(String.valueOf(-1.8f))).floatValue();
                        Log.e("YYJ","floatFahTemLeft---"+floatFahTemLeft);
                        data[12]-=1;data[17]-=1;
                        sendData();
                        imgLeftTip.setImageResource(R.drawable.icon_down);
                        //圆弧上基本量改变
                        leftCircleProgress.setCurProcess((int)((floatFahTemLeft-32)/1.8F + 22));
                        tvLeftSetTemp.setText((int)floatFahTemLeft+"℉");
                    } else {
                        // minValue is −22℃, the point where the arc would reach progress 0.
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))<=minValue){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        // Both byte 12 and the sum byte drop by one before sending.
                        data[12] -= 1;data[17] -= 1;
                        floatFahTemLeft=new BigDecimal(String.valueOf(floatFahTemLeft))
                                .add(new BigDecimal(String.valueOf(-1.8f))).floatValue();
                        sendData();
                        imgLeftTip.setImageResource(R.drawable.icon_down);
                        //圆弧上基本量改变
                        float newTemp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                                tem.replace("℉", "")) - 1;
                        // The new ℃ is the old text minus one, and the arc is placed at that value
                        // plus 22.
                        leftCircleProgress.setCurProcess((int) (newTemp + 22));
                        tvLeftSetTemp.setText((int) (newTemp) + "℃");
                    }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                }
                break;
            //右侧设置温度加一度
            case R.id.img_right_add:
                // Right zone +1: byte 11 and the right shadow, with the same limits as the left.
                if (Utils.isFastClick()) {
                    tem = tvRightSetTemp.getText().toString().trim();
                    if (vSwitch.isChecked()) {
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))>=50f){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        // The shadow moves 1.8 first, so the text and arc below are drawn from the
                        // new value.
                        floatFahTemRight=new BigDecimal(String.valueOf(floatFahTemRight))
                                .add(new BigDecimal(String.valueOf(1.8f))).floatValue();
                        Log.e("YYJ","floatFahTemRight---"+floatFahTemRight);
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[11] += 1;data[17] += 1;
                        sendData();
                        // Resets the + button image here, rather than an arrow tip.
                        imgRightAdd.setImageResource(R.drawable.icon_plus);
                        //圆弧上基本量改变
                        rightCircleProgress.setCurProcess((int) ((floatFahTemRight-32)/1.8F + 22));
                        tvRightSetTemp.setText((int) (floatFahTemRight) + "℉");//右边设置温度 华氏度
                    } else {
                        // ℃ limit for the right zone, checked against the parsed text.
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))>=maxValue){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_maximum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[11] += 1;data[17] += 1;
                        // The shadow is stepped even in ℃ mode, so a later power-on in ℉ shows the
                        // changed set point.
                        floatFahTemRight=new BigDecimal(String.valueOf(floatFahTemRight))
                                .add(new BigDecimal(String.valueOf(1.8f))).floatValue();
                        sendData();
                        imgRightAdd.setImageResource(R.drawable.icon_plus);
                        //圆弧上基本量改变
                        float newTemp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                                tem.replace("℉", "")) + 1;
                        rightCircleProgress.setCurProcess((int) (newTemp + 22));
                        tvRightSetTemp.setText((int) (newTemp) + "℃");
                    }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                }
                break;
            //右侧设置温度减一度
            case R.id.img_right_less:
                if (Utils.isFastClick()) {
                    tem = tvRightSetTemp.getText().toString().trim();
                    if (vSwitch.isChecked()) {
                        // Right zone −1, ℉ mode: refused at the −7℉ floor.
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))<=-7f){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        floatFahTemRight=new BigDecimal(String.valueOf(floatFahTemRight))
                                .add(new BigDecimal(String.valueOf(-1.8f))).floatValue();
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[11]-=1;
                        // Byte 11 and the sum byte drop by one before the frame is sent.
                        data[17] -= 1;
                        sendData();
                        imgRightLess.setImageResource(R.drawable.icon_sub);
                        //圆弧上基本量改变
                        rightCircleProgress.setCurProcess((int) ((floatFahTemRight-32)/1.8F + 22));
                        tvRightSetTemp.setText((int) (floatFahTemRight) + "℉");//右边设置温度 华氏度
                    } else {
                        // ℃ floor for the right zone.
                        if(Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""))<=minValue){
                            new CircleDialog.Builder(this).setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                            return;
                        }
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[11] -= 1;
                        // The shadow moves −1.8 alongside the byte, as in the other ℃ steps.
                        data[17] -= 1;
                        floatFahTemRight=new BigDecimal(String.valueOf(floatFahTemRight))
                                .add(new BigDecimal(String.valueOf(-1.8f))).floatValue();
                        sendData();
                        imgRightLess.setImageResource(R.drawable.icon_sub);
                        //圆弧上基本量改变
                        float newTemp = Float.parseFloat(tem.contains("℃") ? tem.replace("℃", "") :
                                tem.replace("℉", "")) - 1;
                        rightCircleProgress.setCurProcess((int) (newTemp + 22));
                        tvRightSetTemp.setText((int) (newTemp) + "℃");
                    }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                }
                break;
            //开关机
            case R.id.img_power:
                // BIN_SWITCH 0 means on: confirming hides the power button and starts the 5 s
                // countdown, whose onFinish clears the power bit and sends it.
                if (BIN_SWITCH == 0) {
                    new CircleDialog.Builder(this)
                            .setCanceledOnTouchOutside(false)
                            .setText(getResources().getString(R.string.dialog_turn_off))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imgPower.setVisibility(View.INVISIBLE);
                                    timer.start();

                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (BIN_SWITCH == 1) {
                    // BIN_SWITCH 1 means off: confirming sets the power bit (worth 8), sends it,
                    // and redraws the set points from bytes 12 and 11.
                    new CircleDialog.Builder(this)
                            .setCanceledOnTouchOutside(false)
                            .setText(getResources().getString(R.string.dialog_turn_on))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //构建蓝牙指令然后调用蓝牙发送函数
                                    data[15] += 8;data[17] += 8;
                                    // After the send, the arcs and texts come from the bytes as ℃
                                    // + 50, or from the shadows in ℉ mode.
                                    sendData();
                                    imgPower.setImageResource(R.mipmap.icon_switch_on);
                                    leftCircleProgress.setCurProcess((data[12] & 0xff) - 50 + 22);
                                    rightCircleProgress.setCurProcess((data[11] & 0xff) - 50 + 22);
                                    if (!vSwitch.isChecked()) {
                                        tvLeftSetTemp.setText((data[12] & 0xff) - 50 + "℃");
                                        tvRightSetTemp.setText((data[11] & 0xff) - 50 + "℃");
                                    } else {
                                        tvLeftSetTemp.setText((int) floatFahTemLeft + "℉");//左边设置温度 华氏度
                                        tvRightSetTemp.setText((int) floatFahTemRight + "℉");//右边设置温度 华氏度
                                    }
                                    imgLeftAdd.setEnabled(true);
                                    imgRightAdd.setEnabled(true);
                                    imgLeftLess.setEnabled(true);
                                    imgRightLess.setEnabled(true);
                                    llButteryChange.setEnabled(true);
                                    BIN_SWITCH = 0;
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                }
                break;
            //点击电量标志，切换下标志，并且修改发送的data[15]的内容
            case R.id.ll_buttery_change:
                // Cycles the battery level low → high → mid → low by comparing the shown
                // drawable's constant state with each icon's.
                if (Utils.isFastClick()) {
                    //电池低---------->电池满
                    if (ivButteryState.getDrawable().getCurrent().getConstantState().
                            equals(ContextCompat.getDrawable(this, R.mipmap.icon_bettery_low).getConstantState())) {
                        // Low "00" to high "10" adds 2 to the status byte.
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[15] += 2;data[17] += 2;
                        sendData();
                    //电池中---------->电池低
                    } else if (ivButteryState.getDrawable().getCurrent().getConstantState().
                            equals(ContextCompat.getDrawable(this, R.mipmap.icon_bettery_mid).getConstantState())) {
                        // Mid "01" to low "00" subtracts the 1 bit.
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[15] -= 1;data[17] -= 1;
                        sendData();
                    //电池满---------->电池中
                    } else if (ivButteryState.getDrawable().getCurrent().getConstantState().
                            equals(ContextCompat.getDrawable(this, R.mipmap.icon_bettery_high).getConstantState())) {
                        // High "10" to mid "01" is 2 → 1, again a subtraction of 1.
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                        //构建蓝牙指令然后调用蓝牙发送函数
                        data[15] -= 1;data[17] -= 1;
                        sendData();
                    }
                } else {
                    Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                }
                break;

            //点击压缩机速度提示的切换
            case R.id.iv_quick:
                // Tapping the speed that is already open does nothing; otherwise the delta depends
                // on which speed is open now.
                if (ivQuick.getDrawable().getCurrent().getConstantState().
                        equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_high_open).getConstantState())) {
                } else {
                    if (Utils.isFastClick()) {
                        if (ivEcon.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_low_open).getConstantState())) {
                            //加64表压缩速度为快
                            data[15] += 64;data[17] += 64;
                        }
                        //构建蓝牙指令然后调用蓝牙发送函数
                        if (ivNorm.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_mid_open).getConstantState())) {
                            //加32表压缩速度为快
                            data[15] += 32;data[17] += 32;
                        }
                        // The fast bits "10" (64) are reached by +64 from eco "00" or +32 from
                        // normal "01" (32 + 32 = 64).
                        tvSpeed.setText("COMPRESSOR SPEED\nFAST");
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                        ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                        // The icons and text are switched before the send; a failed write is only
                        // logged.
                        sendData();
                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.iv_econ:
                // Eco "00": subtracts 64 from fast or 32 from normal, with one delta applied at
                // most, since only one icon is open at a time.
                if (ivEcon.getDrawable().getCurrent().getConstantState().
                        equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_low_open).getConstantState())) {
                } else {
                    if (Utils.isFastClick()) {
                        if (ivQuick.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_high_open).getConstantState())) {
                            //减64表压缩速度至节能
                            data[15] -= 64;data[17] -= 64;
                        }
                        if (ivNorm.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_mid_open).getConstantState())) {
                            //减32表压缩速度至节能
                            data[15] -= 32;data[17] -= 32;
                        }
                        tvSpeed.setText("COMPRESSOR SPEED\nECO");
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                        ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                        sendData();
                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.iv_norm:
                // Normal "01" is 32: +32 from eco, or −32 from fast.
                if (ivNorm.getDrawable().getCurrent().getConstantState().
                        equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_mid_open).getConstantState())) {
                } else {
                    if (Utils.isFastClick()) {
                        //如果之前是节能模式
                        if (ivEcon.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_low_open).getConstantState())) {
                            //加32表压缩速度至中
                            data[15] += 32;data[17] += 32;
                        }
                        //如果之前是快速模式
                        if (ivQuick.getDrawable().getCurrent().getConstantState().
                                equals(ContextCompat.getDrawable(this, R.drawable.icon_cool_high_open).getConstantState())) {
                            //减32表压缩速度至中
                            data[15] -= 32;data[17] -= 32;
                        }
                        tvSpeed.setText("COMPRESSOR SPEED\nNORMAL");
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                        ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                        ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                        sendData();
                    } else {
                        Toast.makeText(this, "" + getResources().getString(R.string.speednotify), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * The power-off delay: the button stays hidden for 5 s, and only then is the off bit sent and
     * the controls locked.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //总开关的变化 把bin的状态和圆弧重置
            data[15] -= 8;data[17] -= 8;
            // Logs every byte of the frame being sent, as signed values.
            for (int i = 0; i < data.length; i++) {
                Log.e("data", String.valueOf(data[i]));
            }
            // Clearing bit 8 sets the power bits to "00", which initData and the poll both read as
            // off.
            sendData();
            imgPower.setVisibility(View.VISIBLE);
            imgLeftAdd.setEnabled(false);
            imgRightAdd.setEnabled(false);
            imgLeftLess.setEnabled(false);
            imgRightLess.setEnabled(false);
            leftCircleProgress.setCurProcess(0);
            rightCircleProgress.setCurProcess(0);
            tvLeftSetTemp.setText("");
            tvRightSetTemp.setText("");
            llButteryChange.setEnabled(false);
            // From here on, the power button offers to switch on.
            BIN_SWITCH = 1;
            imgPower.setImageResource(R.mipmap.icon_switch_off);
        }
    };

    /**
     * 发送数据
     */
    public void sendData() {
        // Writes the frame from changeLevelInner, which first puts the current communication code
        // into bytes 5–7; with no device it sends nothing.
        if (mDevice != null) {
            boolean b = mBle.write(mDevice, changeLevelInner(), new BleWriteCallback<BleDevice>() {

                @Override
                public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {
                }

            });
            // write returning false is only logged; `data` keeps the edit whether or not it was
            // sent.
            if (!b) {
                Log.e("Yaner", "changeLevelInner: 发送数据失败!");
            }
        }
    }

    /**
     * 定时器要执行的代码
     */
    class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            // Notifications are registered again on every poll before the query goes out.
            testNotify();
            if (mDevice != null) {
                // The query is a fresh frame from changeLevelInnerTem, so control edits in `data`
                // are not part of it.
                boolean b = mBle.write(mDevice, changeLevelInnerTem(), new BleWriteCallback<BleDevice>() {
                    @Override
                    public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {
                    }
                });
                if (!b) {
                    Log.e(TAG, "changeLevelInner: 发送数据失败!");
                }
            }
            // The reader runs once, 3 s after this query, on the same timer thread.
            nextTimerTask=new MyNextTimerTask();
            timerTem.schedule(nextTimerTask,3000);

        }
    }
    class MyNextTimerTask extends TimerTask{
        @Override
        public void run() {
            // Before any notification has arrived there is nothing to read, and the screen is left
            // as it is.
            if (receivedBytes != null) {
                //校验长度
                if (receivedBytes.length == 19) {
                    //校验接收到的指令可用
                    if ((receivedBytes[8] & 0xff) == 0x0a) {
                        // Frames shorter or longer than 19 bytes, or without 0x0a in byte 8, are
                        // ignored.
                        if (data[15] != receivedBytes[15]) {
                            // The device's status byte replaces ours, and the sum byte moves by
                            // the same unsigned difference. For example, 0x41 received against
                            // 0x49 held changes the sum by −8.
                            data[17] += (receivedBytes[15] & 0xff) -
                                    (data[15] & 0xff);
                            data[15] = receivedBytes[15];
                        }
                        // As in initData, the status byte becomes an 8-character bit string so the
                        // fixed positions can be read.
                        String hexString = Integer.toHexString(receivedBytes[15] & 0xff);
                        String status = DigitalTrans.hexStringToBinary(hexString);
                        String padded;
                        if (status.length() == 4) {
                            padded = "0000" + status;
                        } else {
                            padded = status;
                        }
                        final char[] receivedChars = padded.toCharArray();
                        //具体的处理： 查看是否关机  查看开机后设定的温度  查看当前的温度
                        if (String.valueOf(receivedChars, 3, 2).equals("00")) {//关机
                            // View changes are posted to the UI thread because this runs on the
                            // timer thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgLeftAdd.setEnabled(false);
                                    imgRightAdd.setEnabled(false);
                                    imgLeftLess.setEnabled(false);
                                    imgRightLess.setEnabled(false);
                                    leftCircleProgress.setCurProcess(0);
                                    rightCircleProgress.setCurProcess(0);
                                    tvLeftSetTemp.setText("");
                                    tvRightSetTemp.setText("");
                                    llButteryChange.setEnabled(false);
                                    BIN_SWITCH = 1;
                                    imgPower.setImageResource(R.mipmap.icon_switch_off);
                                }
                            });
                        } else if (String.valueOf(receivedChars, 3, 2).equals("01")) {//开机
                            // Power on: both zones are first drawn from our set-point bytes, then
                            // byte 2 of the reply decides which zone stays adjustable.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgPower.setImageResource(R.mipmap.icon_switch_on);
                                    leftCircleProgress.setCurProcess((data[12] & 0xff) - 50 + 22);
                                    rightCircleProgress.setCurProcess((data[11] & 0xff) - 50 + 22);
                                    if (!vSwitch.isChecked()) {
                                        tvLeftSetTemp.setText((data[12] & 0xff) - 50 + "℃");
                                        tvRightSetTemp.setText((data[11] & 0xff) - 50 + "℃");
                                    } else {
                                        tvLeftSetTemp.setText((int) floatFahTemLeft + "℉");//左边设置温度 华氏度
                                        tvRightSetTemp.setText((int) floatFahTemRight + "℉");//右边设置温度 华氏度
                                    }
                                    imgLeftAdd.setEnabled(true);
                                    imgRightAdd.setEnabled(true);
                                    imgLeftLess.setEnabled(true);
                                    imgRightLess.setEnabled(true);
                                    llButteryChange.setEnabled(true);
                                    BIN_SWITCH = 0;
                                    // Byte 2 = 0: both zones adjustable, each redrawn from its
                                    // set-point byte in the shown unit.
                                    if ((receivedBytes[2] & 0xff) == 0) {
                                        leftCircleProgress.setCurProcess((data[12] & 0xff) - 50 + 22);
                                        if (!vSwitch.isChecked()) {
                                            tvLeftSetTemp.setText((data[12] & 0xff) - 50 + "℃");
                                        } else {
                                            BigDecimal scaled = new BigDecimal(String.valueOf(((data[12] & 0xff) - 50) * 1.8F));
                                            BigDecimal offset = new BigDecimal(String.valueOf(32));
                                            tvLeftSetTemp.setText((int) (scaled.add(offset)).floatValue() + "℉");//左边设置温度 华氏度
                                        }
                                        imgLeftAdd.setEnabled(true);
                                        imgLeftLess.setEnabled(true);
                                        LEFT_BIN_SWITCH = 0;
                                        rightCircleProgress.setCurProcess((data[11] & 0xff) - 50 + 22);
                                        if (!vSwitch.isChecked()) {
                                            tvRightSetTemp.setText((data[11] & 0xff) - 50 + "℃");
                                        } else {
                                            BigDecimal scaled = new BigDecimal(String.valueOf(((data[11] & 0xff) - 50) * 1.8F));
                                            BigDecimal offset = new BigDecimal(String.valueOf(32));
                                            tvRightSetTemp.setText((int) (scaled.add(offset)).floatValue() + "℉");//右边设置温度 华氏度
                                        }
                                        imgRightAdd.setEnabled(true);
                                        imgRightLess.setEnabled(true);
                                        RIGHT_BIN_SWITCH = 0;
                                    } else if ((receivedBytes[2] & 0xff) == 1) {
                                        imgLeftAdd.setEnabled(false);
                                        imgLeftLess.setEnabled(false);
                                        leftCircleProgress.setCurProcess(0);
                                        tvLeftSetTemp.setText("");
                                        LEFT_BIN_SWITCH = 1;
                                        rightCircleProgress.setCurProcess((data[11] & 0xff) - 50 + 22);
                                        if (!vSwitch.isChecked()) {
                                            tvRightSetTemp.setText((data[11] & 0xff) - 50 + "℃");
                                        } else {
                                            BigDecimal scaled = new BigDecimal(String.valueOf(((data[11] & 0xff) - 50) * 1.8F));
                                            BigDecimal offset = new BigDecimal(String.valueOf(32));
                                            tvRightSetTemp.setText((int) (scaled.add(offset)).floatValue() + "℉");//右边设置温度 华氏度
                                        }
                                        imgRightAdd.setEnabled(true);
                                        imgRightLess.setEnabled(true);
                                        RIGHT_BIN_SWITCH = 0;
                                    } else if ((receivedBytes[2] & 0xff) == 2) {
                                        leftCircleProgress.setCurProcess((data[12] & 0xff) - 50 + 22);
                                        if (!vSwitch.isChecked()) {
                                            tvLeftSetTemp.setText((data[12] & 0xff) - 50 + "℃");
                                        } else {
                                            BigDecimal scaled = new BigDecimal(String.valueOf(((data[12] & 0xff) - 50) * 1.8F));
                                            BigDecimal offset = new BigDecimal(String.valueOf(32));
                                            tvLeftSetTemp.setText((int) (scaled.add(offset)).floatValue() + "℉");//左边设置温度 华氏度
                                        }
                                        imgLeftAdd.setEnabled(true);
                                        imgLeftLess.setEnabled(true);
                                        LEFT_BIN_SWITCH = 0;
                                        imgRightAdd.setEnabled(false);
                                        imgRightLess.setEnabled(false);
                                        rightCircleProgress.setCurProcess(0);
                                        tvRightSetTemp.setText("");
                                        RIGHT_BIN_SWITCH = 1;
                                    }
                                    //车载的电池状态，低高中电量标志
                                    if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("00")) {
                                        // Same bit pairs as in initData, here matched ignoring
                                        // case.
                                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                                    } else if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("01")) {
                                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                                    } else if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("10")) {
                                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                                    }
                                    //压缩机速度标志
                                    if (String.valueOf(receivedChars, 1, 2).equalsIgnoreCase("00")) {
                                        // Unlike initData, the two other speed icons are set to
                                        // their closed images, so exactly one speed shows as open.
                                        ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                                        ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                                    } else if (String.valueOf(receivedChars, 1, 2).equalsIgnoreCase("01")) {
                                        ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                                        ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                                    } else if (String.valueOf(receivedChars, 1, 2).equalsIgnoreCase("10")) {
                                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                                        ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                                        ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                                    }
                                    //设置的温度单位  摄氏度  华氏度
                                    if (String.valueOf(receivedChars, 5, 1).equals("0")) {//摄氏度
                                        // The unit block runs last in this runnable, so the texts
                                        // it writes are the ones left showing; reply bytes 10 and
                                        // 9 are the left and right readings, and bytes 12 and 11
                                        // the left and right set points.
                                        tvLeftTemp.setText((receivedBytes[10] & 0xff) - 50 + "℃");//左边当前温度
                                        tvRightTemp.setText((receivedBytes[9] & 0xff) - 50 + "℃");//右边当前温度
                                        tvLeftSetTemp.setText((receivedBytes[12] & 0xff) - 50 + "℃");//左边设置温度 摄氏度
                                        tvRightSetTemp.setText((receivedBytes[11] & 0xff) - 50 + "℃");//右边设置温度 摄氏度
                                        // The shadows are rebuilt from the reply's set points, so
                                        // ± steps and unit switches after a poll start from the
                                        // device's values.
                                        BigDecimal scaled = new BigDecimal(String.valueOf(((receivedBytes[12] & 0xff) - 50) * 1.8F));
                                        BigDecimal offset = new BigDecimal(String.valueOf(32));
                                        floatFahTemLeft = scaled.add(offset).floatValue();
                                        BigDecimal scaledRight = new BigDecimal(String.valueOf(((receivedBytes[11] & 0xff) - 50) * 1.8F));
                                        BigDecimal offsetRight = new BigDecimal(String.valueOf(32));
                                        floatFahTemRight = scaledRight.add(offsetRight).floatValue();
                                        // 当前温度为错误码时显示错误
                                        String leftBinary = DigitalTrans.hexStringToBinary(Integer.toHexString((receivedBytes[10] & 0xff)));
                                        // Two particular byte patterns in a reading are shown as
                                        // "Error6" and "Error7" instead of a temperature; switchCF
                                        // refuses to run while they show.
                                        String rightBinary = DigitalTrans.hexStringToBinary(Integer.toHexString((receivedBytes[9] & 0xff)));
                                        if (leftBinary.equalsIgnoreCase("11100110")) {
                                            tvLeftTemp.setText("Error6");
                                        } else if (leftBinary.equalsIgnoreCase("11100111")) {
                                            tvLeftTemp.setText("Error7");
                                        } else {
                                            tvLeftTemp.setText((receivedBytes[10] & 0xff) - 50 + "℃");//左边当前温度
                                        }

                                        if (rightBinary.equalsIgnoreCase("11100110")) {
                                            tvRightTemp.setText("Error6");
                                        } else if (rightBinary.equalsIgnoreCase("11100111")) {
                                            tvRightTemp.setText("Error7");
                                        } else {
                                            tvRightTemp.setText((receivedBytes[9] & 0xff) - 50 + "℃");//右边当前温度
                                        }
                                    } else if (String.valueOf(receivedChars, 5, 1).equals("1")) {//华氏度
                                        // ℉ mode: each value is converted as (raw − 50) × 1.8 + 32
                                        // and truncated, with the same error patterns checked
                                        // afterwards.
                                        tvLeftTemp.setText((int) (((receivedBytes[10] & 0xff) - 50) * 1.8 + 32) + "℉");//左边当前温度
                                        tvRightTemp.setText((int) (((receivedBytes[9] & 0xff) - 50) * 1.8 + 32) + "℉");//右边当前温度
                                        tvLeftSetTemp.setText((int) (((receivedBytes[12] & 0xff) - 50) * 1.8 + 32) + "℉");//左边设置温度 华氏度
                                        tvRightSetTemp.setText((int) (((receivedBytes[11] & 0xff) - 50) * 1.8 + 32) + "℉");//右边设置温度 华氏度
                                        BigDecimal scaled = new BigDecimal(String.valueOf(((receivedBytes[12] & 0xff) - 50) * 1.8F));
                                        BigDecimal offset = new BigDecimal(String.valueOf(32));
                                        floatFahTemLeft = scaled.add(offset).floatValue();
                                        BigDecimal scaledRight = new BigDecimal(String.valueOf(((receivedBytes[11] & 0xff) - 50) * 1.8F));
                                        BigDecimal offsetRight = new BigDecimal(String.valueOf(32));
                                        floatFahTemRight = scaledRight.add(offsetRight).floatValue();
                                        // 当前温度为错误码时显示错误
                                        String leftBinary = DigitalTrans.hexStringToBinary(Integer.toHexString((receivedBytes[10] & 0xff)));
                                        String rightBinary = DigitalTrans.hexStringToBinary(Integer.toHexString((receivedBytes[9] & 0xff)));
                                        if (leftBinary.equalsIgnoreCase("11100110")) {
                                            tvLeftTemp.setText("Error6");
                                        } else if (leftBinary.equalsIgnoreCase("11100111")) {
                                            tvLeftTemp.setText("Error7");
                                        } else {
                                            tvLeftTemp.setText((int) (((receivedBytes[10] & 0xff) - 50) * 1.8 +
                                                    32) + "℉");//左边当前温度
                                        }

                                        if (rightBinary.equalsIgnoreCase("11100110")) {
                                            tvRightTemp.setText("Error6");
                                        } else if (rightBinary.equalsIgnoreCase("11100111")) {
                                            tvRightTemp.setText("Error7");
                                        } else {
                                            tvRightTemp.setText((int) (((receivedBytes[9] & 0xff) - 50) * 1.8 +
                                                    32) + "℉");//右边当前温度
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

            }
        }
    }

    /**
     * 接受数据
     */
    public void testNotify() {
        // Registers a notify callback for the device; each change stores the characteristic's
        // value for the reader and logs it as spaced hex.
        if (mDevice != null) {
            mBle.startNotify(mDevice, new BleNotiftCallback<BleDevice>() {

                @Override
                public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    // The stored array is what MyNextTimerTask checks 3 s after the query.
                    receivedBytes = characteristic.getValue();
                    StringBuilder hexText = new StringBuilder();
                    for (int i = 0; i < receivedBytes.length; i++) {
                        // Each byte is masked to 0–255 and padded to two hex digits, so 0x0a logs
                        // as "0A".
                        String hexString = Integer.toHexString(receivedBytes[i] & 0xff);
                        if (hexString.length() == 1) {
                            hexText.append("0" + hexString + " ");
                        } else {
                            hexText.append(hexString + " ");
                        }
                    }
                    Log.e(TAG, "onChanged: " + hexText.toString().toUpperCase() + " ");
                }
            });
        }
    }


    /**
     * Puts the current communication code into bytes 5–7 before each send and returns `data`
     * itself, not a copy.
     */
    public byte[] changeLevelInner() {
        // 设置通讯码
        if (!communicateCode.isEmpty()) {
            // The code string is parsed with DigitalTrans.hex2byte, and only its first three bytes
            // are used.
            byte[] communicateCodeByte = DigitalTrans.hex2byte(communicateCode);
            data[5] = communicateCodeByte[0];
            data[6]=communicateCodeByte[1];
            data[7]=communicateCodeByte[2];
        }
        return data;
    }
    public byte[] changeLevelInnerType() {
        // Returns the type frame built in initData.
        return dataType;
    }
    //生成定时器发送的查询指令
    public byte[] changeLevelInnerTem() {
        // Builds a fresh query frame from the template each poll, so the added sum never builds up
        // across polls.
        byte[] qppData = new byte[Command.qppDataSend.length];
        System.arraycopy(Command.qppDataSend, 0, qppData, 0, qppData.length);
        // 设置通讯码
        if (!communicateCode.isEmpty()) {
            // Saves the code back to Hawk so the next initData can put it into its frames.
            Hawk.put("communicateCode",communicateCode);
            byte[] communicateCodeByte = DigitalTrans.hex2byte(communicateCode);
            qppData[5] = communicateCodeByte[0];
            qppData[6]=communicateCodeByte[1];
            qppData[7]=communicateCodeByte[2];
        }
        // Adds the three code bytes into byte 9. Adding them as signed bytes gives the same low 8
        // bits as adding them as 0–255.
        qppData[9]+=(qppData[5]+qppData[6]+qppData[7]);
        return qppData;
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Leaving this screen ends the connection: the device is disconnected and the activity
        // closed.
        super.onBackPressed();
        if(mBle!=null){
            Log.e("onDestroy","执行了");
            mBle.disconnect(mDevice);}
        finish();
    }

    /**
     * 窗口又显示
     */
    @Override
    protected void onRestart() {
            // On return from another screen, the live frame is saved to Hawk and the activity
            // rebuilt, so initData starts from the edited values.
            super.onRestart();
            // The keys follow initData's mapping: byte 12 is read back as setTemRight and byte 11
            // as setTemLeft, so the values land in the same bytes again.
            Hawk.put("setTemRight", data[12] & 0xff);
            Hawk.put("setTemLeft", data[11] & 0xff);
            Hawk.put("deviceParam", data[15] & 0xff);
            // recreate runs onDestroy, which cancels this instance's timer before the new instance
            // starts its own.
            recreate();

    }
    /**
     * 窗口清除时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both the poll timer thread and the power-off countdown, so neither touches views
        // after the screen is gone.
        timerTem.cancel();
        timer.cancel();
    }

    @Override
    protected void initLinsenter() {

    }


}
