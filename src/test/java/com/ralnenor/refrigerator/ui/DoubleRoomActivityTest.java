package com.ralnenor.refrigerator.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
import java.util.List;
import java.util.Timer;

import cn.com.heaton.blelibrary.ble.BleDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-zone room screen against the fridge stand-in, opened as the search screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class DoubleRoomActivityTest {

    private final FridgeStandIn fridge = new FridgeStandIn("Fridge 2", "00:11:22:33:44:02", 0);
    /**
     * Every room instance a test creates, including ones recreated by a restart, so the poll timer
     * of each can be cancelled in stopPolls.
     */
    private final List<DoubleRoomActivity> rooms = new ArrayList<>();
    private ActivityController<DoubleRoomActivity> controller;
    private DoubleRoomActivity room;

    @Before
    public void setUp() {
        // Resets the static last-click time in Utils so a tap left over from an earlier test in
        // the same JVM can't make this test's first tap count as a too-quick repeat.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
        fridge.advertise();
        // Raw temperatures are the Celsius value plus 50, as the side comments show: 45 is -5 C
        // and 56 is 6 C.
        fridge.addressHigh = 0x12;
        fridge.addressLow = 0x34;
        fridge.code = 0xA1B2C3;
        fridge.setLeft = 45;     // left-hand views: -5 C
        fridge.setRight = 53;    // right-hand views: 3 C
        fridge.currentLeft = 48; // -2 C
        fridge.currentRight = 56; // 6 C
    }

    @After
    public void stopPolls() {
        // The Timer owns its own thread, so a poll left running would keep querying after the test
        // ends and write into a later test's state.
        for (DoubleRoomActivity r : rooms) {
            ((Timer) ReflectionHelpers.getField(r, "timerTem")).cancel();
        }
    }

    /** Saves the fridge's status reply as the search screen does and opens the room linked to it. */
    private void open(int status) {
        fridge.status = status;
        String[] keys = {"type", "fridgeAddressHigh", "fridgeAddressLow", "currentTempLeft", "currentTempRight",
                "setTemLeft", "setTemRight", "highVoltage", "lowVoltage", "deviceParam"};
        int[] values = {fridge.type, fridge.addressHigh, fridge.addressLow, fridge.currentRight, fridge.currentLeft,
                fridge.setRight, fridge.setLeft, fridge.highVoltage, fridge.lowVoltage, status};
        for (int i = 0; i < keys.length; i++) {
            Hawk.put(keys[i], values[i]);
        }
        // The code is stored as six upper-case hex digits, so 0xA1B2C3 becomes "A1B2C3"; the poll
        // query later carries it in bytes 5 to 7.
        Hawk.put("communicateCode", String.format("%06X", fridge.code));
        // The link must exist before the activity is built, since the room receives the connected
        // device in its intent.
        BleDevice device = fridge.connect();
        controller = Robolectric.buildActivity(DoubleRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DoubleRoomActivity.class).putExtra("device", device)).setup();
        room = controller.get();
        rooms.add(room);
        // Runs the work the room posts while starting, so views show the saved state before the
        // test asserts.
        idle(100);
    }

    private static void idle(long ms) {
        // Advances the paused looper's virtual clock and runs what falls due; it doesn't run the
        // poll's Timer thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        // Waiting a second first spaces taps apart, so the unit switch's refusal of a quick repeat
        // only happens where a test clicks without this wait.
        idle(1000);
        room.findViewById(id).performClick();
        // Runs what the click posted, such as dialogs and text updates.
        idle(0);
    }

    private void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return room.findViewById(id).isEnabled();
    }

    private void assertIcon(int id, int res) {
        // Compares the resource the image's drawable was created from, so the icon check doesn't
        // depend on drawable equality.
        assertEquals(res, shadowOf(((ImageView) room.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /** The last frame written is a control frame with this byte and a right checksum. */
    private byte[] assertSent(int index, int value) {
        // Returns the whole frame so a caller can compare it, as the settings test does with the
        // frame saved in Hawk.
        byte[] frame = fridge.received.get(fridge.received.size() - 1);
        assertEquals(0x0B, frame[8]);
        assertEquals(value, frame[index] & 0xff);
        assertChecksum(frame, 17);
        return frame;
    }

    private static void assertChecksum(byte[] frame, int at) {
        // Bytes are added as signed values and the sum is compared after a cast to byte, so only
        // the low 8 bits count: a sum of 0x2A5 must match a checksum byte of 0xA5.
        int sum = 0;
        for (int i = 0; i < at; i++) {
            sum += frame[i];
        }
        assertEquals((byte) sum, frame[at]);
    }

    private BluetoothGatt gatt() {
        // Each connect adds a GATT object for the address; the last one is the link the current
        // room uses.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(fridge.address))
                .getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    private void drag(int id, int fromProcess, int toProcess) {
        View dial = room.findViewById(id);
        // Down at the start process, then move and up at the target, so the dial sees one drag
        // ending where the test wants it.
        dial.dispatchTouchEvent(touch(dial, MotionEvent.ACTION_DOWN, fromProcess));
        dial.dispatchTouchEvent(touch(dial, MotionEvent.ACTION_MOVE, toProcess));
        dial.dispatchTouchEvent(touch(dial, MotionEvent.ACTION_UP, toProcess));
        idle(0);
    }

    /** A touch on the dial's arc at a process (0..32 over 270 degrees from the lower left). */
    private static MotionEvent touch(View dial, int action, int process) {
        // Process 0 sits at 135 degrees, 16 at 270 and 32 at 405, which is 45; process 17 gives
        // 135 + 143.4 = 278.4 degrees. Screen y grows downward, and a radius of a third of the
        // width keeps the point inside the view.
        double angle = Math.toRadians(135 + 270.0 * process / 32);
        float r = dial.getWidth() / 3f;
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                dial.getWidth() / 2f + r * (float) Math.cos(angle), dial.getHeight() / 2f + r * (float) Math.sin(angle), 0);
    }

    @Test
    public void opensWithTheSavedStateAndOffDisablesTheControls() {
        // 0x49 is 0x40 fast, 0x08 on, Celsius, and 0x01 mid battery protection.
        open(0x49); // fast, on, C, mid
        assertEquals("-5℃ 3℃ -2℃ 6℃", text(R.id.tv_left_set_temp) + " " + text(R.id.tv_right_set_temp) + " "
                + text(R.id.tv_left_temp) + " " + text(R.id.tv_right_temp));
        assertIcon(R.id.iv_quick, R.drawable.icon_cool_high_open);
        assertIcon(R.id.iv_buttery_state, R.mipmap.icon_bettery_mid);
        assertTrue(enabled(R.id.img_left_add));
        // The dial process is the raw value minus 28: raw 45 (-5 C) puts the left dial at 17.
        assertEquals(17, (int) ReflectionHelpers.<Integer>getField(room.findViewById(R.id.left_circleprogress), "curProcess"));

        // A second room opens over the first with 0x24, which is normal speed 0x20 plus Fahrenheit
        // 0x04 and no on bit.
        open(0x24); // normal, off, F, low
        assertEquals(room.getString(R.string.please), ShadowToast.getTextOfLatestToast());
        assertFalse(enabled(R.id.img_left_add) || enabled(R.id.img_right_less) || enabled(R.id.ll_buttery_change));
        assertIcon(R.id.img_power, R.mipmap.icon_switch_off);
        assertTrue(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        // -2 C is 28.4 F and 6 C is 42.8 F; both are shown with the fraction dropped.
        assertEquals("28℉ 42℉", text(R.id.tv_left_temp) + " " + text(R.id.tv_right_temp));
        assertTrue("showing the saved unit writes nothing", fridge.received.isEmpty());
    }

    @Test
    public void leftPlusAndMinusStepByteTwelveUpToTheMaximum() {
        fridge.setLeft = 59; // 9 C
        open(0x28);
        tap(R.id.img_left_add);
        // One plus on the left zone steps raw 59 to 60 in byte 12, which is 10 C.
        assertSent(12, 60);
        assertEquals("10℃", text(R.id.tv_left_set_temp));
        tap(R.id.img_left_add);
        confirm(room.getString(R.string.dialog_maximum));
        assertEquals(1, fridge.received.size());
        tap(R.id.img_left_less);
        assertSent(12, 59);
        assertEquals("9℃", text(R.id.tv_left_set_temp));
    }

    @Test
    public void rightPlusAndMinusInFahrenheitStepByteElevenDownToTheMinimum() {
        // Raw 29 is -21 C, or -5.8 F, shown as -5 because the fraction is dropped toward zero.
        fridge.setRight = 29; // -21 C, -5.8 F
        open(0x2C);
        assertEquals("-5℉", text(R.id.tv_right_set_temp));
        tap(R.id.img_right_less);
        // The right zone goes out in byte 11; raw 28 is -22 C, or -7.6 F, shown as -7.
        assertSent(11, 28);
        assertEquals("-7℉", text(R.id.tv_right_set_temp));
        tap(R.id.img_right_less);
        confirm(room.getString(R.string.dialog_minimum));
        // At raw 28 the minus shows only the minimum dialog and sends nothing.
        assertEquals(1, fridge.received.size());
        tap(R.id.img_right_add);
        assertSent(11, 29);
        assertEquals("-5℉", text(R.id.tv_right_set_temp));
    }

    @Test
    public void draggingTheDialsSetsTheTemperatures() {
        open(0x28);
        // Process 20 plus 28 gives raw 48, which is -2 C.
        drag(R.id.left_circleprogress, 17, 20);
        assertSent(12, 48);
        assertEquals("-2℃", text(R.id.tv_left_set_temp));
        // Dragging the right dial down to process 22 gives raw 50, 0 C; back up to 26 gives raw
        // 54, 4 C.
        drag(R.id.right_circleprogress, 25, 22);
        assertSent(11, 50);
        assertEquals("0℃", text(R.id.tv_right_set_temp));
        drag(R.id.right_circleprogress, 22, 26);
        assertSent(11, 54);
        assertEquals("4℃", text(R.id.tv_right_set_temp));
    }

    @Test
    public void draggingTheDialInFahrenheitSetsTheCelsiusByte() {
        open(0x2C); // on, F: left -5 C shown as 23 F
        drag(R.id.left_circleprogress, 17, 20);
        assertSent(12, 48);
        assertEquals("28℉", text(R.id.tv_left_set_temp)); // -2 C = 28.4 F
        // Process 5 gives raw 33, -17 C.
        drag(R.id.left_circleprogress, 20, 5);
        assertSent(12, 33);
        assertEquals("1℉", text(R.id.tv_left_set_temp)); // -17 C = 1.4 F
        tap(R.id.img_left_add); // steps 1.8 F on from the dial's value: -16 C = 3.2 F
        assertSent(12, 34);
        assertEquals("3℉", text(R.id.tv_left_set_temp));
    }

    @Test
    public void unitSwitchFlipsBitFourAndConvertsTheTexts() {
        open(0x28);
        // The unit switch adds 0x04 to the status byte: 0x28 becomes 0x2C.
        tap(R.id.v_switch);
        assertSent(15, 0x2C);
        // -5 C is 23 F, 3 C is 37.4 F, -2 C is 28.4 F and 6 C is 42.8 F, each shown without its
        // fraction.
        assertEquals("23℉ 37℉ 28℉ 42℉", text(R.id.tv_left_set_temp) + " " + text(R.id.tv_right_set_temp) + " "
                + text(R.id.tv_left_temp) + " " + text(R.id.tv_right_temp));
        Switch unit = (Switch) room.findViewById(R.id.v_switch);
        unit.performClick(); // at once: refused, the switch stays on F and nothing is sent
        idle(0);
        assertTrue(unit.isChecked());
        assertEquals(room.getString(R.string.speednotify), ShadowToast.getTextOfLatestToast());
        assertEquals(1, fridge.received.size());
        assertEquals("23℉", text(R.id.tv_left_set_temp));
        // The helper's one-second wait lets this tap through, and 0x2C goes back to 0x28.
        tap(R.id.v_switch);
        assertSent(15, 0x28);
        assertEquals("-5℃ 3℃", text(R.id.tv_left_set_temp) + " " + text(R.id.tv_right_set_temp));
    }

    @Test
    public void speedIconsSetTheSpeedBits() {
        open(0x28);
        // The three speeds are 0x40 fast, 0x20 normal and 0x00 eco, with the on bit 0x08 kept:
        // 0x28 becomes 0x48, then 0x08, then 0x28 again.
        tap(R.id.iv_quick);
        assertSent(15, 0x48);
        assertIcon(R.id.iv_quick, R.drawable.icon_cool_high_open);
        assertIcon(R.id.iv_norm, R.drawable.icon_cool_mid_close);
        tap(R.id.iv_econ);
        assertSent(15, 0x08);
        assertIcon(R.id.iv_econ, R.drawable.icon_cool_low_open);
        assertIcon(R.id.iv_quick, R.drawable.icon_cool_high_close);
        tap(R.id.iv_norm);
        assertSent(15, 0x28);
        assertIcon(R.id.iv_norm, R.drawable.icon_cool_mid_open);
        assertIcon(R.id.iv_econ, R.drawable.icon_cool_low_close);
    }

    @Test
    public void batteryProtectionGoesLowHighMidLow() {
        open(0x28);
        // Battery protection is the low two bits, stepping low 0, high 2, mid 1, low 0: 0x28,
        // 0x2A, 0x29, 0x28.
        tap(R.id.ll_buttery_change);
        assertSent(15, 0x2A);
        assertIcon(R.id.iv_buttery_state, R.mipmap.icon_bettery_high);
        tap(R.id.ll_buttery_change);
        assertSent(15, 0x29);
        assertIcon(R.id.iv_buttery_state, R.mipmap.icon_bettery_mid);
        tap(R.id.ll_buttery_change);
        assertSent(15, 0x28);
        assertIcon(R.id.iv_buttery_state, R.mipmap.icon_bettery_low);
    }

    @Test
    public void powerGoesOffFiveSecondsAfterTheConfirmAndOnAgain() {
        open(0x28);
        tap(R.id.img_power);
        confirm(room.getString(R.string.dialog_turn_off));
        // After the confirm nothing is sent for 4 s; only at 5 s does the off frame go out, with
        // the on bit cleared (0x28 becomes 0x20).
        idle(4000);
        assertTrue(fridge.received.isEmpty());
        idle(1000);
        assertSent(15, 0x20);
        assertFalse(enabled(R.id.img_left_add) || enabled(R.id.img_right_less) || enabled(R.id.ll_buttery_change));
        // While off, the set temperature text is left empty.
        assertEquals("", text(R.id.tv_left_set_temp));
        assertIcon(R.id.img_power, R.mipmap.icon_switch_off);
        tap(R.id.v_switch); // while off only the current temperatures change unit
        // With the power off the unit bit still flips: 0x20 becomes 0x24.
        assertSent(15, 0x24);
        assertEquals(" 28℉", text(R.id.tv_left_set_temp) + " " + text(R.id.tv_left_temp));
        tap(R.id.img_power);
        confirm(room.getString(R.string.dialog_turn_on));
        // Turning on sets 0x08 again and keeps the Fahrenheit bit, so the set temperatures come
        // back in F.
        assertSent(15, 0x2C);
        assertTrue(enabled(R.id.img_left_add) && enabled(R.id.img_right_less));
        assertEquals("23℉ 37℉", text(R.id.tv_left_set_temp) + " " + text(R.id.tv_right_set_temp));
    }

    @Test
    public void aPowerOffPendingWhenTheScreenIsRecreatedIsDropped() {
        open(0x28);
        tap(R.id.img_power);
        confirm(room.getString(R.string.dialog_turn_off));
        // Leaving for the settings screen within the 5 s delay.
        tap(R.id.tv_settings);
        controller.pause().stop().restart(); // back from the settings screen within the 5 s
        idle(100);
        // The restart gives the controller a new room instance, which is tracked so its timer is
        // cancelled too.
        rooms.add(controller.get());
        // 6 s of looper time passes the 5 s delay, yet no off frame arrives from the replaced
        // room.
        idle(6000);
        assertTrue(fridge.received.isEmpty());
    }

    @Test
    public void everyFiveSecondsTheStatusIsQueriedAndShown() throws InterruptedException {
        open(0x28);
        fridge.type = 1;            // only the right-hand views adjustable
        fridge.currentLeft = 0xE6;  // Error6
        fridge.currentRight = 0xE7; // Error7
        fridge.status = 0x4A;       // fast, on, C, high
        // The poll runs on a real Timer thread, so the loop sleeps in real time and drains the
        // looper to deliver the reply, giving up after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!text(R.id.tv_left_temp).equals("Error6") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no taps yet, the first frame received is the poll query: 10 bytes, command 0x0A in
        // byte 8 and the checksum in byte 9.
        byte[] query = fridge.received.get(0);
        assertEquals(10, query.length);
        assertEquals(0x0A, query[8]);
        // The communication code is read back big-endian from bytes 5, 6 and 7.
        assertEquals(0xA1B2C3, (query[5] & 0xff) << 16 | (query[6] & 0xff) << 8 | query[7] & 0xff);
        assertChecksum(query, 9);
        assertEquals("Error6 Error7", text(R.id.tv_left_temp) + " " + text(R.id.tv_right_temp));
        // Type 1 in the reply leaves only the right-hand plus and minus enabled.
        assertFalse(enabled(R.id.img_left_add) || enabled(R.id.img_left_less));
        assertTrue(enabled(R.id.img_right_add) && enabled(R.id.img_right_less));
        assertIcon(R.id.iv_quick, R.drawable.icon_cool_high_open);
        assertIcon(R.id.iv_buttery_state, R.mipmap.icon_bettery_high);
        tap(R.id.img_right_add);
        // The right zone steps 53 to 54, and the same frame's status byte carries 0x4A from the
        // reply rather than the 0x28 the room opened with.
        assertSent(11, 54);
        assertSent(15, 0x4A);
        tap(R.id.v_switch); // refused while an Error shows: the switch stays on C
        assertFalse(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertEquals(room.getString(R.string.checkerror), ShadowToast.getTextOfLatestToast());

        // Only the right zone recovers; the left still shows Error6, so the unit switch must stay
        // refused.
        fridge.currentRight = 56; // the right-hand side recovers, the left-hand one still shows Error6
        end = System.currentTimeMillis() + 15000;
        while (!text(R.id.tv_right_temp).equals("6℃") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clearing the toast record keeps the next check from passing on the earlier refusal's
        // toast.
        ShadowToast.reset();
        tap(R.id.v_switch);
        assertFalse(((Switch) room.findViewById(R.id.v_switch)).isChecked());
        assertEquals(room.getString(R.string.checkerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothControlDisconnectsAndCloses() {
        open(0x28);
        tap(R.id.img_control_bulethooth);
        // Tapping the control only asks; the link stays open until the dialog is confirmed.
        assertFalse(shadowOf(gatt()).isClosed());
        confirm(room.getString(R.string.dialog_bluetooth_conn));
        assertTrue(shadowOf(gatt()).isClosed());
        assertTrue(room.isFinishing());
    }

    @Test
    public void backDisconnectsAndThePollStops() throws InterruptedException {
        open(0x28);
        // Back closes the link and finishes the room without a dialog.
        room.onBackPressed();
        assertTrue(shadowOf(gatt()).isClosed());
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        Hawk.put("communicateCode", "0F1E2D"); // the next fridge's code, as the search screen stores it
        // Real time has to pass because the poll runs on a Timer thread, not the looper; the
        // stored code must be unchanged and nothing sent.
        Thread.sleep(6000); // past the first 5 s poll
        assertEquals("0F1E2D", Hawk.get("communicateCode"));
        assertTrue(fridge.received.isEmpty());
    }

    @Test
    public void settingsControlOpensTheSettingsWithTheFrameAndBackReturns() {
        open(0x28);
        // Plus steps the left zone from 45 to 46.
        tap(R.id.img_left_add);
        tap(R.id.tv_settings);
        // The frame kept in Hawk under "dataByte" equals the last control frame, raw 46 in byte
        // 12.
        assertArrayEquals(assertSent(12, 46), Hawk.<byte[]>get("dataByte"));
        Intent settings = shadowOf(room).getNextStartedActivity();
        assertEquals(DoubleRoomSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(fridge.address, ((BleDevice) settings.getSerializableExtra("device")).getBleAddress());

        controller.pause().stop();
        // The settings screen is opened from the intent the room started and left with back while
        // the room is stopped.
        Robolectric.buildActivity(DoubleRoomSettingsActivity.class, settings).setup().get().onBackPressed();
        // Restarting after the settings screen recreates the room: the old instance is destroyed
        // and the controller holds a new one.
        controller.restart();
        idle(100);
        assertTrue(room.isDestroyed());
        room = controller.get();
        rooms.add(room);
        // The new room shows raw 46 as -4 C and sets "settingsToRoom" back to 0.
        assertEquals("-4℃", text(R.id.tv_left_set_temp));
        assertEquals(0, (int) Hawk.<Integer>get("settingsToRoom"));
    }
}
