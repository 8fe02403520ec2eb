package com.ralnenor.refrigerator.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.FridgeStandIn;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import butterknife.internal.DebouncingOnClickListener;
import cn.com.heaton.blelibrary.ble.BleDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleRoomActivityTest {

    /**
     * Replaced on each open, so frame counts restart with each room a test opens.
     */
    private FridgeStandIn fridge;
    private ActivityController<SingleRoomActivity> controller;
    private SingleRoomActivity room;
    /**
     * Every room opened, so each poll timer is cancelled after the test, including rooms replaced
     * by a second open.
     */
    private final List<SingleRoomActivity> rooms = new ArrayList<>();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
        // Butter Knife's debouncer keeps a static enabled flag that a click clears until a posted
        // task sets it again; forcing it true stops a flag left cleared by an earlier test from
        // swallowing the first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopPolls() {
        for (SingleRoomActivity r : rooms) {
            ((Timer) ReflectionHelpers.getField(r, "timerTem")).cancel();
        }
    }

    /** Opens the room for a single-zone stand-in (current 5 C) as the search screen leaves it. */
    private void open(int setLeft, int status) {
        fridge = new FridgeStandIn("Fridge 1", "00:11:22:33:44:01", 3).advertise();
        fridge.addressHigh = 0x12;
        fridge.addressLow = 0x34;
        fridge.code = 0xA1B2C3;
        fridge.setLeft = setLeft;
        fridge.status = status;
        BleDevice device = fridge.connect();
        Hawk.put("fridgeAddressHigh", 0x12);
        Hawk.put("fridgeAddressLow", 0x34);
        Hawk.put("communicateCode", "A1B2C3");
        Hawk.put("currentTempRight", fridge.currentLeft);
        Hawk.put("setTemRight", setLeft);
        Hawk.put("deviceParam", status);
        controller = Robolectric.buildActivity(SingleRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SingleRoomActivity.class).putExtra("device", device)).setup();
        room = controller.get();
        rooms.add(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(int id) {
        room.findViewById(id).performClick();
        // The one-second wait after each click runs its posted work and spaces it from the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(room.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private boolean shows(int id, int drawable) {
        // Drawables from the same resource share a constant state, so equal states show the icon
        // came from that resource.
        return ((ImageView) room.findViewById(id)).getDrawable().getConstantState()
                .equals(ContextCompat.getDrawable(room, drawable).getConstantState());
    }

    private int controlFrames() {
        int n = 0;
        for (byte[] f : fridge.received) {
            // Only frames with 0x0B in byte 8 count, which leaves the poll's 0x0A queries out.
            n += f[8] == 0x0B ? 1 : 0;
        }
        return n;
    }

    /** The last control frame: checks its fixed fields and checksum, and returns it. */
    private byte[] lastControl(int setTemp, int status) {
        byte[] f = null;
        for (byte[] b : fridge.received) {
            // Keeps the last frame that is a control frame, skipping any query sent after it.
            f = b[8] == 0x0B ? b : f;
        }
        int sum = 0;
        // The checksum is the sum of bytes 0 to 16 taken mod 256 and stored in byte 17.
        for (int i = 0; i < 17; i++) {
            sum += f[i];
        }
        assertEquals("checksum", sum & 0xff, f[17] & 0xff);
        // Fixed header: 0x5A 0x33, a zero, the address 0x12 0x34, the code A1 B2 C3, then command
        // 0x0B.
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0x12, 0x34, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0x0B},
                Arrays.copyOf(f, 9));
        assertEquals("set temperature", setTemp, f[12] & 0xff);
        assertEquals("status", status, f[15] & 0xff);
        return f;
    }

    private boolean linkClosed() {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(fridge.address))
                .getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1)).isClosed();
    }

    @Test
    public void opensWithTheSavedStateAndOffDisablesTheControls() {
        // Raw 44 is -6 C; 0x2A is normal speed 0x20, on 0x08, Celsius, and high battery protection
        // 0x02.
        open(44, 0x2A);
        assertEquals("-6℃", text(R.id.tv_set_temp));
        assertEquals("5℃", text(R.id.tv_temp));
        assertFalse(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_high));
        assertTrue(shows(R.id.iv_norm, R.drawable.icon_cool_mid_open));
        assertTrue(room.findViewById(R.id.img_add).isEnabled());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        open(44, 0x44); // fast, off, F, low battery protection
        // 0x44 is fast, off and Fahrenheit; -6 C is 21.2 F, shown as 21.
        assertEquals("21℉", text(R.id.tv_set_temp));
        assertTrue(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertTrue(shows(R.id.iv_quick, R.drawable.icon_cool_high_open));
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_low));
        assertTrue(shows(R.id.img_power, R.mipmap.icon_switch_off));
        // While off, even the unit switch and the battery control are disabled.
        for (int id : new int[]{R.id.img_add, R.id.img_less, R.id.v_switch, R.id.ll_buttery_change}) {
            assertFalse(room.findViewById(id).isEnabled());
        }
        assertEquals(room.getString(R.string.please), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plusAndMinusStepOnceAndStopAtTheLimits() {
        // 59 steps to 60, the maximum dialog refuses the next plus, and minus returns to 59: two
        // frames, since the refused step sends nothing.
        open(59, 0x28);
        tap(R.id.img_add);
        lastControl(60, 0x28);
        assertEquals("10℃", text(R.id.tv_set_temp));
        tap(R.id.img_add);
        confirm(R.string.dialog_maximum);
        tap(R.id.img_less);
        lastControl(59, 0x28);
        assertEquals("9℃", text(R.id.tv_set_temp));
        assertEquals(2, controlFrames());

        open(29, 0x28);
        tap(R.id.img_less);
        lastControl(28, 0x28);
        tap(R.id.img_less);
        confirm(R.string.dialog_minimum);
        assertEquals("-22℃", text(R.id.tv_set_temp));
        assertEquals(1, controlFrames());
    }

    private void drag(float x, float y) {
        View dial = room.findViewById(R.id.circleprogress);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // x and y are fractions of the view size: (1, 0.5) is the middle of the right edge, at
            // 360 degrees on the dial, and (0, 0.5) the middle of the left edge, at 180; the test
            // comments give these as processes 27 and 5.
            MotionEvent event = MotionEvent.obtain(0, 0, action, x * dial.getWidth(), y * dial.getHeight(), 0);
            dial.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void theDialSetsTheTemperature() {
        open(44, 0x28);
        // Process 27 plus 28 is raw 55.
        drag(1, 0.5f); // right: process 27, 5 C
        lastControl(55, 0x28);
        assertEquals("5℃", text(R.id.tv_set_temp));
        drag(0, 0.5f); // left: process 5, -17 C
        lastControl(33, 0x28);
        assertEquals("-17℃", text(R.id.tv_set_temp));
    }

    @Test
    public void theDialSetsTheTemperatureInFahrenheit() {
        open(44, 0x2C); // on, F: -6 C shown as 21 F
        drag(1, 0.5f); // right: process 27, 5 C = 41 F
        lastControl(55, 0x2C);
        assertEquals("41℉", text(R.id.tv_set_temp));
        // The dial keeps process 27 while the screen shows Fahrenheit.
        assertEquals(27, (int) ReflectionHelpers.<Integer>getField(room.findViewById(R.id.circleprogress), "curProcess"));
        drag(0, 0.5f); // left: process 5, -17 C = 1.4 F
        lastControl(33, 0x2C);
        assertEquals("1℉", text(R.id.tv_set_temp));
        tap(R.id.img_add); // steps 1.8 F on from the dial's value: -16 C = 3.2 F
        lastControl(34, 0x2C);
        assertEquals("3℉", text(R.id.tv_set_temp));
    }

    @Test
    public void unitSwitchFlipsTheUnitBitAndConvertsTheTexts() {
        open(44, 0x28);
        tap(R.id.v_switch);
        lastControl(44, 0x2C);
        assertEquals("21℉", text(R.id.tv_set_temp));
        assertEquals("41℉", text(R.id.tv_temp));
        // Plus steps raw 44 to 45, -5 C, shown as 23 F.
        tap(R.id.img_add);
        lastControl(45, 0x2C);
        assertEquals("23℉", text(R.id.tv_set_temp));
        tap(R.id.v_switch);
        lastControl(45, 0x28);
        assertEquals("-5℃", text(R.id.tv_set_temp));
        assertEquals("5℃", text(R.id.tv_temp));

        open(53, 0x28); // 3 C = 37.4 F, + makes 39.2 F, back to C is 4 C
        tap(R.id.v_switch);
        tap(R.id.img_add);
        lastControl(54, 0x2C);
        Switch unit = (Switch) room.findViewById(R.id.v_switch);
        for (int i = 0; i < 2; i++) { // the second tap comes at once: refused, the switch stays on C
            unit.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first of the two clicks is accepted and converts back: raw 54 is 4 C.
        lastControl(54, 0x28);
        assertEquals("4℃", text(R.id.tv_set_temp));
        assertFalse(unit.isChecked());
        assertEquals(room.getString(R.string.speednotify), ShadowToast.getTextOfLatestToast());
        // Three frames in the new room: the switch to F, the plus, and the switch back; the
        // refused click sends none.
        assertEquals(3, controlFrames());
        // Waiting a second makes the next switch tap count as a new one, not a quick repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.v_switch);
        lastControl(54, 0x2C);
        assertEquals("39℉", text(R.id.tv_set_temp));
    }

    @Test
    public void compressorSpeedSetsItsBitsAndIcons() {
        open(44, 0x28);
        // The order covers each change between the three speeds in both directions.
        int[] ids = {R.id.iv_econ, R.id.iv_quick, R.id.iv_norm, R.id.iv_quick, R.id.iv_econ, R.id.iv_norm};
        int[] statuses = {0x08, 0x48, 0x28, 0x48, 0x08, 0x28};
        String[] names = {"ECO", "FAST", "NORMAL", "FAST", "ECO", "NORMAL"};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            lastControl(44, statuses[i]);
            assertEquals("COMPRESSOR SPEED\n" + names[i], text(R.id.tv_speed));
            assertEquals(statuses[i] == 0x48, shows(R.id.iv_quick, R.drawable.icon_cool_high_open));
            assertEquals(statuses[i] == 0x28, shows(R.id.iv_norm, R.drawable.icon_cool_mid_open));
            assertEquals(statuses[i] == 0x08, shows(R.id.iv_econ, R.drawable.icon_cool_low_open));
        }
        // Six taps, six frames: each speed change is sent, even when it repeats an earlier speed.
        assertEquals(6, controlFrames());
    }

    @Test
    public void batteryProtectionCyclesLowHighMidLow() {
        open(44, 0x28);
        // The low bits step 0, 2, 1, 0: 0x28, 0x2A, 0x29, 0x28.
        tap(R.id.ll_buttery_change);
        lastControl(44, 0x2A);
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_high));
        tap(R.id.ll_buttery_change);
        lastControl(44, 0x29);
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_mid));
        tap(R.id.ll_buttery_change);
        lastControl(44, 0x28);
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_low));
    }

    @Test
    public void powerGoesOffFiveSecondsAfterTheConfirmAndOnAgain() {
        open(44, 0x28);
        tap(R.id.img_power);
        confirm(R.string.dialog_turn_off);
        // Nothing is sent during the first 4 s after the confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, controlFrames());
        // By 6 s the 5 s delay has passed and the off frame 0x20 has gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        lastControl(44, 0x20);
        assertTrue(shows(R.id.img_power, R.mipmap.icon_switch_off));
        assertFalse(room.findViewById(R.id.img_add).isEnabled());
        assertFalse(room.findViewById(R.id.ll_buttery_change).isEnabled());

        tap(R.id.img_power);
        confirm(R.string.dialog_turn_on);
        lastControl(44, 0x28);
        assertTrue(shows(R.id.img_power, R.mipmap.icon_switch_on));
        assertTrue(room.findViewById(R.id.img_add).isEnabled());
        // Turning back on shows the set temperature kept from before the off.
        assertEquals("-6℃", text(R.id.tv_set_temp));
    }

    @Test
    public void theFiveSecondPollQueriesTheStatusAndShowsTheReply() throws InterruptedException {
        open(44, 0x28);
        // 48 is -2 C, or 28.4 F; with status 0x4E the next reply should show 28℉.
        fridge.currentLeft = 48;
        fridge.status = 0x4E; // fast, on, F, high battery protection
        // The poll runs on a Timer thread, so real time must pass; the loop sleeps, drains the
        // looper and gives up after 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        while (!text(R.id.tv_temp).equals("28℉") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The query carries zeros where control frames put the address; its checksum adds 0x5A,
        // 0x33 and 0x0A (0x97) to the code bytes, keeping the low byte.
        assertArrayEquals(new byte[]{0x5A, 0x33, 0, 0, 0, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0x0A,
                (byte) (0x97 + 0xA1 + 0xB2 + 0xC3)}, fridge.received.get(0));
        assertEquals("28℉", text(R.id.tv_temp));
        assertEquals("21℉", text(R.id.tv_set_temp));
        assertTrue(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertTrue(shows(R.id.iv_quick, R.drawable.icon_cool_high_open));
        assertTrue(shows(R.id.iv_buttery_state, R.mipmap.icon_bettery_high));
        tap(R.id.img_add); // a step in F on the status the reply brought
        // The step uses the status from the reply, 0x4E, not the 0x28 the room opened with.
        lastControl(45, 0x4E);
        assertEquals("23℉", text(R.id.tv_set_temp));

        fridge.currentLeft = 0xE6; // Error6 in the current temperature
        deadline = System.currentTimeMillis() + 15000;
        while (!text(R.id.tv_temp).equals("Error6") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The error replaces only the current temperature; the set temperature still shows 23 F.
        assertEquals("Error6 23℉", text(R.id.tv_temp) + " " + text(R.id.tv_set_temp));
        tap(R.id.img_less); // the set temperature still steps
        lastControl(44, 0x4E);
        assertEquals("21℉", text(R.id.tv_set_temp));
        tap(R.id.v_switch); // refused while an Error shows: the switch stays on F
        assertTrue(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertEquals(room.getString(R.string.checkerror), ShadowToast.getTextOfLatestToast());
        // The refused switch sent nothing: the last control frame is still the minus step.
        lastControl(44, 0x4E);
    }

    @Test
    public void bluetoothControlDisconnectsAfterTheConfirmAndCloses() {
        open(44, 0x28);
        tap(R.id.img_control_bulethooth);
        // Until the dialog is confirmed the link stays open.
        assertFalse(linkClosed());
        confirm(R.string.dialog_bluetooth_conn);
        assertTrue(linkClosed());
        assertTrue(room.isFinishing());
    }

    @Test
    public void backDisconnectsAndThePollStops() throws InterruptedException {
        open(44, 0x28);
        // Back closes the link and finishes without a dialog.
        room.onBackPressed();
        assertTrue(linkClosed());
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        Hawk.put("communicateCode", "0F1E2D"); // the next fridge's code, as the search screen stores it
        // Real time must pass for the Timer-driven poll; the stored code must stay as written and
        // no frame arrive.
        Thread.sleep(6000); // past the first 5 s poll
        assertEquals("0F1E2D", Hawk.get("communicateCode"));
        assertTrue(fridge.received.isEmpty());
    }

    @Test
    public void aPowerOffPendingWhenTheScreenIsDestroyedIsDropped() {
        open(44, 0x28);
        tap(R.id.img_power);
        confirm(R.string.dialog_turn_off);
        controller.pause().stop().destroy(); // ended by the system: the link stays open
        // 6 s of looper time passes the 5 s delay, yet no off frame is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, controlFrames());
    }

    @Test
    public void settingsControlOpensTheSettingsWithTheFrameAndBackReturns() {
        open(44, 0x28);
        tap(R.id.img_add);
        tap(R.id.tv_settings);
        // Plus took raw 44 to 45 before the settings tap.
        byte[] frame = lastControl(45, 0x28);
        assertArrayEquals(frame, Hawk.<byte[]>get("dataByte"));
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(SingleRoomSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fridge.address, ((BleDevice) intent.getSerializableExtra("device")).getBleAddress());

        controller.pause().stop();
        // The settings screen is built from the intent the room started.
        SingleRoomSettingsActivity settings = Robolectric.buildActivity(SingleRoomSettingsActivity.class, intent)
                .setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        controller.restart().start().resume();
        // After the round trip the one zone's set temperature is stored as 45.
        assertEquals(45, (int) Hawk.<Integer>get("setTemRight"));

        open(44, 0x20); // the next room, for a fridge now off, takes the settings branch once
        assertEquals("-6℃", text(R.id.tv_set_temp));
        assertFalse(room.findViewById(R.id.img_add).isEnabled());
        // Opening the next room clears "settingsToRoom" back to 0.
        assertEquals(0, (int) Hawk.<Integer>get("settingsToRoom"));
    }
}
