/*
 * Scanning starts from onCreate when every permission is already granted, otherwise from
 * onRequestPermissionsResult, and from onActivityResult once the user has switched Bluetooth on. A
 * tapped row stops the scan, connects, subscribes to notifications and writes a status query. The
 * first notification that is 19 bytes long with 0x0A at byte 8 is taken as the status reply. It is
 * stored in Hawk, and the room screen is started with the device as its "device" extra.
 */
package com.ralnenor.refrigerator.ui.login;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.ralnenor.refrigerator.R;
import com.ralnenor.refrigerator.bean.Command;
import com.ralnenor.refrigerator.ui.DoubleRoomActivity;
import com.ralnenor.refrigerator.ui.SingleRoomActivity;
import com.ralnenor.refrigerator.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleDevice;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotiftCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;

/**
 * The app's start: lists the fridges the scan finds; a tap connects, asks the fridge for its
 * status, saves the reply in Hawk for the room screens and opens the room screen for its type.
 */
public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";
    /**
     * Lets onActivityResult pick out the result of the Bluetooth-enable dialog.
     */
    private static final int REQUEST_ENABLE = 1;
    /**
     * Android 12 (S) and later need the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions
     * besides location; earlier versions scan with fine location alone.
     */
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Scan results in arrival order. Adapter positions index straight into this list, which is
     * only ever appended to.
     */
    private final List<BleDevice> devices = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Ble<BleDevice> mBle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mBle = Ble.getInstance();
        // initView must run before any scan, because scan results call adapter.notifyItemInserted
        // and adapter is null until initView sets it.
        initView();
        // One missing permission is enough to request the whole set and leave scanning to
        // onRequestPermissionsResult.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
                return;
            }
        }
        scan();
    }

    @Override
    protected void initView() {
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_device, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // device is final so the row's listener connects the device bound at this
                // position; a recycled row gets a new listener each time it is rebound.
                final BleDevice device = devices.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(device.getBleName());
                ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(device.getBleAddress());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        connect(device);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return devices.size();
            }
        };
        ((RecyclerView) findViewById(R.id.rv_devices)).setAdapter(adapter);
    }

    @Override
    protected void initLinsenter() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leaves the screen with no scan, since scanning needs them all.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        scan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal leaves the list empty; only switching Bluetooth on restarts scan().
        if (requestCode == REQUEST_ENABLE && resultCode == RESULT_OK) {
            scan();
        }
    }

    /** Scans, or first asks the system to switch Bluetooth on. */
    private void scan() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
            return;
        }
        mBle.startScan(new BleScanCallback<BleDevice>() {
            @Override
            public void onLeScan(BleDevice device) {
                // Each result is appended and only the new row is inserted, so earlier rows keep
                // their positions.
                devices.add(device);
                adapter.notifyItemInserted(devices.size() - 1);
            }
        });
    }

    /** Once the link is ready: listen, then write a status query. */
    private void connect(BleDevice device) {
        // Stopping first means no more rows are added once a fridge is chosen.
        mBle.stopScan();
        mBle.connect(device, new BleConnectCallback<BleDevice>() {
            @Override
            public void onReady(BleDevice device) {
                // The notification listener is set up before the query is written, so the reply
                // cannot arrive with no one listening.
                mBle.startNotify(device, new BleNotiftCallback<BleDevice>() {
                    @Override
                    public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                        byte[] reply = characteristic.getValue();
                        // Only a full 19-byte frame with the status marker 0x0A at byte 8 opens a
                        // room; any other notification is ignored here.
                        if (reply.length == 19 && reply[8] == 0x0A) {
                            open(device, reply);
                        }
                    }
                });
                // Cloned so that Command.qppDataSend stays unchanged. A false return only logs,
                // leaving the user on this screen.
                if (!mBle.write(device, Command.qppDataSend.clone(), null)) {
                    Log.e(TAG, "status query not sent");
                }
            }
        });
    }

    /** Saves the status reply under the keys the room screens read, then opens the room screen. */
    private void open(BleDevice device, byte[] r) {
        // Masking with 0xff stores 128..255 as positive ints rather than negative bytes: 0xC8 is
        // saved as 200, not -56.
        Hawk.put("type", r[2] & 0xff);
        Hawk.put("fridgeAddressHigh", r[3] & 0xff);
        Hawk.put("fridgeAddressLow", r[4] & 0xff);
        // Bytes 5-7 become one six-digit upper-case hex string, e.g. 0x01, 0xAB, 0x0C gives
        // "01AB0C"; Locale.US keeps the formatting the same whatever the device language.
        Hawk.put("communicateCode", String.format(Locale.US, "%02X%02X%02X", r[5] & 0xff, r[6] & 0xff, r[7] & 0xff));
        Hawk.put("currentTempLeft", r[9] & 0xff);
        Hawk.put("currentTempRight", r[10] & 0xff);
        Hawk.put("setTemLeft", r[11] & 0xff);
        Hawk.put("setTemRight", r[12] & 0xff);
        Hawk.put("highVoltage", r[13] & 0xff);
        Hawk.put("lowVoltage", r[14] & 0xff);
        Hawk.put("deviceParam", r[15] & 0xff);
        // Types 0, 1 and 2 open the two-zone screen; any other type, 3 to 255, opens the
        // single-zone one.
        Class<?> room = (r[2] & 0xff) <= 2 ? DoubleRoomActivity.class : SingleRoomActivity.class;
        startActivity(new Intent(this, room).putExtra("device", device));
    }
}
