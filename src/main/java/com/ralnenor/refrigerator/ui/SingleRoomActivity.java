/*
 * Screen that runs a single-zone fridge over BLE by editing one control packet and writing the
 * whole packet to the device each time a setting changes. initData builds the packet from values
 * kept in Hawk and draws the dial, power, unit, battery and speed views from the stored parameter
 * byte. It then starts a 5-second poll that sends a query packet and, 5 seconds after each query,
 * reads the last notification to bring the packet and views into line with the device. Click
 * handlers and the dial listener change packet bytes 12 and 15 and apply the same change to byte
 * 17 before calling sendData. onRestart saves packet bytes back to Hawk for the next initData.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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

public class SingleRoomActivity extends BaseActivity {
    private String TAG =SingleRoomActivity.class.getSimpleName();
    private BleDevice mDevice;
    /**
     * 0 while the fridge is treated as on and 1 while off. img_power reads it to choose between
     * the turn-off and turn-on dialog. v_switch reads it to choose between converting the shown
     * temperatures and showing fixed text.
     */
    private int BIN_SWITCH = 0;//开关机状态
    private Ble<BleDevice> mBle;
    /**
     * Temperature dial. Its process is the Celsius set point plus 22, within 0..32 as set in
     * initView, so -22℃ maps to 0, -6℃ to 16 and 10℃ to 32.
     */
    CircleSeekBar circleSeekBar;
    ImageView imgPower;
    ImageView imgLess;
    ImageView imgAdd;
    ImageView ivQuick;
    ImageView ivNorm;

    ImageView ivEcon;
    ImageView ivButteryState;
    ImageView imgTip;
    ImageView imgControlBulethooth;
    /**
     * Checked means Fahrenheit display. Every branch that shows ℉ checks it, every ℃ branch clears
     * it, and the unit bit of byte 15 follows it.
     */
    Switch vSwitch;

    TextView tvTemperature;
    TextView tvSetTemperature;
    TextView tvSpeed;
    /**
     * How far the set point is above -6℃ (currentPositionAdd) or below it (currentPositionReduce),
     * in multiples of scrollDistance. initData sets one of the two, depending on the sign.
     */
    private float currentPositionAdd;
    private float currentPositionReduce;
    private float scrollDistance;
    byte dataT1,dataT2;
    LinearLayout llButteryChange;
    /**
     * Control packet copied from Command.qppDataSendWrite, changed in place and sent whole by
     * sendData. Bytes 3 and 4 hold the fridge address, 5 to 7 the communication code, 12 the set
     * temperature as ℃ + 50, and 15 the flag bits. Byte 17 is a running sum: every change made to
     * byte 12 or 15 is made to byte 17 as well, so the three stay consistent.
     */
    private byte[] data;
    /**
     * Set point in Fahrenheit, kept without truncation, e.g. 21.2 for -6℃ while the text shows
     * 21℉. The ℉ +/- buttons step it by 1.8 and the unit switch converts it back to ℃. It is
     * always rebuilt through BigDecimal from the decimal strings of floats, so sums follow the
     * printed values.
     */
    private float floatCelTem;
    /**
     * Results of the last unit switch: the ℉ forms of the current and set temperature, and the ℃
     * forms (the pair ending in 1) when switching back to Celsius.
     */
    private float fahrenheitAdjustLeft,fahrenheitActualLeft,fahrenheitAdjustLeft1, fahrenheitActualLeft1;
    private float  floatFahTem;
    /**
     * Set-temperature text as read from tvSetTemperature just before a change. The +/- buttons and
     * the dial parse the previous value from it.
     */
    private String tem;
    private int height;
    /**
     * Direction flag set by the dial's isDown callback. True picks the subtracting branch in
     * onFinishLinister; both branches reach the same byte 12.
     */
    private boolean leftIsDown;
    /**
     * Celsius set-point limits for the +/- buttons and the dial. They match the dial range, since
     * 10 + 22 = 32 and -22 + 22 = 0.
     */
    private int maxValue = 10;
    private int minValue = -22;

    private CircleDialog.Builder builder;
    /**
     * Last notification value, written by the notify callback and read by the delayed check. It
     * stays null until the first notification arrives, and the check does nothing while it is
     * null.
     */
    private byte[] receivedData;
    /**
     * Runs the 5-second poll started in initData. onDestroy cancels it.
     */
    private Timer timerTem= new Timer();
    /**
     * Read from Hawk when the activity object is created, before onCreate runs. changeLevelInner
     * and changeLevelInnerTem use this copy, while initData reads the key again.
     */
    String  communicateCode = Hawk.get("communicateCode");
    /**
     * Reads the target device from the intent and sets up the views. It then posts initData to the
     * main thread 100 ms later, so initData runs after onCreate has returned and after initView.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_single_new_room);
        ButterKnife.bind(this);
        // The device comes as a Serializable extra. sendData, the poll and testNotify skip their
        // work while it is null.
        mDevice = (BleDevice) getIntent().getSerializableExtra("device");
        mBle = Ble.getInstance();

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initView();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                initData();
            }
        };
        handler.postDelayed(runnable, 100);

    }

    /**
     * Left empty; the dial and switch listeners are set in initView, and clicks go to
     * onViewClicked.
     */
    @Override
    protected void initLinsenter() {

    }
    /**
     * Fills the control packet and draws the first state from Hawk, then starts the poll. Stored
     * temperatures are raw bytes with an offset of 50. For example, 44 means -6℃: it is shown as
     * -6℃ or 21℉ and puts the dial at 16.
     */
    private void initData() {
         // Hawk values are unboxed into int, so each of these keys must hold a value before this
         // runs.
         int currentTemLeft = Hawk.get("currentTempRight");
        int setTemLeft = Hawk.get("setTemRight");
        int deviceParam = Hawk.get("deviceParam");
        int fridgeAddressHigh =Hawk.get("fridgeAddressHigh");
        int fridgeAddressLow =Hawk.get("fridgeAddressLow");
         Hawk.put("isFirst",true);
        Hawk.put(mDevice.getBleName()+"a",mDevice.getBleName());
        // A copy, so later edits to the packet leave the Command template unchanged.
        data = new byte[Command.qppDataSendWrite.length];
        System.arraycopy(Command.qppDataSendWrite, 0, data, 0, data.length);
        String communicateCode = Hawk.get("communicateCode");
        // The code's three bytes go into positions 5 to 7. An empty code leaves the template bytes
        // there.
        if (!communicateCode.isEmpty()) {
            byte[] code = DigitalTrans.hex2byte(communicateCode);
            data[5] = code[0];
            data[6] = code[1];
            data[7] = code[2];
        }
        data[3]=(byte)fridgeAddressHigh;
        data[4]=(byte)fridgeAddressLow;
        data[12] = (byte) setTemLeft;
        data[15] = (byte) deviceParam;
        // Byte 17 gets the sum of every byte written above, each taken unsigned. For example, set
        // temperature 44 and parameter 0x29 add 44 + 41 plus the address and code bytes. The
        // compound assignment narrows to byte, so only the low 8 bits are kept.
        data[17] += (setTemLeft & 0xff) + (deviceParam & 0xff) + (fridgeAddressHigh & 0xff) + (fridgeAddressLow & 0xff) + (data[5] & 0xff) + (data[6] & 0xff) + (data[7] & 0xff);
             // The parameter byte as binary text, read by character index with index 0 as the
             // highest bit. The ±8, ±4 and ±64 changes elsewhere show that index i stands for bit
             // value 2^(7-i): 1-2 speed, 3-4 power, 5 unit, 6-7 battery.
             String code = Integer.toHexString(Hawk.get("deviceParam"));
        String paramBinary = DigitalTrans.hexStringToBinary(code);
        // Pads to eight characters when the binary text has only four, so the fixed indices below
        // still point at the same bits. Other lengths are used as they are.
        if (paramBinary.length() == 4) {
            paramBinary = "0000" + paramBinary;
        }
        char[] chars = paramBinary.toCharArray();

                //定时发送数据
               timerTem.schedule(new TimerTask() {
            // Each run starts 5 s after initData and repeats every 5 s on the timer's thread. It
            // registers the notify callback, writes a fresh query packet and schedules a one-off
            // check 5 s later on a new Timer.
            @Override
            public void run() {
                testNotify();
                if(mDevice!=null){
                    // The query is a separate packet from the control packet. A false return from
                    // write is only logged.
                    if (!mBle.write(mDevice, changeLevelInnerTem(), new BleWriteCallback<BleDevice>() {
                        @Override
                        public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {
                        }
                    })) {
                        Log.e(TAG, "changeLevelInner: 发送数据失败!");
                    }
                }
                Timer timer = new Timer();
                //定时5s之后判断合法性
                timer.schedule(new TimerTask() {
                    // Reads whichever notification arrived last. It acts only on a 19-byte reply
                    // whose byte 8 is 10; anything else is ignored until the next round.
                    @Override
                    public void run() {
                        if (receivedData != null) {
                            if (receivedData.length==19) {
                                if ((receivedData[8]&0xff) ==10) {
                                    //校准数据
                                    if(data[15]!=receivedData[15]){
                                        // Moves byte 17 by the same amount as byte 15, so the
                                        // running sum still matches. For example, local 0x29 and
                                        // reply 0x2D add 4 to both.
                                        data[17] +=(receivedData[15]&0xff)-(data[15]&0xff);
                                        data[15]=receivedData[15];
                                    } String status=DigitalTrans.hexStringToBinary(Integer.toHexString(receivedData[15]&0xff));
                                    if (status.length() == 4) {
                                        status = "0000" + status;
                                    }
                                    char[] receivedChars = status.toCharArray();
                                    if(String.valueOf(receivedChars, 3, 2).equals("00")){
                                        //关机状态
                                        runOnUiThread(new Runnable() {
                                            // Power-off state from the reply. Views may only be
                                            // changed on the UI thread, hence runOnUiThread. The
                                            // controls are disabled, the dial goes to 0 and the
                                            // current temperature is blanked.
                                            @Override
                                            public void run() {
                                                imgAdd.setEnabled(false);
                                                imgLess.setEnabled(false);
                                                circleSeekBar.setCurProcess(0);
                                                tvTemperature.setText("");
                                                vSwitch.setEnabled(false);
                                                llButteryChange.setEnabled(false);
                                                // Marks the fridge off, so the power button offers
                                                // the turn-on dialog.
                                                BIN_SWITCH = 1;
                                                imgPower.setImageResource(R.mipmap.icon_switch_off);
                                            }
                                        });
                                    }else  if(String.valueOf(receivedChars, 3, 2).equals("01")){
                                        //开机状态下，判断所有数据的有效性
                                        runOnUiThread(new Runnable() {
                                            // Power-on state. The dial and temperature are first
                                            // drawn from the local byte 12 and the shown unit. The
                                            // battery, speed and unit parts of the reply then
                                            // overwrite them.
                                            @Override
                                            public void run() {
                                                imgPower.setImageResource(R.mipmap.icon_switch_on);
                                                // Byte 12 minus 50 is the ℃ value, and adding 22
                                                // gives the dial position; e.g. 44 gives 16.
                                                circleSeekBar.setCurProcess((data[12]&0xff) - 50 + 22);
                                                if (!vSwitch.isChecked()) {
                                                    tvTemperature.setText((data[12]&0xff) - 50 + "℃");
                                                } else {
                                                    tvTemperature.setText((int) floatFahTem + "℉");
                                                }
                                                imgAdd.setEnabled(true);
                                                imgLess.setEnabled(true);
                                                vSwitch.setEnabled(true);
                                                llButteryChange.setEnabled(true);
                                                // Marks the fridge on, so the power button offers
                                                // the turn-off dialog.
                                                BIN_SWITCH = 0;
                                                // Battery bits 6-7: 00 is low, 01 mid and 10 high. A
                                                // value of 11 leaves the icon as it was.
                                                if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("00")) {
                                                    //电量低
                                                    ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                                                } else if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("01")) {
                                                    //电量中
                                                    ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                                                } else if (String.valueOf(receivedChars, 6, 2).equalsIgnoreCase("10")) {
                                                    //电量高
                                                    ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                                                }
                                                // Speed bits 1-2: 00 is eco, 01 normal and 10 fast.
                                                // Each case sets all three icons, because the speed
                                                // click handlers read the current speed back from
                                                // them.
                                                if (String.valueOf(receivedChars, 1, 2).equalsIgnoreCase("00")) {
                                                    ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                                                    ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                                                    ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                                                    //低速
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
                                                    //高速
                                                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                                                }
                                                // Character 5 is the unit flag: "0" means Celsius
                                                // and "1" means Fahrenheit. In the reply, byte 10
                                                // holds the current temperature (tvTemperature) and
                                                // byte 12 the set one, both offset by 50.
                                                if (String.valueOf(receivedChars, 5, 1).equals("0")) {
                                                    //单温区,摄氏度
                                                    tvTemperature.setText((receivedData[10]&0xff) - 50 + "℃");
                                                    tvSetTemperature.setText((receivedData[12]&0xff) - 50 + "℃");
                                                    vSwitch.setChecked(false);
                                                    String code = Integer.toHexString((receivedData[10]&0xff));
                                                    String paramBinary = DigitalTrans.hexStringToBinary(code);
                                                    // 11100110 and 11100111 are the byte-10 values that
                                                    // both branches show as Error6 and Error7 in place
                                                    // of the current temperature.
                                                    if (!(paramBinary.equalsIgnoreCase("11100110") )&&!(paramBinary.equalsIgnoreCase("11100111") )) {
                                                        tvTemperature.setText((receivedData[10]&0xff) - 50 + "℃");
                                                    } else {
                                                        tvTemperature.setText(paramBinary.equalsIgnoreCase("11100110") ? "Error6" : "Error7");
                                                    }

                                                } else if (String.valueOf(receivedChars, 5, 1).equals("1")) {
                                                    //单温区华氏度
                                                    tvTemperature.setText((int) (((receivedData[10]&0xff) - 50) * 1.8 + 32) + "℉");
                                                    tvSetTemperature.setText((int) (((receivedData[12]&0xff) - 50) * 1.8 + 32) + "℉");
                                                    // The switch is set to match the reply's unit.
                                                    // floatFahTem is then rebuilt from byte 12, so later
                                                    // ℉ steps start from the device's set point.
                                                    vSwitch.setChecked(true);

                                                    // E.g. byte 12 of 44 gives -6 × 1.8 = -10.8, which
                                                    // becomes 21.2 after adding 32.
                                                    BigDecimal setDecimal = new BigDecimal(String.valueOf(((receivedData[12]&0xff) - 50) * 1.8f));
                                                    BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                                                    floatFahTem = setDecimal.add(bDecimal).floatValue();
                                                    String code = Integer.toHexString(receivedData[10]&0xff);
                                                    String paramBinary = DigitalTrans.hexStringToBinary(code);
                                                    if (paramBinary.equalsIgnoreCase("11100110")) {
                                                        tvTemperature.setText("Error6");
                                                    }else if(paramBinary.equalsIgnoreCase("11100111")){
                                                        tvTemperature.setText( "Error7");
                                                    }else{
                                                        tvTemperature.setText((int) (((receivedData[10]&0xff) - 50) * 1.8 + 32) + "℉");

                                                    }
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }, 5000);
            }
        }, 5000, 5000);

        // When the stored settingsToRoom flag is 1, it is reset to 0 and the state is drawn
        // without the power-off toast. When the flag is absent or holds another value, the other
        // branches draw the state and show the toast if the fridge is off.
        if (Hawk.get("settingsToRoom") != null) {
            if (Hawk.get("settingsToRoom").equals(1)) {
                Hawk.put("settingsToRoom", 0);
                // Power bits 00 mean off. The set temperature is still shown in the stored unit,
                // but the controls are disabled and the dial and current temperature are cleared.
                if (String.valueOf(chars, 3, 2).equals("00")) {
                    imgPower.setImageResource(R.mipmap.icon_switch_off);
                    if (String.valueOf(chars, 5, 1).equals("0")) {
                        tvSetTemperature.setText(((setTemLeft - 50) + "℃"));
                        vSwitch.setChecked(false);
                    } else {
                        tvSetTemperature.setText(((int) (((setTemLeft - 50) * 1.8) + 32)) + "℉");
                        vSwitch.setChecked(true);

                        // Exact ℉ of the set point, which the +/- buttons step from; e.g. 44 gives
                        // 21.2.
                        BigDecimal setTemLeftDecimal = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8f));
                        BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                        floatFahTem = setTemLeftDecimal.add(bDecimal).floatValue();
                    }
                    imgAdd.setEnabled(false);
                    imgLess.setEnabled(false);
                    vSwitch.setEnabled(false);
                    circleSeekBar.setCurProcess(0);

                    tvTemperature.setText("");
                    llButteryChange.setEnabled(false);
                    // E.g. 44 gives -6, so currentPositionAdd becomes 0. A value of 40 gives -10,
                    // so currentPositionReduce becomes 4 × scrollDistance.
                    int realTemp = setTemLeft - 50;
                    if (realTemp >= -6) {
                        currentPositionAdd = (realTemp + 6) * scrollDistance;
                    } else {
                        currentPositionReduce = -(realTemp + 6) * scrollDistance;
                    }
                    //设置电池状态
                    if (String.valueOf(chars, 6, 2).equals("00")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                    } else if (String.valueOf(chars, 6, 2).equals("10")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                    } else if (String.valueOf(chars, 6, 2).equals("01")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                    }
                    //设置压缩机速度
                    if (String.valueOf(chars, 1, 2).equals("00")) {
                        //低速
                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                    } else if (String.valueOf(chars, 1, 2).equals("10")) {
                        // Only the icon of the matching speed is set open here; the other two keep
                        // whatever image they already show.
                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                        //高速
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                    } else if (String.valueOf(chars, 1, 2).equals("01")) {
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));

                    }

                    // Marks the fridge off, so the power button offers the turn-on dialog.
                    BIN_SWITCH = 1;
                } else if (String.valueOf(chars, 3, 2).equals("01")) {
                    // Power bits 01 mean on. Both texts and the dial follow the stored values, and
                    // the controls keep the enabled state initView gave them.
                    if (String.valueOf(chars, 5, 1).equals("0")) {
                        tvSetTemperature.setText((setTemLeft - 50) + "℃");
                        tvTemperature.setText((currentTemLeft - 50) + "℃");
                        vSwitch.setChecked(false);
                    } else {
                        tvSetTemperature.setText(((int) (((setTemLeft - 50) * 1.8) + 32)) + "℉");
                        tvTemperature.setText(((int) (((currentTemLeft - 50) * 1.8) + 32)) + "℉");

                        BigDecimal setTemLeftDecimal = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8f));
                        BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                        floatFahTem = setTemLeftDecimal.add(bDecimal).floatValue();
                        vSwitch.setChecked(true);
                    }

                    // E.g. stored 44 puts the dial at -6 + 22 = 16.
                    circleSeekBar.setCurProcess((setTemLeft - 50) + 22);
                    int realTemp = setTemLeft - 50;
                    if (realTemp >= -6) {
                        currentPositionAdd = (realTemp + 6) * scrollDistance;
                    } else {
                        currentPositionReduce = -(realTemp + 6) * scrollDistance;
                    }
                    //设置电池状态
                    if (String.valueOf(chars, 6, 2).equals("00")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                    } else if (String.valueOf(chars, 6, 2).equals("10")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                    } else if (String.valueOf(chars, 6, 2).equals("01")) {
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                    }
                    //设置压缩机速度
                    if (String.valueOf(chars, 1, 2).equals("00")) {
                        //低速
                        ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                    } else if (String.valueOf(chars, 1, 2).equals("10")) {
                        ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                        //高速
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                    } else if (String.valueOf(chars, 1, 2).equals("01")) {
                        ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                        tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));

                    }
                }

            } else {
                // Power off disables the controls and shows the toast. The unit, dial and status
                // blocks below still run for any power state, so the texts and dial are then drawn
                // from the stored values.
                if (String.valueOf(chars, 3, 2).equals("00")) {
                    imgAdd.setEnabled(false);
                    imgLess.setEnabled(false);
                    circleSeekBar.setCurProcess(0);
                    tvTemperature.setText("");
                    vSwitch.setEnabled(false);
                    llButteryChange.setEnabled(false);
                    BIN_SWITCH = 1;
                    imgPower.setImageResource(R.mipmap.icon_switch_off);
                    Toast.makeText(SingleRoomActivity.this, getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();
                }

                if (String.valueOf(chars, 5, 1).equals("0")) {
                    tvSetTemperature.setText((setTemLeft - 50) + "℃");
                    tvTemperature.setText((currentTemLeft - 50) + "℃");
                    vSwitch.setChecked(false);
                } else {
                    //华氏度显示
                    tvSetTemperature.setText(((int) (((setTemLeft - 50) * 1.8) + 32)) + "℉");
                    tvTemperature.setText(((int) (((currentTemLeft - 50) * 1.8) + 32)) + "℉");
                    BigDecimal setTemLeftDecimal = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8f));
                    BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                    floatFahTem = setTemLeftDecimal.add(bDecimal).floatValue();
                    vSwitch.setChecked(true);

                }
                //设置温度拨盘的坐标
                circleSeekBar.setCurProcess((setTemLeft - 50) + 22);

                // Same split around -6℃ as in the other branches: at or above -6 sets
                // currentPositionAdd, below it sets currentPositionReduce.
                int realTemp = setTemLeft - 50;
                if (realTemp >= -6) {
                    currentPositionAdd = (realTemp + 6) * scrollDistance;
                } else {
                    currentPositionReduce = -(realTemp + 6) * scrollDistance;
                }
                //设置电池状态
                if (String.valueOf(chars, 6, 2).equals("00")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                } else if (String.valueOf(chars, 6, 2).equals("10")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                } else if (String.valueOf(chars, 6, 2).equals("01")) {
                    ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                }
                //设置压缩机速度
                if (String.valueOf(chars, 1, 2).equals("00")) {
                    //低速
                    ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                } else if (String.valueOf(chars, 1, 2).equals("10")) {
                    ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                    //高速
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                } else if (String.valueOf(chars, 1, 2).equals("01")) {
                    ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));

                }
            }

        } else {
            // Same drawing as the branch above, used when settingsToRoom has no stored value at
            // all.
            if (String.valueOf(chars, 3, 2).equals("00")) {
                imgAdd.setEnabled(false);
                imgLess.setEnabled(false);
                circleSeekBar.setCurProcess(0);
                tvTemperature.setText("");
                llButteryChange.setEnabled(false);
                vSwitch.setEnabled(false);
                BIN_SWITCH = 1;
                imgPower.setImageResource(R.mipmap.icon_switch_off);
                Toast.makeText(SingleRoomActivity.this, getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();

            }

            // Unit bit 0 shows both temperatures in ℃ and clears the switch. Unit bit 1 shows
            // truncated ℉ and sets floatFahTem from the set point.
            if (String.valueOf(chars, 5, 1).equals("0")) {
                tvTemperature.setText((currentTemLeft - 50) + "℃");
                tvSetTemperature.setText((setTemLeft - 50) + "℃");
                vSwitch.setChecked(false);
            } else {
                //华氏度显示
                tvSetTemperature.setText(((int) (((setTemLeft - 50) * 1.8) + 32)) + "℉");
                tvTemperature.setText(((int) (((currentTemLeft - 50) * 1.8) + 32)) + "℉");
                BigDecimal setTemLeftDecimal = new BigDecimal(String.valueOf((setTemLeft - 50) * 1.8f));
                BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                floatFahTem = setTemLeftDecimal.add(bDecimal).floatValue();
                vSwitch.setChecked(true);

            }
            //设置温度拨盘的坐标
            circleSeekBar.setCurProcess((setTemLeft - 50) + 22);

            // E.g. a stored 52 gives 2℃, so currentPositionAdd becomes 8 × scrollDistance.
            int realTemp = setTemLeft - 50;
            if (realTemp >= -6) {
                currentPositionAdd = (realTemp + 6) * scrollDistance;
            } else {
                currentPositionReduce = -(realTemp + 6) * scrollDistance;
            }
            //设置电池状态
            if (String.valueOf(chars, 6, 2).equals("00")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
            } else if (String.valueOf(chars, 6, 2).equals("10")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
            } else if (String.valueOf(chars, 6, 2).equals("01")) {
                ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
            }
            //设置压缩机速度
            if (String.valueOf(chars, 1, 2).equals("00")) {
                //低速
                ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
            } else if (String.valueOf(chars, 1, 2).equals("10")) {
                ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                //高速
                tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
            } else if (String.valueOf(chars, 1, 2).equals("01")) {
                ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));

            }
        }

    }
    /**
     * Sets the dial range and its listeners. The dial's finish callback turns a drag into a packet
     * change, while unit changes go through onViewClicked.
     */
    @Override
    protected void initView() {
        //设置温度轮盘的最大值
        circleSeekBar.setMaxProcess(32);
        builder = new CircleDialog.Builder(this);
        imgAdd.setEnabled(true);
        imgLess.setEnabled(true);
        circleSeekBar.setOnUpdateFinishLinister(new CircleSeekBar.OnUpdateFinishLinister() {
            // Called with the dial position the user stopped at. In ℃ mode, position 20 with the
            // text at -6℃ gives -2℃; byte 12 and byte 17 then rise by 4 in either branch before
            // the packet is sent.
            @Override
            public void onFinishLinister(int nextTemp) {

                Log.e("left", ">>>>>>>>>>>>>>>"+nextTemp);

                if (!vSwitch.isChecked()) {
                    int nextTempInt=nextTemp-22;
                    // The limit dialogs only inform; the packet update below runs in every case.
                    if(nextTempInt>=maxValue){
                        //最大值处理
                        new CircleDialog.Builder(SingleRoomActivity.this)
                                .setText(getResources().getString(R.string.dialog_maximum))
                                .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                .setPositive(getResources().getString(R.string.dialog_ok), null)
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                    else  if(nextTempInt<=minValue){
                        //最小值处理
                        new CircleDialog.Builder(SingleRoomActivity.this)
                                .setText(getResources().getString(R.string.dialog_minimum))
                                .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                .setPositive(getResources().getString(R.string.dialog_ok), null)
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                    // The previous set point is parsed from the text, so in this branch the text
                    // has to end in ℃.
                    tem = tvSetTemperature.getText().toString().trim();

                    if (leftIsDown) {
                        float preTemInt=Float.parseFloat(tem.replace("℃", ""));
                        float instant=preTemInt-nextTempInt;
                        // A compound assignment with a float narrows the result back to byte, so
                        // byte 12 and byte 17 both wrap modulo 256 in the same way.
                        data[12]-=instant;
                        data[17]-=instant;
                        sendData();
                        circleSeekBar.setCurProcess(nextTemp);
                        tvSetTemperature.setText((int)(preTemInt-instant)+ "℃");
                    } else {
                        float preTemInt=Float.parseFloat(tem.replace("℃", ""));
                        float instant=nextTempInt-preTemInt;
                        data[12]+=instant;
                        // Same change to the running sum as to byte 12.
                        data[17]+=instant;
                        sendData();
                        circleSeekBar.setCurProcess(nextTemp);
                        tvSetTemperature.setText((int)(preTemInt+instant)+ "℃");

                    }
                }
                else {

                    // In Fahrenheit the position minus 22 is ℃, shown as ℃ × 1.8 + 32 truncated,
                    // as the +/- buttons show it. For example, position 16 gives -6℃ = 21.2, shown
                    // as 21. The limits below are 50 (10℃) and -7 (-22℃ = -7.6).
                    int nextTempInt=(int)((nextTemp-22)*1.8+32);
                    if(nextTempInt>=50){
                        //最大值处理
                        new CircleDialog.Builder(SingleRoomActivity.this)
                                .setText(getResources().getString(R.string.dialog_maximum))
                                .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                .setPositive(getResources().getString(R.string.dialog_ok), null)
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                    else  if(nextTempInt<=-7){
                        //最小值处理
                        new CircleDialog.Builder(SingleRoomActivity.this)
                                .setText(getResources().getString(R.string.dialog_minimum))
                                .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                .setPositive(getResources().getString(R.string.dialog_ok), null)
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                    tem = tvSetTemperature.getText().toString().trim();
                    Log.e("TempLog", ">>>>>>>>>>>" + "leftIsDown : " + leftIsDown);
                    if (leftIsDown) {
                        // Parsed only for the log lines below. In ℉ mode the step is taken from
                        // byte 12, not from the text.
                        float preTemInt = Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""));
                        // Byte 12 holds ℃ + 50, so it moves by the ℃ difference to the position.
                        float instant = (data[12]&0xff) - 50 - (nextTemp - 22);

                        // floatFahTem becomes the exact ℉ of the new ℃, for the +/- buttons to
                        // step from.
                        BigDecimal bDecimal = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp - 22));
                        BigDecimal level = new BigDecimal(String.valueOf(32));
                        floatFahTem = bDecimal.add(level).floatValue();

                        Log.e("TempLog", ">>>>>" + "preTemInt : " + preTemInt);
                        Log.e("TempLog", ">>>>>" + "instant : " + instant);
                        Log.e("TempLog", ">>>>>" + "nextTemp : " + nextTempInt);
                        Log.e("TempLog", ">>>>>" + "floatFahTem : " + String.valueOf(floatFahTem));
                        // E.g. byte 12 at 44 (-6℃) and position 20 (-2℃) give instant = -4. Byte
                        // 12 becomes 48, and the text shows (int)(-2 × 1.8 + 32) = 28℉.
                        data[12] -= instant;
                        data[17] -= instant;
                        sendData();
                        Log.e("TempLog", ">>>>>>>>>>>>" + (int) (((floatFahTem - 32) / 1.8f) + 22));
                        tvSetTemperature.setText(( nextTempInt)+ "℉");
                    } else {
                        float preTemInt = Float.parseFloat(tem.contains("℃")?tem.replace("℃", ""):tem.replace("℉", ""));
                        // Same step as the other branch with the sign reversed, so both end with
                        // byte 12 = position − 22 + 50.
                        float instant = (nextTemp - 22) - ((data[12]&0xff) - 50);

                        BigDecimal bDecimal = new BigDecimal(String.valueOf(1.8f)).multiply(new BigDecimal(nextTemp - 22));
                        BigDecimal level = new BigDecimal(String.valueOf(32));
                        floatFahTem = bDecimal.add(level).floatValue();

                        Log.e("TempLog", ">>>>>" + "preTemInt : " + preTemInt);
                        Log.e("TempLog", ">>>>>" + "instant : " + instant);
                        Log.e("TempLog", ">>>>>" + "nextTemp : " + nextTempInt);
                        Log.e("TempLog", ">>>>>" + "floatFahTem : " + String.valueOf(floatFahTem));

                        for (int i = 0; i < data.length; i++) {
                            Log.e("DataLog",String.valueOf(data[i]&0xff));
                        }
                        data[12] += instant;
                        data[17] += instant;
                        sendData();
                        Log.e("TempLog", ">>>>>>>>>>>>" + (int) (((floatFahTem - 32) / 1.8f) + 22));
                        circleSeekBar.setCurProcess(nextTemp);
                        tvSetTemperature.setText((nextTempInt)+ "℉");

                    }
                }
            }

            // A touch-down on the dial cancels whatever RxTimerUtil has pending.
            @Override
            public void eventDown() {
                RxTimerUtil.cancel();
            }

            // The dial reports which side it is showing. Not showing the left side sets leftIsDown
            // and the down tip icon; otherwise the flag is cleared and the up icon is shown.
            @Override
            public void isDown(boolean isShowingLeft) {
                Log.e("up-down",">>>>>>>>isDown>>"+isShowingLeft);
                if (!isShowingLeft) {
                    leftIsDown = true;
                    imgTip.setImageResource(R.drawable.icon_down);
                } else {
                    leftIsDown = false;
                    imgTip.setImageResource(R.drawable.icon_up);
                }

            }
        });
        // Empty: unit changes are handled in the v_switch click case, by which time the switch has
        // already flipped.
        vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }


    /**
     * Delayed turn-off, started from the power dialog. After 5 s it subtracts 8, the bit at index
     * 4, from byte 15 and byte 17, sends the packet and draws the off state. onDestroy cancels it,
     * so leaving the screen before then sends nothing.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {

            data[15] -= 8;
            data[17] -= 8;
            for (int i = 0; i < data.length; i++) {
                Log.e("data",String.valueOf(data[i]));
            }
            sendData();
            // The icon only changes to off here, after the packet has been sent.
            imgPower.setVisibility(View.VISIBLE);
            imgAdd.setEnabled(false);
            imgLess.setEnabled(false);
            circleSeekBar.setCurProcess(0);
            tvTemperature.setText("");
            llButteryChange.setEnabled(false);
            BIN_SWITCH = 1;
            imgPower.setImageResource(R.mipmap.icon_switch_off);

        }
    };
    /**
     * Single handler for every control. Most cases edit the packet, repaint the icons that later
     * clicks read back, and call sendData.
     */
    @OnClick({R.id.img_add, R.id.img_less, R.id.v_switch, R.id.ll_buttery_change, R.id.img_power, R.id.iv_quick, R.id.iv_norm, R.id.iv_econ, R.id.img_control_bulethooth, R.id.tv_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_settings:
                // The whole packet is stored in Hawk for the settings screen before that screen
                // opens.
                Hawk.put("dataByte", data);
                startActivity(new Intent(SingleRoomActivity.this, SingleRoomSettingsActivity.class).putExtra("device", mDevice));
                break;
            case R.id.img_control_bulethooth:
                //断开连接
                String imgControlBluethootTag = imgControlBulethooth.getTag().toString().trim();
                if (getResources().getString(R.string.bluetooth_conn).equals(imgControlBluethootTag)) {
                    new CircleDialog.Builder(SingleRoomActivity.this)
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setText(getResources().getString(R.string.dialog_bluetooth_conn))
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
                } else if (getResources().getString(R.string.bluetooth_disconn).equals(imgControlBluethootTag)) {
                    // Tapping while marked as disconnected only changes the tag back; no connect
                    // call is made here.
                    imgControlBulethooth.setTag(getResources().getString(R.string.bluetooth_conn));
                }
                break;
            case R.id.img_power:
                // BIN_SWITCH 0 means on. Confirming starts the 5-second countdown instead of
                // sending at once, and the icon stays on until the countdown finishes.
                if (BIN_SWITCH == 0) {
                    new CircleDialog.Builder(SingleRoomActivity.this)
                            .setCanceledOnTouchOutside(false)
                            .setText(getResources().getString(R.string.dialog_turn_off))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imgPower.setVisibility(View.VISIBLE);
                                    timer.start();
                                    imgPower.setImageResource(R.mipmap.icon_switch_on);
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (BIN_SWITCH == 1) {
                    new CircleDialog.Builder(SingleRoomActivity.this)
                            .setCanceledOnTouchOutside(false)
                            .setText(getResources().getString(R.string.dialog_turn_on))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turning on adds 8 to the flag byte and to byte 17 at once,
                                    // then redraws from the local byte 12. For example, 44 shows
                                    // -6℃, or the truncated floatFahTem in ℉ mode.
                                    data[15] += 8;
                                    data[17] += 8;
                                    sendData();
                                    imgPower.setImageResource(R.mipmap.icon_switch_on);
                                    circleSeekBar.setCurProcess((data[12]&0xff) - 50 + 22);

                                    if (!vSwitch.isChecked()) {
                                        tvTemperature.setText((data[12]&0xff) - 50 + "℃");
                                    } else {
                                        tvTemperature.setText((int) floatFahTem + "℉");
                                    }
                                    imgAdd.setEnabled(true);
                                    imgLess.setEnabled(true);
                                    vSwitch.setEnabled(true);
                                    llButteryChange.setEnabled(true);
                                    BIN_SWITCH = 0;

                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                }
                break;
            case R.id.iv_econ:
                // The current speed is read from which icon shows its open image, by comparing
                // constant states with a freshly loaded drawable. Tapping the speed that is
                // already active does nothing.
                if (ivEcon.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_low_open).getConstantState())){
                    return;
                }
                if(Utils.isFastClick()){

                    // Moving to eco clears the speed bits. Fast is worth 64 and normal 32 in byte
                    // 15, so whichever is open is subtracted, with the same change to byte 17.
                    if (ivQuick.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_high_open).getConstantState())){
                        data[15]-=64;data[17]-=64;
                    }
                    if (ivNorm.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_mid_open).getConstantState())){
                        data[15]-=32;data[17]-=32;
                    }
                    tvSpeed.setText("COMPRESSOR SPEED\nECO");
                    //低速
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ffcc3c38));
                    ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                    ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                    ivEcon.setImageResource(R.drawable.icon_cool_low_open);
                    // Sent after the bit changes, so the packet written holds the new speed.
                    sendData();
                }else{
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_quick:
                //快速
                if (ivQuick.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_high_open).getConstantState())){
                    return;
                }
                //数据变更
                if(Utils.isFastClick()){
                    // Moving to fast (64): from eco add 64, from normal add 32 to go from 32 to
                    // 64.
                    if (ivEcon.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_low_open).getConstantState())){
                            data[15]+=64;data[17]+=64;
                    }
                    if (ivNorm.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_mid_open).getConstantState())){
                        data[15]+=32;data[17]+=32;
                    }

                    tvSpeed.setText("COMPRESSOR SPEED\nFAST");
                    //高速
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_ff44a4e7));
                    ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                    ivQuick.setImageResource(R.drawable.icon_cool_high_open);
                    ivNorm.setImageResource(R.drawable.icon_cool_mid_close);
                    sendData();
                }else{
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_norm:
                //普通
                if (ivNorm.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_mid_open).getConstantState())){
                    return;
                }
                //数据变更
                if(Utils.isFastClick()){
                    //数据变更
                    if (ivEcon.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_low_open).getConstantState())){
                        // Moving to normal (32): from eco add 32, from fast subtract 32.
                        data[15]+=32;data[17]+=32;
                    }
                    if (ivQuick.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.drawable.icon_cool_high_open).getConstantState())){
                        data[15]-=32;data[17]-=32;
                    }
                    tvSpeed.setText("COMPRESSOR SPEED\nNORMAL");
                    //中速
                    tvSpeed.setTextColor(getResources().getColor(R.color.color_fff3a83d));
                    ivQuick.setImageResource(R.drawable.icon_cool_high_close);
                    ivNorm.setImageResource(R.drawable.icon_cool_mid_open);
                    ivEcon.setImageResource(R.drawable.icon_cool_low_close);
                    sendData();
                }else{
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.v_switch:
                //摄氏度和华氏度变化
                // Converting an "Error6"/"Error7" text would fail to parse, so the switch is refused.
                if (tvTemperature.getText().toString().contains("Error")) {
                    // Flips the switch back, so it keeps matching the unit the texts show.
                    vSwitch.setChecked(!vSwitch.isChecked());
                    Toast.makeText(this, ""+getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT).show();
                } else if(Utils.isFastClick()){
                    // The switch has already flipped when this runs. Unchecked means the new unit
                    // is ℃, so bit value 4 is removed; checked adds it.
                    if(!vSwitch.isChecked()){
                        data[15]-=4;data[17]-=4;
                        sendData();

                    }else{
                        data[15]+=4;data[17]+=4;
                        sendData();
                    }


                    if (BIN_SWITCH == 0) {
                        if (vSwitch.isChecked()) {
                            // ℃ to ℉ from the shown texts. E.g. current -6℃ gives 21.2, shown as
                            // 21℉. The set point goes through BigDecimal and also becomes
                            // floatFahTem.
                            String currentText = tvTemperature.getText().toString().trim();
                            String setText = tvSetTemperature.getText().toString().trim();
                            String setStr;
                            String currentStr;
                            // The suffix is checked on the set text, and the same suffix is then
                            // stripped from the current text.
                            if(setText.contains("℃")){
                                setStr = setText.replace("℃", "");
                                currentStr = currentText.replace("℃", "");
                            }else {
                                setStr = setText.replace("℉", "");
                                currentStr = currentText.replace("℉", "");
                            }

                            fahrenheitActualLeft = Float.valueOf(currentStr)*1.8f + 32;
                            BigDecimal setDecimal = new BigDecimal(String.valueOf(Float.valueOf(setStr)*1.8f));
                            BigDecimal bDecimal = new BigDecimal(String.valueOf(32));
                            fahrenheitAdjustLeft = setDecimal.add(bDecimal).floatValue();
                            floatFahTem = fahrenheitAdjustLeft;
                            tvTemperature.setText( (int) fahrenheitActualLeft+ "℉");
                            tvSetTemperature.setText( (int)fahrenheitAdjustLeft+ "℉");

                        } else {
                            String currentText = tvTemperature.getText().toString().trim();
                            String setText = tvSetTemperature.getText().toString().trim();
                            String currentStr;
                            String setStr;
                            if(setText.contains("℃")){
                                setStr = setText.replace("℃", "");
                                currentStr = currentText.replace("℃", "");
                            }else{
                                setStr = setText.replace("℉", "");
                                currentStr = currentText.replace("℉", "");
                            }

                            // ℉ to ℃. The set point comes from floatFahTem, not the truncated
                            // text, and is rounded: 21.2 gives -6. The current value comes from
                            // the shown ℉ text and is truncated: 19℉ gives -7.22, shown as -7℃.
                            BigDecimal setDecimal = new BigDecimal(String.valueOf(floatFahTem));
                            BigDecimal bDecimal = new BigDecimal(String.valueOf(-32));
                            float floatSetTem = setDecimal.add(bDecimal).floatValue();
                            floatSetTem = (floatSetTem / 1.8f);
                            fahrenheitAdjustLeft1 = ((floatSetTem));
                            fahrenheitActualLeft1 = (((Float.valueOf(currentStr) - 32) / 1.8f));
                            tvSetTemperature.setText(Math.round(fahrenheitAdjustLeft1) + "℃");
                            tvTemperature.setText( (int)fahrenheitActualLeft1+ "℃");
                        }
                    } else {
                        // While off, the current temperature shows fixed text in the new unit, and
                        // the set text is not converted.
                        if (vSwitch.isChecked()) {
                            tvTemperature.setText( "20℉");
                        } else {
                            tvTemperature.setText( "-6℃");
                        }
                    }
                }else{
                    // A refused tap puts the switch back to the unit the texts show.
                    vSwitch.setChecked(!vSwitch.isChecked());
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.img_add:
                if (Utils.isFastClick()) {
                    // ℃ step: refused at 10. Otherwise byte 12 and byte 17 go up by one and the
                    // dial and text follow; e.g. -6℃ becomes -5℃ at position 17. Integer.parseInt
                    // needs the text to hold a whole number.
                    tem = tvSetTemperature.getText().toString().trim();
                    if(!vSwitch.isChecked()){
                        String preTem = tem.contains("℃")?tem.replace("℃",""):tem.replace("℉","");
                        float preTemInt=Float.parseFloat(preTem);
                        if( preTemInt>= maxValue){
                            new CircleDialog.Builder(SingleRoomActivity.this)
                                    .setText(getResources().getString(R.string.dialog_maximum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            data[12]++;
                            data[17]++;
                            sendData();
                            imgTip.setImageResource(R.drawable.icon_up);
                            circleSeekBar.setCurProcess(Integer.parseInt(preTem) + 1 + 22);
                            tvSetTemperature.setText((int) (preTemInt+1) + "℃");
                        }
                    }else{
                        //华氏度
                        float preTemInt=Float.parseFloat(tem.contains("℃")?tem.replace("℃",""):tem.replace("℉",""));

                        // The 50 limit is 10℃ in ℉, which is exact.
                        if( preTemInt>= 50){
                            new CircleDialog.Builder(SingleRoomActivity.this)
                                    .setText(getResources().getString(R.string.dialog_maximum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            // One ℃ step on byte 12 is 1.8℉ on floatFahTem; e.g. 21.2 becomes
                            // 23.0, shown as 23℉. The dial position is converted back from
                            // floatFahTem and truncated.
                            BigDecimal bDecimal = new BigDecimal(String.valueOf(floatFahTem));
                            BigDecimal level = new BigDecimal(String.valueOf(1.8f));
                            floatFahTem = bDecimal.add(level).floatValue();
                            data[12]++;
                            data[17]++;
                            sendData();
                            circleSeekBar.setCurProcess((int) (((floatFahTem - 32) / 1.8f) + 22));
                            tvSetTemperature.setText((int) floatFahTem + "℉");
                        }
                    }
                }
                break;
            case R.id.img_less:
                if (Utils.isFastClick()) {
                    tem = tvSetTemperature.getText().toString().trim();
                    if(!vSwitch.isChecked()){
                        String preTem = tem.contains("℃")?tem.replace("℃",""):tem.replace("℉","");
                        float preTemInt=Float.parseFloat(preTem);

                        // Refused at -22℃. Otherwise byte 12 and byte 17 go down by one; e.g. -6℃
                        // becomes -7℃ at dial position 15.
                        if ( preTemInt <=minValue) {
                            new CircleDialog.Builder(SingleRoomActivity.this)
                                    .setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            data[12]--;
                            data[17]--;
                            sendData();
                            imgTip.setImageResource(R.drawable.icon_down);
                            circleSeekBar.setCurProcess(Integer.parseInt(preTem) - 1 + 22);
                            tvSetTemperature.setText((int) (preTemInt-1) + "℃");
                        }
                    }else{
                        //华氏度
                        float preTemInt=Float.parseFloat(tem.contains("℃")?tem.replace("℃",""):tem.replace("℉",""));
                        // -7 is the truncated ℉ form of the -22℃ floor, which is -7.6.
                        if ( preTemInt<= -7) {
                            new CircleDialog.Builder(SingleRoomActivity.this)
                                    .setText(getResources().getString(R.string.dialog_minimum))
                                    .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                                    .setPositive(getResources().getString(R.string.dialog_ok), null)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            // E.g. 21.2 becomes 19.4, shown as 19℉, and byte 12 drops by one.
                            BigDecimal bDecimal = new BigDecimal(String.valueOf(floatFahTem));
                            BigDecimal level = new BigDecimal(String.valueOf(-1.8f));
                            floatFahTem = bDecimal.add(level).floatValue();
                            Log.e("FahLog", String.valueOf(floatFahTem));
                            data[12]--;
                            data[17]--;
                            sendData();
                            circleSeekBar.setCurProcess((int) (((floatFahTem - 32) / 1.8f) + 22));
                            tvSetTemperature.setText((int) floatFahTem + "℉");
                        }
                    }

                }else
                {  //速度调节的时候出现
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.ll_buttery_change:
                if(Utils.isFastClick()) {
                    // The battery setting cycles low → high → mid → low, following bit values 00,
                    // 10 and 01 in bits 6-7. Low to high adds 2; high to mid and mid to low each
                    // subtract 1.
                    if (ivButteryState.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.mipmap.icon_bettery_low).getConstantState())){
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_high);
                        data[15]+=2;data[17]+=2;
                        sendData();
                    }else if (ivButteryState.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.mipmap.icon_bettery_mid).getConstantState())){
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_low);
                        data[15]--;data[17]--;
                        sendData();
                    }else if (ivButteryState.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(SingleRoomActivity.this,R.mipmap.icon_bettery_high).getConstantState())){
                        ivButteryState.setImageResource(R.mipmap.icon_bettery_mid);
                        data[15]--;data[17]--;
                        sendData();
                    }
                }else{
                    //速度调节的时候出现
                    Toast.makeText(this, ""+ getResources().getString(R.string.speednotify),Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Registers the notify callback on the device; the poll calls this every round. Each
     * notification replaces receivedData, which the delayed check reads.
     */
    public void testNotify() {
        if (mDevice != null) {
            mBle.startNotify(mDevice, new BleNotiftCallback<BleDevice>() {

                @Override
                public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    receivedData = characteristic.getValue();
                    String hexData = "";
                    for (int i = 0; i < receivedData.length; i++) {
                        String code = Integer.toHexString(receivedData[i] & 0xff);
                        // Single-digit hex values get a leading zero, so every byte logs as two
                        // characters; e.g. 10 becomes "0A" after upper-casing.
                        if (code.length() == 1) {
                            hexData += "0" + code + " ";
                        } else {
                            hexData += code + " ";
                        }
                    }
                    Log.e(TAG, "onChanged: " + hexData.toUpperCase() + " ");

                }
            });
        }
    }

    /**
     * Writes the shared control packet to the device. It does nothing without a device, and a
     * false return from write is only logged.
     */
    public void sendData() {
        if (mDevice != null) {
            if (!mBle.write(mDevice, changeLevelInner(1), new BleWriteCallback<BleDevice>() {
                @Override
                public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {

                }
            })) {
                Log.e(TAG, "changeLevelInner: 发送数据失败!");
            }
        }
    }

    /*
    * 写入通信码后返回控制数据
    * */
    public byte[] changeLevelInner(int level) {

        // Writes the field's code into bytes 5 to 7 and returns the same array, not a copy. Byte
        // 17 is not changed here.
        if (!communicateCode.isEmpty()) {
            byte[] code = DigitalTrans.hex2byte(communicateCode);
            data[5] = code[0];
            data[6] = code[1];
            data[7] = code[2];
        }

        return data;

    }
    //查询数据包，校验位加上通信码
    public byte[] changeLevelInnerTem() {
        // A fresh copy on each call, so the template keeps its original bytes. The code bytes are
        // added to byte 9 as signed bytes; wrapping within a byte gives the same result as an
        // unsigned sum.
        byte[] qppData = new byte[Command.qppDataSend.length];
        System.arraycopy(Command.qppDataSend, 0, qppData, 0, qppData.length);
        if (!communicateCode.isEmpty()) {
            // Saves the code under the same Hawk key it was read from.
            Hawk.put("communicateCode", communicateCode);
            byte[] code = DigitalTrans.hex2byte(communicateCode);
            qppData[5] = code[0];
            qppData[6] = code[1];
            qppData[7] = code[2];
        }
        qppData[9] += qppData[5] + qppData[6] + qppData[7];
        return qppData;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disconnects from the device before finishing.
        if(mBle!=null){
            Log.e("onDestroy","执行了");
            mBle.disconnect(mDevice);
        }
        finish();
    }

    /**
     * Saves the live packet bytes to Hawk, unsigned. Byte 12 goes under the key initData reads as
     * the set temperature, and byte 15 under the parameter key.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Hawk.put("setTemRight",data[12]&0xff);
        // Byte 11 is saved under setTemLeft, although this screen never writes byte 11.
        Hawk.put("setTemLeft",data[11]&0xff);
        Hawk.put("deviceParam",data[15]&0xff);

    }

    /**
     * Stops the poll timer and the turn-off countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerTem.cancel();
        timer.cancel();
    }
}
