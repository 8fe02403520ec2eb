/*
 * Shows one refrigerator unit's temperature and voltage readings over Bluetooth LE and lets the
 * user switch the unit between Celsius and Fahrenheit or power it on and off. onCreate loads a
 * stored status frame (dataByte) and reads the unit and power flags from byte 15. It then starts a
 * notification listener and writes a data request. For 30 seconds the listener fills listTem and
 * listVol, and then both charts are plotted across a 0–24 axis. Unit and power changes edit bytes
 * 15 and 17 in place and write the whole frame back. inFahrenheit and BIN_SWITCH carry the current
 * state between the click handlers, the chart tasks and the power-off countdown.
 */
package com.ralnenor.refrigerator.ui;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.gyf.barlibrary.ImmersionBar;
import com.mylhyl.circledialog.CircleDialog;
import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.ui.base.BaseActivity;
import com.ralnenor.refrigerator.ui.login.SearchActivity;
import com.ralnenor.refrigerator.ui.personal.MultiLanguageUtil;
import com.ralnenor.refrigerator.util.DigitalTrans;
import com.ralnenor.refrigerator.util.DynamicLineChartManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class SingleRoomSettingsActivity extends BaseActivity {

    private String TAG = SingleRoomSettingsActivity.class.getSimpleName();
    // Readings stay in Celsius, as they arrive; the chart shows them in the unit the screen shows.
    private List<Integer> listTem = new ArrayList<>();
    /**
     * One voltage per temperature reading. testNotify appends to both lists in the same callback,
     * so one index pairs a temperature with its voltage, and the chart loops rely on that.
     */
    private List<Integer> listVol = new ArrayList<>();
    private List<String> names = new ArrayList<>(); //折线名字集合
    private List<Integer> colour = new ArrayList<>();
    /**
     * 0 while the unit is on, 1 while it is off. onCreate and the countdown's finish set it to 1,
     * and a successful power-on write sets it back to 0. The power button reads it to choose
     * between the off countdown and the on write.
     */
    private int BIN_SWITCH = 0;
    /**
     * Read by shown() each time a chart entry is built, so it must be set before points are made.
     * onCreate and the unit toggle set it.
     */
    private boolean inFahrenheit;
    @BindView(R.id.tv_temp_type)
    TextView tv_temp_type;
    //温度范围
    private int temperature = 0;
    //电压范围
    private int voltage = 0;
    private BleDevice mDevice;
    private Ble<BleDevice> mBle;
    /**
     * Status frame loaded from Hawk and written back to the device whole. It must be non-null with
     * at least 18 bytes, because indexes 15 and 17 are read and changed without a length check.
     */
    private byte[] dataByte;
    @BindView(R.id.lly_back)
    LinearLayout llyBack;
    @BindView(R.id.img_tem_status)
    ImageView ivTemType;
    @BindView(R.id.tv_countDown)
    TextView tvCountDown;
    //计次
    private int count;
    @BindView(R.id.img_power)
    ImageView ivSwitch;

    @BindView(R.id.line_chart01)
    LineChart dynamicChart1;

    @BindView(R.id.line_chart02)
    LineChart dynamicChart2;
    private DynamicLineChartManager dynamicLineChartManager1;//温度折线图1
    private DynamicLineChartManager dynamicLineChartManager2;//电压折线图2
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_user_munual)
    TextView tvUserMunual;
    @BindView(R.id.tv_tem_title)
    TextView tvTemTitle;
    @BindView(R.id.tv_vol_title)
    TextView tvVolTitle;
    @BindView(R.id.tv_hours_01)
    TextView tvHoursOne;
    @BindView(R.id.tv_hours_02)
    TextView tvHoursTwo;
    @BindView(R.id.lly_tem_type)
    LinearLayout lly_tem_type;
    private String path;
    private int enterCount = 0;
    /**
     * The pattern #.00 always prints two decimals but makes the integer part optional, so 25
     * formats as 25.00 and 0.5 as .50.
     */
    DecimalFormat df1 = new DecimalFormat("#.00");
    DecimalFormat df2 = new DecimalFormat("#.00");
    DecimalFormat df3 = new DecimalFormat("#.00");
    DecimalFormat df4 = new DecimalFormat("#.00");
    DecimalFormat df5 = new DecimalFormat("#.00");
    DecimalFormat df6 = new DecimalFormat("#.00");
    /**
     * Created with the activity on the main thread, so its delayed tasks run there. onDestroy
     * removes every pending one.
     */
    private Handler handler = new Handler();

    @Override
    protected void initLinsenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_room_settings);
        ButterKnife.bind(this);
        path = Environment.getExternalStorageDirectory() + "/rizhi.txt";
        // The device may be absent. Every Bluetooth call below checks mDevice for null first, so
        // the screen still opens without one, just with empty charts.
        mDevice = (BleDevice) getIntent().getSerializableExtra("device");
        mBle = Ble.getInstance();
        dataByte = Hawk.get("dataByte");
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        final PromptDialog promptDialog = new PromptDialog(SingleRoomSettingsActivity.this);
        // The loading dialog stays up for 30 seconds, the same delay after which the chart tasks
        // plot whatever readings have arrived.
        promptDialog.showLoading(getResources().getString(R.string.dialog_loading_chart));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptDialog.dismiss();
            }
        }, 30000);
        // The & 0xff turns the signed byte into 0–255 before formatting, so 0x84 becomes 132
        // rather than -124. A value below 16 gives a single hex digit and so four binary digits;
        // padding those to eight keeps the indexes below at fixed positions.
        String binString = DigitalTrans.hexStringToBinary(Integer.toHexString(dataByte[15] & 0xff));
        if (binString.length() == 4) {
            binString = "0000" + binString;
        }
        char[] chars = binString.toCharArray();
        // Index 5 of the eight digits is taken as the unit flag: 0 keeps Celsius, anything else
        // switches the icon, label and inFahrenheit before plotting.
        if (String.valueOf(chars, 5, 1).equals("0")) {
            //摄氏度
            initData();
        } else {
            //华氏度
            ivTemType.setImageResource(R.mipmap.icon_fahrenheit);
            tv_temp_type.setText("华氏度");
            inFahrenheit = true;
            initDataFah();
        }

        // Digits 3 and 4 both zero mean the unit is off. The unit area is then disabled and the
        // power button will take the power-on path.
        if (String.valueOf(chars, 3, 2).equals("00")) {
            //关机状态
            ivSwitch.setImageResource(R.drawable.icon_switch_close);
            lly_tem_type.setEnabled(false);
            BIN_SWITCH = 1;
        }

        initLanguage();
    }

    //更换华氏度温度
    private void initDataFah() {
        // The listener is registered before the request is written, so replies that arrive right
        // after the write are caught and added to the lists.
        testNotify();
        sendData();
        names.add("温度");
        names.add("压强");
        names.add("其他");
        //曲线颜色
        colour.add(Color.CYAN);
        colour.add(Color.GREEN);
        colour.add(Color.BLUE);

        //线性图1
        dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
        dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(2));
        dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df1.format(value) + "℉";
            }
        });
        dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df2.format(value) + "V";
            }
        });
        // -40 °F equals -40 °C and 140 °F is 60 °C, so this axis spans the same physical range as
        // the Celsius axis of -40 to 60.
        dynamicLineChartManager1.setYAxis(140, -40, 10);
        dynamicLineChartManager2.setYAxis(30, 0, 10);
        List<Entry> entries1 = new ArrayList<>();
        List<Entry> entries2 = new ArrayList<>();
        // Readings are collected for 30 seconds, then both charts are plotted once from what has
        // arrived. Readings that arrive later are not added to the charts by this task.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Spreads the readings evenly over 0 to 24. With 120 readings, size is 5, so
                // reading 60 lands at x = 12 and reading 119 at x = 23.8.
                float size = listTem.size() / 24.f;
                for (int i = 0; i < listTem.size(); i++) {
                    int finalI = i;
                    // This task already runs on the main thread, so runOnUiThread executes each
                    // block at once and in order. The block for the last index therefore sees
                    // every earlier entry already added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entries1.add(new Entry((finalI) / size, shown(listTem.get(finalI))));
                            entries2.add(new Entry((finalI) / size, listVol.get(finalI)));
                            // Each chart receives its list once, when the final reading's entry is
                            // in. With no readings the loop never runs, nothing is divided by the
                            // zero size, and the charts stay empty.
                            if (finalI == listTem.size() - 1) {
                                dynamicLineChartManager1.addNewEntry(entries1);
                                dynamicLineChartManager2.addNewEntry(entries2);
                            }
                        }
                    });
                }
            }
        }, 30000);

    }

    /**
     * Celsius counterpart of initDataFah: the same listener, request and 30-second plot, but with
     * a ℃ axis running from -40 to 60.
     */
    private void initData() {
        //向设备请求数据
        testNotify();
        sendData();
        names.add("温度");
        names.add("压强");
        names.add("其他");
        //曲线颜色
        colour.add(Color.CYAN);
        colour.add(Color.GREEN);
        colour.add(Color.BLUE);
        //线性图1
        dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
        dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(2));
        dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df3.format(value) + "℃";
            }
        });
        dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df4.format(value) + "V";
            }
        });
        dynamicLineChartManager1.setYAxis(60, -40, 10);
        dynamicLineChartManager2.setYAxis(30, 0, 10);
        List<Entry> entries1 = new ArrayList<>();
        List<Entry> entries2 = new ArrayList<>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float size = listTem.size() / 24.f;
                for (int i = 0; i < listTem.size(); i++) {
                    int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entries1.add(new Entry((finalI) / size, shown(listTem.get(finalI))));
                            entries2.add(new Entry((finalI) / size, listVol.get(finalI)));

                            if (finalI == listTem.size() - 1) {
                                dynamicLineChartManager1.addNewEntry(entries1);
                                dynamicLineChartManager2.addNewEntry(entries2);
                            }
                        }
                    });
                }
            }
        }, 30000);
    }

    /** A Celsius reading in the unit shown. The cast truncates, so 21 °C (69.8 °F) shows as 69. */
    private int shown(int celsius) {
        // The cast truncates toward zero, so negative readings round up: -21 °C (-5.8 °F) shows as
        // -5.
        return inFahrenheit ? (int) (celsius * 1.8 + 32) : celsius;
    }

    /**
     * Handles the back button, the Bluetooth label, the unit area, the power button and the user
     * manual.
     */
    @OnClick({R.id.lly_back, R.id.img_control_bulethooth, R.id.lly_tem_type, R.id.img_power, R.id.tv_user_munual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lly_back:
                onBackPressed();
                break;
            case R.id.img_control_bulethooth:
                // The action depends on the label's current text, compared with the localized
                // connected and disconnected strings.
                String label = tvBluetooth.getText().toString().trim();
                if (getResources().getString(R.string.bluetooth_conn).equals(label)) {
                    new CircleDialog.Builder(this)
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setText(getResources().getString(R.string.dialog_bluetooth_conn))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvBluetooth.setText(getResources().getString(R.string.bluetooth_disconn));
                                    // After confirmation the device is disconnected and the search
                                    // screen replaces this one.
                                    mBle.disconnect(mDevice);
                                    startActivity(new Intent(SingleRoomSettingsActivity.this, SearchActivity.class));
                                    finish();
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (getResources().getString(R.string.bluetooth_disconn).equals(label)) {
                    // The disconnected label only flips back to the connected text; no connection
                    // call is made here.
                    tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
                }
                break;
            case R.id.lly_tem_type:
                //温度转换
                Drawable.ConstantState current = ivTemType.getDrawable().getCurrent().getConstantState();
                Drawable celsius = ContextCompat.getDrawable(this, R.mipmap.icon_celsius);
                if (current.equals(celsius.getConstantState())) {
                    //摄氏度设置为华氏度
                    ivTemType.setImageResource(R.mipmap.icon_fahrenheit);
                    tv_temp_type.setText("华氏度");
                    // Bytes 15 and 17 always move together by the same amount. Compound assignment
                    // wraps within a byte, so a stored 127 plus 4 becomes -125.
                    dataByte[15] += 4;
                    dataByte[17] += 4;
                    // A new manager is built only for the temperature chart, so the ℉ formatter
                    // and range replace the Celsius ones. The voltage chart keeps its existing
                    // manager.
                    dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
                    dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df5.format(value) + "℉";
                        }
                    });
                    dynamicLineChartManager1.setYAxis(140, -40, 10);
                    List<Entry> entries1 = new ArrayList<>();
                    List<Entry> entries2 = new ArrayList<>();
                    // Set before the replot loop, so shown() converts every redrawn point from the
                    // stored Celsius values.
                    inFahrenheit = true;

                    // Uses the same 0–24 spread as the first plot, taken over every reading
                    // collected so far.
                    float size = listTem.size() / 24.f;
                    for (int i = 0; i < listTem.size(); i++) {
                        int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                entries1.add(new Entry((finalI) / size, shown(listTem.get(finalI))));
                                entries2.add(new Entry((finalI) / size, listVol.get(finalI)));
                                if (finalI == listTem.size() - 1) {
                                    dynamicLineChartManager1.addNewEntry(entries1);
                                    dynamicLineChartManager2.addNewEntry(entries2);
                                }
                            }
                        });
                    }
                    // Sends the edited frame. On failure only an error is logged; the icon and
                    // byte 15 keep the new unit.
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(final BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                        }
                    }
                } else {
                    //华氏度设置为摄氏度
                    ivTemType.setImageResource(R.mipmap.icon_celsius);
                    tv_temp_type.setText("摄氏度");
                    // Reverses the +4 applied to both bytes when switching to Fahrenheit.
                    dataByte[15] -= 4;
                    dataByte[17] -= 4;
                    dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
                    dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df6.format(value) + "℃";
                        }
                    });
                    dynamicLineChartManager1.setYAxis(60, -40, 10);
                    List<Entry> entries1 = new ArrayList<>();
                    List<Entry> entries2 = new ArrayList<>();
                    inFahrenheit = false;

                    float size = listTem.size() / 24.f;
                    for (int i = 0; i < listTem.size(); i++) {

                        int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                entries1.add(new Entry((finalI) / size, shown(listTem.get(finalI))));
                                entries2.add(new Entry((finalI) / size, listVol.get(finalI)));
                                if (finalI == listTem.size() - 1) {
                                    dynamicLineChartManager1.addNewEntry(entries1);
                                    dynamicLineChartManager2.addNewEntry(entries2);
                                }
                            }
                        });
                    }
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(final BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                        }
                    }
                }
                break;
            case R.id.img_power:
                // While the unit is on, turning it off needs confirmation and then a countdown.
                // While it is off, turning it on writes immediately.
                if (BIN_SWITCH == 0) {//0 开机  1 关机
                    //定时
                    new CircleDialog.Builder(this)
                            .setText(getResources().getString(R.string.dialog_turn_off))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    ivSwitch.setVisibility(View.INVISIBLE);
                                    // The off frame is written only when this countdown finishes,
                                    // not at confirmation.
                                    timer.start();
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (BIN_SWITCH == 1) {
                    // Power-on adds 8 to both bytes, the same amount the countdown's finish
                    // subtracts.
                    dataByte[15] += 8;
                    dataByte[17] += 8;
                    //通知设备开机
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(final BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                            // The unit stayed off, so the bit is taken back and the screen stays off.
                            dataByte[15] -= 8;
                            dataByte[17] -= 8;
                            break;
                        }
                    }
                    // Reached after a successful write, or with no device at all, since the write
                    // is skipped when mDevice is null.
                    ivSwitch.setImageResource(R.mipmap.icon_switch_open);
                    lly_tem_type.setEnabled(true);//开机后可切换温度状态
                    BIN_SWITCH = 0;
                }
                break;
            case R.id.tv_user_munual:
                // Only language types 1 and 4 have a manual screen; for any other type the tap
                // does nothing.
                if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
                    startActivity(new Intent(this, PdfViewActivity.class));
                } else if (MultiLanguageUtil.getInstance().getLanguageType() == 4) {
                    startActivity(new Intent(this, FrPdfViewActivity.class));
                }
                break;
        }
    }

    /**
     * Both supported language types set the same string resources. Other types keep the layout's
     * own text.
     */
    private void initLanguage() {
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
            tvClose.setText(getResources().getString(R.string.power));
            tvTemTitle.setText(getResources().getString(R.string.temperature_title));
            tvVolTitle.setText(getResources().getString(R.string.voltage_title));
            tvUserMunual.setText(getResources().getString(R.string.text_help_user));
            tvHoursOne.setText(getResources().getString(R.string.hours));
            tvHoursTwo.setText(getResources().getString(R.string.hours));
        } else if (MultiLanguageUtil.getInstance().getLanguageType() == 4) {
            tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
            tvClose.setText(getResources().getString(R.string.power));
            tvTemTitle.setText(getResources().getString(R.string.temperature_title));
            tvVolTitle.setText(getResources().getString(R.string.voltage_title));
            tvUserMunual.setText(getResources().getString(R.string.text_help_user));
            tvHoursOne.setText(getResources().getString(R.string.hours));
            tvHoursTwo.setText(getResources().getString(R.string.hours));
        }
    }

    /**
     * Five-second power-off countdown with one-second ticks, started from the confirmation dialog
     * and cancelled in onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 4999 ms left shows 4.
            tvCountDown.setText(millisUntilFinished / 1000 + "");
        }

        public void onFinish() {
            // Removes the 8 added by power-on from both bytes, then writes the frame to turn the
            // unit off.
            dataByte[15] -= 8;
            dataByte[17] -= 8;
            if (mDevice != null) {
                if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                    @Override
                    public void onWriteSuccess(final BluetoothGattCharacteristic characteristic) {

                    }
                })) {
                    Log.e(TAG, "changeLevelInner: 发送数据失败!");
                }
            }
            tvCountDown.setVisibility(View.INVISIBLE);
            ivSwitch.setVisibility(View.VISIBLE);
            // While the unit is off, the unit area (the click target) is disabled. Power-on enables
            // it again.
            lly_tem_type.setEnabled(false);//关机后不可切换温度状态
            // Set to off whether or not the write succeeded, so the next press of the power button
            // takes the power-on path.
            BIN_SWITCH = 1;
            ivSwitch.setImageResource(R.drawable.icon_switch_close);
        }
    };

    //监听设备通知数据
    public void testNotify() {
        if (mDevice != null) {
            mBle.startNotify(mDevice, new BleNotiftCallback<BleDevice>() {
                @Override
                public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    byte[] data = characteristic.getValue();
                    if (data.length == 20) {
                        // Temperatures are sent offset by 50, so a byte of 75 becomes 25 °C and 0
                        // becomes -50 °C. They sit at offsets 1, 5, 9, 13 and 17.
                        temperature = (data[1] & 0xff) - 50;
                        listTem.add(temperature);
                        temperature = (data[5] & 0xff) - 50;
                        listTem.add(temperature);
                        temperature = (data[9] & 0xff) - 50;
                        listTem.add(temperature);
                        temperature = (data[13] & 0xff) - 50;
                        listTem.add(temperature);
                        temperature = (data[17] & 0xff) - 50;
                        listTem.add(temperature);

                        // Voltages are read unsigned from offsets 2, 6, 10, 14 and 18, the byte
                        // after each temperature.
                        voltage = data[2] & 0xff;
                        listVol.add(voltage);
                        voltage = data[6] & 0xff;
                        listVol.add(voltage);
                        voltage = data[10] & 0xff;
                        listVol.add(voltage);
                        voltage = data[14] & 0xff;
                        listVol.add(voltage);
                        voltage = data[18] & 0xff;
                        listVol.add(voltage);
                    }
                }
            });
        }
    }

    /**
     * Writes the request built by changeLevelInner; a failed write is only logged.
     */
    public void sendData() {
        if (mDevice != null) {
            if (!mBle.write(mDevice, changeLevelInner(), new BleWriteCallback<BleDevice>() {
                @Override
                public void onWriteSuccess(final BluetoothGattCharacteristic characteristic) {

                }
            })) {
                Log.e(TAG, "changeLevelInner: 发送数据失败!");
            }

        }
    }

    /**
     * Builds the data request from a copy of Command.qppDataSend, so the shared template itself is
     * never changed.
     */
    public byte[] changeLevelInner() {
        byte[] targetBytes = new byte[Command.qppDataSend.length];
        System.arraycopy(Command.qppDataSend, 0, targetBytes, 0, targetBytes.length);
        String communicateCode = Hawk.get("communicateCode");
        // Without a stored code, bytes 5 to 7 keep the template's values and are still summed
        // below.
        if (communicateCode != null && !communicateCode.isEmpty()) {
            byte[] bytesCode = DigitalTrans.hex2byte(communicateCode);
            for (int i = 0; i < bytesCode.length; i++) {
                Log.e("SLL", String.valueOf(bytesCode[i]));
            }
            // The stored hex string must decode to at least three bytes, since indexes 0 to 2 are
            // read without a length check.
            targetBytes[5] = bytesCode[0];
            targetBytes[6] = bytesCode[1];
            targetBytes[7] = bytesCode[2];
        }
        // Byte 8 is fixed at 0x0c for this request.
        targetBytes[8] = 0x0c;

        // Byte 9 has bytes 5, 6 and 7 and 0x02 added to its template value, wrapping within a
        // byte. Code bytes 0x01, 0x02 and 0x03 add 0x08.
        targetBytes[9] += targetBytes[5] + 0x02 + targetBytes[6] + targetBytes[7];
        return targetBytes;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("onBackPressed", "进来了");
        Hawk.put("settingsToRoom", 1);
        Hawk.put("deviceParam", dataByte[15] & 0xff);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chart and dialog delays, the power-off countdown and the history listener end with
        // the screen.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        if (mDevice != null) {
            // Called with a null callback, so replies arriving after the screen closes are no
            // longer handled by this activity's listener.
            mBle.startNotify(mDevice, null);
        }
    }
}
