/*
 * Shows left and right temperature readings and a voltage reading as three line charts, and lets
 * the user switch the unit's power and temperature unit over Bluetooth LE. onCreate loads a saved
 * parameter frame from Hawk and reads unit and power bits from its byte 15. It then registers a
 * notification listener and writes a request frame. The listener decodes each packet into three
 * parallel lists, and a task delayed by 30 seconds turns those lists into chart entries. Power and
 * unit changes edit bytes 15 and 17 of the same frame and write the whole frame to the device. The
 * back key stores byte 15 in Hawk.
 */
package com.ralnenor.refrigerator.ui;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.orhanobut.logger.Logger;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.ui.base.BaseActivity;
import com.ralnenor.refrigerator.ui.login.SearchActivity;
import com.ralnenor.refrigerator.ui.personal.MultiLanguageUtil;
import com.ralnenor.refrigerator.util.DigitalTrans;
import com.ralnenor.refrigerator.util.DynamicLineChartManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Every device change goes through the one dataByte frame, and the click handler and countdown
 * keep BIN_SWITCH, inFahrenheit and the unit icon in step with bits of its byte 15.
 */
public class DoubleRoomSettingsActivity extends BaseActivity {

    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.dynamic_chart_1)
    LineChart dynamicChart1;
    @BindView(R.id.dynamic_chart_2)
    LineChart dynamicChart2;
    @BindView(R.id.iv_tem_type)
    ImageView ivTemType;
    @BindView(R.id.tv_tem_title)
    TextView tvTemTitle;
    @BindView(R.id.lly_tem_type)
    LinearLayout lly_tem_type;
    @BindView(R.id.tv_temp_type)
    TextView tv_temp_type;
    @BindView(R.id.lly_back)
    LinearLayout llyBack;
    @BindView(R.id.tv_user_munual)
    TextView tvUserMunual;
    @BindView(R.id.tv_left_bin)
    TextView tvLeftBin;
    @BindView(R.id.tv_right_bin)
    TextView tvRightBin;
    @BindView(R.id.dynamic_chart_3)
    LineChart dynamicChart3;
    @BindView(R.id.tv_hours_1)
    TextView tvHoursOne;
    @BindView(R.id.tv_hours_2)
    TextView tvHoursTwo;
    @BindView(R.id.tv_vol_title)
    TextView tvVolTitle;
    @BindView(R.id.tv_hours_3)
    TextView tvHoursThree;

    private DynamicLineChartManager dynamicLineChartManager1;
    private DynamicLineChartManager dynamicLineChartManager2;
    private DynamicLineChartManager dynamicLineChartManager3;

    private String TAG = DoubleRoomSettingsActivity.class.getSimpleName();

    /**
     * The Ble singleton used for every write and for the notification listener.
     */
    private Ble<BleDevice> mBle;
    /**
     * Comes from the "device" intent extra and may be null; each write and the listener setup
     * check it first, but the screen state still changes when it is null.
     */
    private BleDevice mDevice;
    /**
     * The frame loaded from Hawk under "dataByte". It must be non-null and hold at least 18 bytes,
     * because indices 15 and 17 are read and changed, and the whole array is written back to the
     * device.
     */
    private byte[] dataByte;

    // Readings stay in Celsius, as they arrive; the charts show them in the unit the screen shows.
    private List<Integer> listTemLeft = new ArrayList<>();
    /**
     * The notification callback fills this list five values at a time, together with the other two
     * lists, so all three keep the same length; the plotting loops index all three by
     * listTemLeft's size.
     */
    private List<Integer> listTemRight = new ArrayList<>();
    private List<Integer> listVol = new ArrayList<>();

    private List<String> names = new ArrayList<>();
    /**
     * Each initData or initDataFah call appends three colours. The two temperature charts use
     * index 0 and the voltage chart uses index 2.
     */
    private List<Integer> colour = new ArrayList<>();

    private int temperatureLeft = 0;
    private int temperatureRight = 0;
    private int voltage = 0;
    /**
     * 0 means on and 1 means off. onCreate sets it to 1 only when the two power characters of byte
     * 15 are both "0"; the power-on branch and the countdown's onFinish switch it afterwards.
     */
    private int BIN_SWITCH = 0;
    /**
     * shown() reads this flag at plot time to convert stored Celsius readings. It must be set
     * before any replot.
     */
    private boolean inFahrenheit;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so the
     * delayed dialog and chart tasks run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void initLinsenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_room_settings);
        //绑定ButterKnife
        ButterKnife.bind(this);
        //获取设备
        mDevice = (BleDevice) getIntent().getSerializableExtra("device");
        mBle = Ble.getInstance();
        dataByte = Hawk.get("dataByte");
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        //加载提示框
        final PromptDialog promptDialog = new PromptDialog(DoubleRoomSettingsActivity.this);
        promptDialog.showLoading(getResources().getString(R.string.dialog_loading_chart));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                promptDialog.dismiss();
            }
        }, 30000);
        //转换二进制处理摄氏度华氏度
        String binString = DigitalTrans.hexStringToBinary(Integer.toHexString(dataByte[15] & 0xFF));
        if (binString.length() == 4) {
            binString = "0000" + binString;
        }
        char[] chars = binString.toCharArray();
        // When the string is written most significant bit first, index 5 is the bit worth 4, which
        // the unit toggle adds and subtracts. "0" here selects Celsius. The Celsius path leaves
        // the icon and label as the layout set them, and the unit toggle later compares against
        // that icon.
        if (String.valueOf(chars, 5, 1).equals("0")) {//摄氏度
            initData();
        } else {//华氏度
            //修改温度
            ivTemType.setImageResource(R.mipmap.icon_fahrenheit);
            tv_temp_type.setText("华氏度");
            // Set before initDataFah schedules plotting, so the first chart already converts
            // readings to Fahrenheit.
            inFahrenheit = true;
            initDataFah();
        }

        //关机状态显示图片
        if (String.valueOf(chars, 3, 2).equals("00")) {
            // Indices 3 and 4 are the bits worth 16 and 8, and the power steps elsewhere add or
            // subtract 8. When both are "0", the screen opens in the off state and unit switching
            // is disabled.
            ivSwitch.setImageResource(R.drawable.icon_switch_close);
            lly_tem_type.setEnabled(false);
            BIN_SWITCH = 1;//关为1  开为0
        }
        //多语言
        initLanguage();
    }

    /**
     * Fahrenheit counterpart of initData. It starts the listener, writes the request frame and
     * builds the three charts with ℉ labels. It then schedules a single plot of everything
     * collected in the first 30 seconds. Readings that arrive later are only drawn when the unit
     * toggle replots.
     */
    private void initDataFah() {
        testNotify();
        sendData();

        names.add("温度");
        names.add("压强");
        names.add("其他");
        //设置线条颜色
        colour.add(Color.CYAN);
        colour.add(Color.GREEN);
        colour.add(Color.BLUE);

        //初始化左箱温度显示图表
        dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
        //初始化右箱温度显示图表
        dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(0));
        //初始化电压显示图表
        dynamicLineChartManager3 = new DynamicLineChartManager(dynamicChart3, "", colour.get(2));

        dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df1.format(value) + "℉";
            }
        });
        dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df2.format(value) + "℉";
            }
        });
        dynamicChart3.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df3.format(value) + "V";
            }
        });
        // 60 °C equals 140 °F, and -40 is the same in both scales, so the Fahrenheit temperature
        // charts get 140 where the Celsius ones get 60. The voltage chart is unchanged.
        dynamicLineChartManager1.setYAxis(140, -40, 10);
        dynamicLineChartManager2.setYAxis(140, -40, 10);
        dynamicLineChartManager3.setYAxis(30, 0, 10);

        //绘制接收到的数据
        final List<Entry> entries = new ArrayList<>();
        final List<Entry> entries2 = new ArrayList<>();
        final List<Entry> entries3 = new ArrayList<>();
        // Runs once, 30000 ms after setup. If no packets arrived by then, the lists are empty, the
        // loop does nothing and no entries are pushed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The readings are spread over 24 x units: x = i / (size / 24) = i * 24 / size.
                // With 120 readings, xAxis is 5, so reading 60 lands at x = 12 and the last one at
                // 23.8.
                float xAxis = listTemLeft.size() / 24f;
                for (int i = 0; i < listTemLeft.size(); i++) {
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Temperatures go through shown() so that they plot in the current
                            // unit. Voltages are plotted raw.
                            entries.add(new Entry(finalI / xAxis, shown(listTemLeft.get(finalI))));
                            entries2.add(new Entry(finalI / xAxis, shown(listTemRight.get(finalI))));
                            entries3.add(new Entry(finalI / xAxis, listVol.get(finalI)));
                            // The lists are only handed to the chart managers once the last index
                            // is reached, so each chart receives the complete list in one call.
                            if (finalI == listTemLeft.size() - 1) {
                                dynamicLineChartManager1.addNewEntry(entries);
                                dynamicLineChartManager2.addNewEntry(entries2);
                                dynamicLineChartManager3.addNewEntry(entries3);
                            }
                        }
                    });
                }
            }
        }, 30000);
    }

    /**
     * Celsius counterpart of initDataFah. It has the same listener, request, charts and delayed
     * plot, with ℃ labels and 60 in place of 140 for the temperature charts.
     */
    private void initData() {
        testNotify();
        sendData();
        names.add("温度");
        names.add("压强");
        names.add("其他");
        //设置线条颜色
        colour.add(Color.CYAN);
        colour.add(Color.GREEN);
        colour.add(Color.BLUE);

        //初始化左箱温度显示图表
        dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
        //初始化右箱温度显示图表
        dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(0));
        //初始化电压显示图表
        dynamicLineChartManager3 = new DynamicLineChartManager(dynamicChart3, "", colour.get(2));

        dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("#.00").format(value) + "℃";
            }
        });
        dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df4.format(value) + "℃";
            }
        });
        dynamicChart3.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return df5.format(value) + "V";
            }
        });
        dynamicLineChartManager1.setYAxis(60, -40, 10);
        dynamicLineChartManager2.setYAxis(60, -40, 10);
        dynamicLineChartManager3.setYAxis(30, 0, 10);

        //绘制接收到的数据
        final List<Entry> entries = new ArrayList<>();
        final List<Entry> entries2 = new ArrayList<>();
        final List<Entry> entries3 = new ArrayList<>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float xAxis = listTemLeft.size() / 24f;
                for (int i = 0; i < listTemLeft.size(); i++) {
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            entries.add(new Entry(finalI / xAxis, shown(listTemLeft.get(finalI))));
                            entries2.add(new Entry(finalI / xAxis, shown(listTemRight.get(finalI))));
                            entries3.add(new Entry(finalI / xAxis, listVol.get(finalI)));
                            if (finalI == listTemLeft.size() - 1) {
                                dynamicLineChartManager1.addNewEntry(entries);
                                dynamicLineChartManager2.addNewEntry(entries2);
                                dynamicLineChartManager3.addNewEntry(entries3);
                            }
                        }
                    });
                }
            }
        }, 30000);
    }

    @OnClick({R.id.img_control_bulethooth, R.id.img_power, R.id.lly_back, R.id.lly_tem_type, R.id.tv_user_munual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_control_bulethooth://蓝牙
                // The action is chosen by matching the label's current text against the two string
                // resources. Any other text does nothing.
                String label=tvBluetooth.getText().toString().trim();
                if(getResources().getString(R.string.bluetooth_conn).equals(label)){
                    new CircleDialog.Builder(DoubleRoomSettingsActivity.this)

                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setText(getResources().getString(R.string.dialog_bluetooth_conn))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After confirmation, the label changes, the device is
                                    // disconnected and the search screen replaces this one.
                                    tvBluetooth.setText(getResources().getString(R.string.bluetooth_disconn));
                                    mBle.disconnect(mDevice);
                                    startActivity(new Intent(DoubleRoomSettingsActivity.this, SearchActivity.class));
                                    finish();
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                }else if(getResources().getString(R.string.bluetooth_disconn).equals(label)){
                    // Only the label flips back here; no connect call is made.
                    tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
                }
                break;
            case R.id.img_power://电源
                //开机关机处理事件
                if (BIN_SWITCH == 0) {//开机处理关机事件
                    new CircleDialog.Builder(DoubleRoomSettingsActivity.this)
                            .setText(getResources().getString(R.string.dialog_turn_off))
                            .setTextColor(getResources().getColor(R.color.colorLittleBlack))
                            .setPositive(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvCountDown.setVisibility(View.VISIBLE);
                                    ivSwitch.setVisibility(View.INVISIBLE);
                                    // The switch icon is hidden and the countdown text shown until
                                    // onFinish swaps them back.
                                    timer.start();
                                }
                            })
                            .setNegative(getResources().getString(R.string.dialog_cancel), null)
                            .show();
                } else if (BIN_SWITCH == 1) {//关机处理开机事件
                    // Turning on adds 8 to bytes 15 and 17 rather than setting a bit, so it relies
                    // on that bit being clear. BIN_SWITCH 1 only comes from the "00" check or from
                    // onFinish's subtraction. Example: 2 becomes 10.
                    dataByte[15] += 8;
                    dataByte[17] += 8;
                    // With no device, nothing is written, but the code below still shows the unit
                    // as on.
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                            // The unit stayed off, so the bit is taken back and the screen stays off.
                            dataByte[15] -= 8;
                            dataByte[17] -= 8;
                            break;
                        }
                    }
                    ivSwitch.setImageResource(R.mipmap.icon_switch_open);
                    lly_tem_type.setEnabled(true);
                    BIN_SWITCH = 0;
                }

                break;
            case R.id.lly_back:
                finish();
                break;
            case R.id.lly_tem_type://摄氏度和华氏度转换
                // The current icon's constant state is compared with the Celsius icon's to decide
                // which unit is showing.
                Drawable.ConstantState current = ivTemType.getDrawable().getCurrent().getConstantState();
                Drawable.ConstantState celsius = ContextCompat.getDrawable(DoubleRoomSettingsActivity.this, R.mipmap.icon_celsius).getConstantState();
                //相等的话 说明是摄氏度
                if (current.equals(celsius)) {
                    ivTemType.setImageResource(R.mipmap.icon_fahrenheit);
                    tv_temp_type.setText("华氏度");
                    // Switching to Fahrenheit adds 4 to both bytes (for example, 2 becomes 6). The
                    // else branch subtracts the same 4 to switch back.
                    dataByte[15] += 4;
                    dataByte[17] += 4;

                    // Only the two temperature charts get new managers with ℉ labels. The voltage
                    // manager is kept and receives entries3 again at the end of the loop.
                    dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
                    dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df6.format(value) + "℉";
                        }
                    });
                    dynamicLineChartManager1.setYAxis(140, -40, 10);
                    final List<Entry> entries1 = new ArrayList<>();
                    final List<Entry> entries2 = new ArrayList<>();
                    final List<Entry> entries3 = new ArrayList<>();
                    dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(0));
                    dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df7.format(value) + "℉";
                        }
                    });
                    dynamicLineChartManager2.setYAxis(140, -40, 10);
                    // Set before the replot loop, because shown() reads it for every temperature
                    // point.
                    inFahrenheit = true;

                    // Replots every reading collected so far, using the same 24-unit x spacing as
                    // the initial plot.
                    float xAxis = listTemLeft.size() / 24f;
                    for (int i = 0; i < listTemLeft.size(); i++) {
                        final int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                entries1.add(new Entry(finalI / xAxis, shown(listTemLeft.get(finalI))));
                                entries2.add(new Entry(finalI / xAxis, shown(listTemRight.get(finalI))));
                                entries3.add(new Entry(finalI / xAxis, listVol.get(finalI)));
                                if (finalI == listTemLeft.size() - 1) {
                                    dynamicLineChartManager1.addNewEntry(entries1);
                                    dynamicLineChartManager2.addNewEntry(entries2);
                                    dynamicLineChartManager3.addNewEntry(entries3);
                                }
                            }
                        });
                    }

                    //直接发送当前参数
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                        }
                    }

                } else {
                    ivTemType.setImageResource(R.mipmap.icon_celsius);
                    tv_temp_type.setText("摄氏度");
                    // Switching back to Celsius subtracts the 4 added when switching to
                    // Fahrenheit, for example 6 becomes 2.
                    dataByte[15] -= 4;
                    dataByte[17] -= 4;

                    dynamicLineChartManager1 = new DynamicLineChartManager(dynamicChart1, "", colour.get(0));
                    dynamicChart1.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df8.format(value) + "℃";
                        }
                    });
                    dynamicLineChartManager1.setYAxis(60, -40, 10);

                    dynamicLineChartManager2 = new DynamicLineChartManager(dynamicChart2, "", colour.get(0));
                    dynamicChart2.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return df9.format(value) + "℃";
                        }
                    });
                    dynamicLineChartManager2.setYAxis(60, -40, 10);

                    final List<Entry> entries1 = new ArrayList<>();
                    final List<Entry> entries2 = new ArrayList<>();
                    final List<Entry> entries3 = new ArrayList<>();
                    // Cleared before the replot so that shown() returns the stored Celsius values
                    // unchanged.
                    inFahrenheit = false;

                    float xAxis = listTemLeft.size() / 24f;
                    for (int i = 0; i < listTemLeft.size(); i++) {
                        final int finalI = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                entries1.add(new Entry(finalI / xAxis, shown(listTemLeft.get(finalI))));
                                entries2.add(new Entry(finalI / xAxis, shown(listTemRight.get(finalI))));
                                entries3.add(new Entry(finalI / xAxis, listVol.get(finalI)));
                                if (finalI == listTemLeft.size() - 1) {
                                    dynamicLineChartManager1.addNewEntry(entries1);
                                    dynamicLineChartManager2.addNewEntry(entries2);
                                    dynamicLineChartManager3.addNewEntry(entries3);
                                }
                            }
                        });
                    }

                    //直接发送当前参数
                    if (mDevice != null) {
                        if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                            @Override
                            public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {

                            }
                        })) {
                            Log.e(TAG, "changeLevelInner: 发送数据失败!");
                        }
                    }

                }
                break;
            case R.id.tv_user_munual://手册
                // Only language types 1 and 4 open a manual; for any other type the tap does
                // nothing.
                if(MultiLanguageUtil.getInstance().getLanguageType()== 1){
                    startActivity(new Intent(this,PdfViewActivity.class));
                }else  if(MultiLanguageUtil.getInstance().getLanguageType()== 4){
                    startActivity(new Intent(this,FrPdfViewActivity.class));
                }
                break;
        }
    }

    /**
     * Registers a listener that decodes value changes on the device. A value of exactly 20 bytes
     * is read as five 4-byte groups: byte 0 is the left temperature, byte 1 the right temperature
     * and byte 2 the voltage. Byte 3 of each group is not read. Values of any other length are
     * ignored.
     */
    public void testNotify() {
        if (mDevice != null) {
            mBle.startNotify(mDevice, new BleNotiftCallback<BleDevice>() {
                @Override
                public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    byte[] datas = characteristic.getValue();
                    //每包5组：左箱温度、右箱温度、电压（温度偏移50）
                    if (datas.length == 20) {

                        // Each temperature byte is read unsigned and then offset by -50, so the
                        // range is -50 to 205. For example, 45 (0x2D) gives -5 °C.
                        temperatureLeft = (datas[0] & 0xff) - 50;
                        listTemLeft.add(temperatureLeft);
                        temperatureLeft = (datas[4] & 0xff) - 50;
                        listTemLeft.add(temperatureLeft);
                        temperatureLeft = (datas[8] & 0xff) - 50;
                        listTemLeft.add(temperatureLeft);
                        temperatureLeft = (datas[12] & 0xff) - 50;
                        listTemLeft.add(temperatureLeft);
                        temperatureLeft = (datas[16] & 0xff) - 50;
                        listTemLeft.add(temperatureLeft);

                        // The right temperature uses byte 1 of each group with the same -50
                        // offset.
                        temperatureRight = (datas[1] & 0xff) - 50;
                        listTemRight.add(temperatureRight);
                        temperatureRight = (datas[5] & 0xff) - 50;
                        listTemRight.add(temperatureRight);
                        temperatureRight = (datas[9] & 0xff) - 50;
                        listTemRight.add(temperatureRight);
                        temperatureRight = (datas[13] & 0xff) - 50;
                        listTemRight.add(temperatureRight);
                        temperatureRight = (datas[17] & 0xff) - 50;
                        listTemRight.add(temperatureRight);

                        // The voltage uses byte 2 of each group, stored unsigned with no offset, 0
                        // to 255.
                        voltage = datas[2] & 0xff;
                        listVol.add(voltage);
                        voltage = datas[6] & 0xff;
                        listVol.add(voltage);
                        voltage = datas[10] & 0xff;
                        listVol.add(voltage);
                        voltage = datas[14] & 0xff;
                        listVol.add(voltage);
                        voltage = datas[18] & 0xff;
                        listVol.add(voltage);

                    }
                }
            });
        }

    }

    /**
     * Writes the frame built by changeLevelInner. A failed write is only logged.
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


    /**
     * Builds the request frame from the Command.qppDataSend template. The template must hold at
     * least ten bytes, because indices 5 through 9 are written.
     */
    public byte[] changeLevelInner(int flag) {
        int n = Command.qppDataSend.length;
        byte[] data = new byte[n];
        // Works on a copy, so the shared Command.qppDataSend array stays unchanged between calls.
        System.arraycopy(Command.qppDataSend, 0, data, 0, n);

        // When a non-empty "communicateCode" hex string is stored, its first three decoded bytes
        // replace bytes 5 to 7; it must decode to at least three bytes. When it is missing or
        // empty, the template's own bytes 5 to 7 are kept.
        String communicateData = Hawk.get("communicateCode");
        if (communicateData != null && !communicateData.isEmpty()) {
            byte[] communicateBytes = DigitalTrans.hex2byte(communicateData);
            for (int i = 0; i < communicateBytes.length; i++) {
                Log.e("CodeLog", String.valueOf(communicateBytes[i]));
            }
            data[5] = communicateBytes[0];
            data[6] = communicateBytes[1];
            data[7] = communicateBytes[2];
        }
        // Bytes 8 and 9 are set whether or not a communication code was found.
        data[8] = 0x0c;
        data[9] = (byte) 0x99;

        Logger.e("data:" + Arrays.toString(data));
        return data;
    }

    /** A Celsius reading in the unit shown. The cast truncates, so -3 °C (26.6 °F) shows as 26. */
    private int shown(int celsius) {
        return inFahrenheit ? (int) (celsius * 1.8 + 32) : celsius;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("LifeLog", "onDestroy进来了");
        // The chart and dialog delays, the power-off countdown and the history listener end with
        // the screen.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        if (mDevice != null) {
            mBle.startNotify(mDevice, null);
        }
    }

    /**
     * "#.00" gives exactly two decimals and no forced integer digit: 12 gives "12.00", 0.5 gives
     * ".50" and 0 gives ".00". Each axis formatter uses its own instance.
     */
    DecimalFormat df1 = new DecimalFormat("#.00");
    DecimalFormat df2 = new DecimalFormat("#.00");
    DecimalFormat df3 = new DecimalFormat("#.00");
    DecimalFormat df4 = new DecimalFormat("#.00");
    DecimalFormat df5 = new DecimalFormat("#.00");
    DecimalFormat df6 = new DecimalFormat("#.00");
    DecimalFormat df7 = new DecimalFormat("#.00");
    DecimalFormat df8 = new DecimalFormat("#.00");
    DecimalFormat df9 = new DecimalFormat("#.00");
    DecimalFormat df10 = new DecimalFormat("#.00");
    DecimalFormat df11 = new DecimalFormat("#.00");
    DecimalFormat df12 = new DecimalFormat("#.00");

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("onBackPressed", "进来了");
        // Only the system back key stores these values; the on-screen back control only calls
        // finish().
        Hawk.put("settingsToRoom", 1);
        // Masking with 0xFF stores the byte as 0..255 instead of a signed value. For example,
        // (byte) -12 is stored as 244. This carries the unit and power changes made on this
        // screen.
        Hawk.put("deviceParam", dataByte[15] & 0xFF);
        finish();
    }

    private void initLanguage() {
        // Types 1 and 4 set the same resource strings. For any other language type, the views keep
        // the text the layout gave them.
        if(MultiLanguageUtil.getInstance().getLanguageType()== 1){
            tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
            tvClose.setText(getResources().getString(R.string.power));
            tvTemTitle.setText(getResources().getString(R.string.temperature_title));
            tvUserMunual.setText(getResources().getString(R.string.text_help_user));
            tvLeftBin.setText(getResources().getString(R.string.left_bin));
            tvRightBin.setText(getResources().getString(R.string.right_bin));
            tvHoursOne.setText(getResources().getString(R.string.hours));
            tvHoursTwo.setText(getResources().getString(R.string.hours));
            tvHoursThree.setText(getResources().getString(R.string.hours));

            tvVolTitle.setText(getResources().getString(R.string.voltage_title));
        }else if(MultiLanguageUtil.getInstance().getLanguageType()== 4){
            tvBluetooth.setText(getResources().getString(R.string.bluetooth_conn));
            tvClose.setText(getResources().getString(R.string.power));
            tvTemTitle.setText(getResources().getString(R.string.temperature_title));
            tvUserMunual.setText(getResources().getString(R.string.text_help_user));
            tvLeftBin.setText(getResources().getString(R.string.left_bin));
            tvRightBin.setText(getResources().getString(R.string.right_bin));
            tvHoursOne.setText(getResources().getString(R.string.hours));
            tvHoursTwo.setText(getResources().getString(R.string.hours));
            tvHoursThree.setText(getResources().getString(R.string.hours));
            tvVolTitle.setText(getResources().getString(R.string.voltage_title));
        }
    }
    /**
     * One five-second timer with one-second ticks, created with the activity. It is started by the
     * power-off confirmation and cancelled in onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4999 ms shows "4".
            tvCountDown.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {//倒计时结束后发送关机指令
            // Turning off subtracts 8 from bytes 15 and 17 (for example, 10 becomes 2). Unlike
            // power-on, nothing is undone when the write fails, and the screen switches to off
            // regardless.
            dataByte[15] -= 8;
            dataByte[17] -= 8;
            if (mDevice != null) {
                if (!mBle.write(mDevice, dataByte, new BleWriteCallback<BleDevice>() {
                    @Override
                    public void onWriteSuccess(BluetoothGattCharacteristic characteristic) {

                    }
                })) {
                    Log.e(TAG, "changeLevelInner: 发送数据失败!");
                }
            }

            tvCountDown.setVisibility(View.INVISIBLE);
            ivSwitch.setVisibility(View.VISIBLE);
            // The unit area (the click target) is disabled while off and re-enabled by the power-on
            // branch.
            lly_tem_type.setEnabled(false);
            BIN_SWITCH = 1;
            ivSwitch.setImageResource(R.drawable.icon_switch_close);
        }
    };

}
