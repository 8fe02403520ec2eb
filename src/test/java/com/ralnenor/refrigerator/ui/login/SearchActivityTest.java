package com.ralnenor.refrigerator.ui.login;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.FridgeStandIn;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.ui.DoubleRoomActivity;
import com.ralnenor.refrigerator.ui.SingleRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.heaton.blelibrary.ble.BleDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void listsTheFridgesAndOpensTheTappedOnesRoomWithItsStatusSaved() {
        FridgeStandIn twoZone = new FridgeStandIn("Fridge 2", "00:11:22:33:44:02", 2).advertise();
        FridgeStandIn single = new FridgeStandIn("Fridge 1", "00:11:22:33:44:01", 3).advertise();
        // Every field gets a distinct value, so a key stored from the wrong field fails its check.
        single.addressHigh = 0x12;
        single.addressLow = 0x34;
        single.code = 0xA1B2C3;
        single.currentRight = 41;
        single.currentLeft = 42;
        single.setRight = 43;
        single.setLeft = 44;
        single.highVoltage = 14;
        single.lowVoltage = 11;
        single.status = 0x4D;
        // Granted before the activity starts so scanning and connecting are not blocked by
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // Lets the scan results reach the list before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_devices);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read; both fit here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_address)).getText());
        }
        assertEquals(2, rows.size());
        assertTrue(rows.contains("Fridge 1 00:11:22:33:44:01"));
        assertTrue(rows.contains("Fridge 2 00:11:22:33:44:02"));

        tap(list, single.address);
        // The first frame is the unmodified template, not a control frame.
        assertArrayEquals(Command.qppDataSend, single.received.get(0));
        String[] keys = {"type", "fridgeAddressHigh", "fridgeAddressLow", "currentTempLeft", "currentTempRight",
                "setTemLeft", "setTemRight", "highVoltage", "lowVoltage", "deviceParam"};
        int[] values = {3, 0x12, 0x34, 41, 42, 43, 44, 14, 11, 0x4D};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], (int) Hawk.<Integer>get(keys[i]));
        }
        // The code 0xA1B2C3 is stored as uppercase hex text.
        assertEquals("A1B2C3", Hawk.get("communicateCode"));
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(single.address, ((BleDevice) room.getSerializableExtra("device")).getBleAddress());

        // Type 2 opens the two-zone room instead.
        tap(list, twoZone.address);
        room = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoubleRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(twoZone.address, ((BleDevice) room.getSerializableExtra("device")).getBleAddress());
    }

    /**
     * Clicks every row whose address text matches; with no match nothing is clicked and no error
     * is raised, then the looper is idled.
     */
    private static void tap(RecyclerView list, String address) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_address)).getText().toString().equals(address)) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
