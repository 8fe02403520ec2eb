package com.ralnenor.refrigerator.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.FridgeStandIn;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.ui.login.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;

import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.frame;
import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.idleFor;
import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.label;
import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.linked;
import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.tap;
import static com.ralnenor.refrigerator.ui.SingleRoomSettingsActivityTest.ys;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoubleRoomSettingsActivityTest {
    // {left raw, right raw, volts}: left 21, -3, 5, 30, -20 C; right 16, -10, 0, 2, 40 C.
    private static final int[][] SAMPLES = {{71, 66, 12}, {47, 40, 13}, {55, 50, 11}, {80, 52, 14}, {30, 90, 10}};
    /**
     * Replaced on each open, so the received-frame list starts empty for each screen.
     */
    private FridgeStandIn fridge;
    private BleDevice device;

    private DoubleRoomSettingsActivity open(int status) {
        fridge = new FridgeStandIn("Fridge 2", "00:11:22:33:44:02", 0);
        fridge.status = status;
        // A one-element array lets linked hand back the device alongside the intent it returns.
        BleDevice[] d = new BleDevice[1];
        DoubleRoomSettingsActivity activity = Robolectric.buildActivity(DoubleRoomSettingsActivity.class,
                linked(fridge, SAMPLES, DoubleRoomSettingsActivity.class, d)).setup().get();
        device = d[0];
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private byte[] lastWritten() {
        return fridge.received.get(fridge.received.size() - 1);
    }

    @Test
    public void opensWithLoadingThenChartsBothZonesInFahrenheitAfter30s() {
        DoubleRoomSettingsActivity activity = open(0x2C);
        // The loading dialog is the latest one shown while the history is awaited.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // History query: the code, byte 8 0x0C, byte 9 written as 0x99.
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0x0C, (byte) 0x99},
                fridge.received.get(0));
        // At 29 s of looper time the chart is still empty; one more second hides the loading
        // dialog and draws all three charts.
        idleFor(29);
        assertTrue(ys(activity.dynamicChart1).isEmpty());
        idleFor(1);
        assertFalse(loading.isShowing());
        // Each reading is converted to F with the fraction dropped: 21 C is 69.8, shown as 69, and
        // -20 C is -4.
        assertEquals(Arrays.asList(69f, 26f, 41f, 86f, -4f), ys(activity.dynamicChart1));
        assertEquals(Arrays.asList(60f, 14f, 32f, 35f, 104f), ys(activity.dynamicChart2));
        assertEquals(Arrays.asList(12f, 13f, 11f, 14f, 10f), ys(activity.dynamicChart3));
        // 140 F is 60 C converted, the label the Celsius redraw shows.
        assertEquals("140.00℉", label(activity.dynamicChart1));
        assertEquals("140.00℉", label(activity.dynamicChart2));
        assertEquals("30.00V", label(activity.dynamicChart3));
    }

    @Test
    public void unitToggleWritesTheBitAndRedrawsBothZonesInTheOtherUnit() {
        DoubleRoomSettingsActivity activity = open(0x2C);
        idleFor(30);
        // Toggling from 0x2C clears the Fahrenheit bit, so the frame carries 0x28.
        tap(activity.lly_tem_type);
        assertArrayEquals(frame(fridge, 0x28), lastWritten());
        assertEquals("60.00℃", label(activity.dynamicChart1));
        assertEquals("60.00℃", label(activity.dynamicChart2));
        // The readings themselves, not the truncated F values converted back.
        assertEquals(Arrays.asList(21f, -3f, 5f, 30f, -20f), ys(activity.dynamicChart1));
        assertEquals(Arrays.asList(16f, -10f, 0f, 2f, 40f), ys(activity.dynamicChart2));
        assertEquals(Arrays.asList(12f, 13f, 11f, 14f, 10f), ys(activity.dynamicChart3));

        // Toggling again sets the bit back and redraws in F from the same readings.
        tap(activity.lly_tem_type);
        assertArrayEquals(frame(fridge, 0x2C), lastWritten());
        assertEquals("140.00℉", label(activity.dynamicChart2));
        assertEquals(Arrays.asList(69f, 26f, 41f, 86f, -4f), ys(activity.dynamicChart1));
        assertEquals(Arrays.asList(60f, 14f, 32f, 35f, 104f), ys(activity.dynamicChart2));
    }

    @Test
    public void powerOffAtOpeningGoesOnAtATapThenOffAfterConfirmAndCountdown() {
        // 0x20 has no on bit, so the switch opens showing the closed icon.
        DoubleRoomSettingsActivity activity = open(0x20);
        assertEquals(R.drawable.icon_switch_close,
                shadowOf(activity.ivSwitch.getDrawable()).getCreatedFromResId());
        tap(activity.ivSwitch);
        assertArrayEquals(frame(fridge, 0x28), lastWritten());
        assertEquals(0x28, fridge.status);

        int sent = fridge.received.size();
        // Turning off asks first and then counts down; the count replaces the switch until it
        // ends.
        tap(activity.ivSwitch);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tvCountDown.getVisibility());
        assertEquals(View.INVISIBLE, activity.ivSwitch.getVisibility());
        // After 3 s of the countdown the text reads 2, and no frame has been sent yet.
        idleFor(3);
        assertEquals("2", activity.tvCountDown.getText().toString());
        assertEquals(sent, fridge.received.size());
        // At 5 s the off frame 0x20 goes out, the switch comes back and the unit toggle is
        // disabled.
        idleFor(2);
        assertArrayEquals(frame(fridge, 0x20), lastWritten());
        assertEquals(0x20, fridge.status);
        assertEquals(View.VISIBLE, activity.ivSwitch.getVisibility());
        assertFalse(activity.lly_tem_type.isEnabled());
    }

    @Test
    public void opensWithoutAStoredCodeAndAsksTheHistoryWithTheTemplateCode() {
        fridge = new FridgeStandIn("Fridge 2", "00:11:22:33:44:02", 0);
        Intent intent = linked(fridge, SAMPLES, DoubleRoomSettingsActivity.class, new BleDevice[1]);
        // The stored code is removed after the intent is built, so the screen opens without one
        // and bytes 5 to 7 of the query go out as zeros.
        Hawk.delete("communicateCode");
        Robolectric.buildActivity(DoubleRoomSettingsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0, 0, 0, 0, 0, 0x0C, (byte) 0x99}, fridge.received.get(0));
    }

    @Test
    public void bluetoothLabelConfirmDisconnectsAndOpensSearch() {
        DoubleRoomSettingsActivity activity = open(0x28);
        assertEquals("Connected", activity.tvBluetooth.getText().toString());
        tap(activity.findViewById(R.id.img_control_bulethooth));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm a write to the same device fails, showing the link is gone.
        assertFalse(Ble.getInstance().write(device, frame(fridge, 0x28), null));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSavesSettingsToRoomAndTheStatusByte() {
        DoubleRoomSettingsActivity activity = open(0x2C);
        // Toggling from 0x2C to 0x28 before back gives a status byte that differs from the one the
        // screen opened with.
        tap(activity.lly_tem_type);
        activity.onBackPressed();
        assertEquals(1, (int) Hawk.<Integer>get("settingsToRoom"));
        assertEquals(0x28, (int) Hawk.<Integer>get("deviceParam"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userManualOpensTheEnglishOrFrenchPdfScreen() {
        DoubleRoomSettingsActivity activity = open(0x28);
        tap(activity.tvUserMunual);
        assertEquals(PdfViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default locale is saved and restored in finally so later tests in the JVM don't run
        // in French.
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
