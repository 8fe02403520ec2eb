package com.ralnenor.refrigerator.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.FridgeStandIn;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.ui.login.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleRoomSettingsActivityTest {
    // History samples {left raw, right raw (the single zone's), volts}; raw = degrees C + 50.
    static final int[][] SAMPLES = {{99, 71, 12}, {99, 47, 13}, {99, 55, 11}, {99, 80, 14}, {99, 30, 10}};
    private FridgeStandIn fridge;
    private BleDevice device;

    /** The room's control frame for the stand-in's state with this status byte, checksum summed. */
    static byte[] frame(FridgeStandIn f, int status) {
        // The template is a shared static array, so it is cloned; writing into it would leak these
        // bytes into every later frame.
        byte[] d = Command.qppDataSendWrite.clone();
        d[3] = (byte) f.addressHigh;
        d[4] = (byte) f.addressLow;
        // The 24-bit code goes out big-endian, and each cast keeps the low 8 bits of its shift:
        // 0xA1B2C3 gives A1, B2, C3.
        d[5] = (byte) (f.code >> 16);
        d[6] = (byte) (f.code >> 8);
        d[7] = (byte) f.code;
        // The right set point goes to byte 11 and the left one to byte 12.
        d[11] = (byte) f.setRight;
        d[12] = (byte) f.setLeft;
        d[15] = (byte) status;
        // Reset first because the loop adds into byte 17; otherwise the template's own value would
        // be added to the sum.
        d[17] = 0;
        // Byte addition wraps mod 256, and bytes 0 to 16 are summed, so the checksum never
        // includes itself.
        for (int i = 0; i < 17; i++) {
            d[17] += d[i];
        }
        return d;
    }

    /** A linked stand-in, the search screen's Hawk keys and the room's "dataByte"; returns the "device" intent. */
    static Intent linked(FridgeStandIn f, int[][] samples, Class<?> screen, BleDevice[] device) {
        f.addressHigh = 0x12;
        f.addressLow = 0x34;
        f.code = 0xA1B2C3;
        // Samples are appended in order and served in that order, so chart entries follow SAMPLES
        // row by row.
        f.samples.addAll(Arrays.asList(samples));
        f.advertise();
        // The device is returned through the one-slot array because the return value is the
        // intent.
        device[0] = f.connect();
        String[] keys = {"type", "fridgeAddressHigh", "fridgeAddressLow", "currentTempLeft", "currentTempRight",
                "setTemLeft", "setTemRight", "highVoltage", "lowVoltage", "deviceParam"};
        int[] values = {f.type, f.addressHigh, f.addressLow, f.currentRight, f.currentLeft, f.setRight, f.setLeft,
                f.highVoltage, f.lowVoltage, f.status};
        for (int i = 0; i < keys.length; i++) {
            Hawk.put(keys[i], values[i]);
        }
        Hawk.put("communicateCode", "A1B2C3");
        // The stored frame carries the status set before linking, so the screen starts from that
        // byte.
        Hawk.put("dataByte", frame(f, f.status));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device[0]);
    }

    static List<Float> ys(LineChart chart) {
        List<Float> ys = new ArrayList<>();
        // Reads the dataset held in the chart's field "data" by reflection and returns its y
        // values in entry order.
        for (Entry e : ReflectionHelpers.<LineDataSet>getField(chart, "data").getEntries()) {
            ys.add(e.getY());
        }
        return ys;
    }

    static String label(LineChart chart) {
        // Formats the left axis maximum with the axis's own formatter, so "60.00℃" shows both the
        // top value and the unit in use.
        return chart.getAxisLeft().getFormattedLabel(chart.getAxisLeft().getAxisMaximum());
    }

    static void tap(View view) {
        view.performClick();
        // Clicks often post work to the main looper; idling runs it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the paused main looper clock and runs every task delayed up to then, which
        // drives the 30 s loading window and the 5 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private SingleRoomSettingsActivity open(int status) {
        fridge = new FridgeStandIn("Fridge 1", "00:11:22:33:44:01", 3);
        // Status is set before linking so "deviceParam" and "dataByte" both carry it.
        fridge.status = status;
        BleDevice[] d = new BleDevice[1];
        Intent intent = linked(fridge, SAMPLES, SingleRoomSettingsActivity.class, d);
        device = d[0];
        SingleRoomSettingsActivity activity =
                Robolectric.buildActivity(SingleRoomSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private byte[] lastWritten() {
        // Throws if nothing has been written yet.
        return fridge.received.get(fridge.received.size() - 1);
    }

    @Test
    public void opensWithLoadingThenChartsTheHistoryInCelsiusAfter30s() {
        SingleRoomSettingsActivity activity = open(0x28);
        // The newest dialog at this point is the loading one opened at start.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // History query: the code, byte 8 0x0C and the checksum 0x99 + the code's bytes.
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0x0C,
                (byte) (0x99 + 0xA1 + 0xB2 + 0xC3)}, fridge.received.get(0));
        // At 29 s the readings have arrived but nothing is charted yet; the 30th second shows them
        // and closes the dialog.
        idleFor(29);
        assertTrue(ys(activity.dynamicChart1).isEmpty());
        idleFor(1);
        assertFalse(loading.isShowing());
        // The right raw minus 50: 71 gives 21 and 30 gives -20; the left column is not charted.
        assertEquals(Arrays.asList(21f, -3f, 5f, 30f, -20f), ys(activity.dynamicChart1));
        assertEquals(Arrays.asList(12f, 13f, 11f, 14f, 10f), ys(activity.dynamicChart2));
        assertEquals("60.00℃", label(activity.dynamicChart1));
        // The temperature axis spans -40 to 60.
        assertEquals(-40f, activity.dynamicChart1.getAxisLeft().getAxisMinimum(), 0f);
        assertEquals("30.00V", label(activity.dynamicChart2));
    }

    @Test
    public void unitToggleWritesTheBitAndRedrawsInTheOtherUnitTruncating() {
        SingleRoomSettingsActivity activity = open(0x28);
        idleFor(30);
        // The toggle sets bit 0x04 of the status: 0x28 becomes 0x2C.
        tap(activity.lly_tem_type);
        assertArrayEquals(frame(fridge, 0x2C), lastWritten());
        // 60 × 1.8 + 32 = 140.
        assertEquals("140.00℉", label(activity.dynamicChart1));
        // (int) (c * 1.8 + 32): 21 -> 69.8 -> 69, -3 -> 26.6 -> 26.
        assertEquals(Arrays.asList(69f, 26f, 41f, 86f, -4f), ys(activity.dynamicChart1));
        // Volts do not depend on the unit.
        assertEquals(Arrays.asList(12f, 13f, 11f, 14f, 10f), ys(activity.dynamicChart2));

        tap(activity.lly_tem_type);
        assertArrayEquals(frame(fridge, 0x28), lastWritten());
        assertEquals("60.00℃", label(activity.dynamicChart1));
        // The readings themselves again, not the truncated F values converted back.
        assertEquals(Arrays.asList(21f, -3f, 5f, 30f, -20f), ys(activity.dynamicChart1));
    }

    @Test
    public void readingsStayCelsiusWhenTheUnitIsSwitchedBeforeTheChartOrAfterMoreArrive() {
        // Opens with bit 0x04 set; a tap before the 30 s window clears it and charts the readings
        // at once, in Celsius.
        SingleRoomSettingsActivity activity = open(0x2C);
        tap(activity.lly_tem_type);
        assertEquals(Arrays.asList(21f, -3f, 5f, 30f, -20f), ys(activity.dynamicChart1));
        idleFor(30);
        assertEquals("60.00℃", label(activity.dynamicChart1));
        assertEquals(Arrays.asList(21f, -3f, 5f, 30f, -20f), ys(activity.dynamicChart1));
        Ble.getInstance().write(device, fridge.received.get(0), null); // the history again
        shadowOf(Looper.getMainLooper()).idle();
        // Back to Fahrenheit, all ten stored Celsius readings are converted.
        tap(activity.lly_tem_type);
        assertEquals(Arrays.asList(69f, 26f, 41f, 86f, -4f, 69f, 26f, 41f, 86f, -4f), ys(activity.dynamicChart1));
    }

    @Test
    public void opensWithoutAStoredCodeAndAsksTheHistoryWithTheTemplateCode() {
        fridge = new FridgeStandIn("Fridge 1", "00:11:22:33:44:01", 3);
        Intent intent = linked(fridge, SAMPLES, SingleRoomSettingsActivity.class, new BleDevice[1]);
        // Deleted after linking, so only the code key is missing.
        Hawk.delete("communicateCode");
        Robolectric.buildActivity(SingleRoomSettingsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The code bytes stay 0, so the checksum is the fixed bytes' 0x99 alone.
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0, 0, 0, 0, 0, 0x0C, (byte) 0x99}, fridge.received.get(0));
    }

    @Test
    public void powerGoesOffAfterConfirmAndCountdownThenOnAtATap() {
        SingleRoomSettingsActivity activity = open(0x28);
        // Frames sent so far; the countdown must add none.
        int sent = fridge.received.size();
        tap(activity.ivSwitch);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tvCountDown.getVisibility());
        assertEquals(View.INVISIBLE, activity.ivSwitch.getVisibility());
        // The countdown starts at 5 and replaces the switch until it ends.
        assertEquals("5", activity.tvCountDown.getText().toString());
        idleFor(1);
        assertEquals("4", activity.tvCountDown.getText().toString());
        assertEquals(sent, fridge.received.size());
        // At 5 s in total the off frame goes out: 0x28 with bit 0x08 cleared is 0x20.
        idleFor(4);
        assertArrayEquals(frame(fridge, 0x20), lastWritten());
        assertEquals(0x20, fridge.status);
        assertEquals(View.VISIBLE, activity.ivSwitch.getVisibility());
        // The unit toggle is disabled while the power is off.
        assertFalse(activity.lly_tem_type.isEnabled());

        // Turning the power on needs no confirmation and writes 0x28 at once.
        tap(activity.ivSwitch);
        assertArrayEquals(frame(fridge, 0x28), lastWritten());
        assertEquals(0x28, fridge.status);
        assertTrue(activity.lly_tem_type.isEnabled());
    }

    @Test
    public void bluetoothLabelConfirmDisconnectsAndOpensSearch() {
        SingleRoomSettingsActivity activity = open(0x28);
        assertEquals("Connected", activity.tvBluetooth.getText().toString());
        tap(activity.findViewById(R.id.img_control_bulethooth));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A write returning false shows the device has been disconnected.
        assertFalse(Ble.getInstance().write(device, frame(fridge, 0x28), null));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSavesSettingsToRoomAndTheStatusByte() {
        SingleRoomSettingsActivity activity = open(0x28);
        // Makes the status 0x2C, which back must store as "deviceParam".
        tap(activity.lly_tem_type);
        tap(activity.llyBack);
        assertEquals(1, (int) Hawk.<Integer>get("settingsToRoom"));
        assertEquals(0x2C, (int) Hawk.<Integer>get("deviceParam"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userManualOpensTheEnglishOrFrenchPdfScreen() {
        SingleRoomSettingsActivity activity = open(0x28);
        tap(activity.tvUserMunual);
        assertEquals(PdfViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Saves the current default so it can be restored; the first check assumes the runner's
        // default is not French.
        Locale english = Locale.getDefault();
        Locale.setDefault(Locale.FRENCH);
        try {
            tap(activity.tvUserMunual);
        } finally {
            Locale.setDefault(english);
        }
        assertEquals(FrPdfViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
