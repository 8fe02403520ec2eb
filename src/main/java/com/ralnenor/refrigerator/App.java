package com.ralnenor.refrigerator;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

import cn.com.heaton.blelibrary.ble.Ble;

/**
 * Readies Hawk before any screen is created (the room screens read it in a field initialiser) and
 * hands the fridge's QPP service to the Bluetooth library.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Kept ahead of the Ble setup and of any screen, since SearchActivity writes Hawk and the
        // room screens read it as soon as they are built.
        Hawk.init(this).build();
        // The fridge's QPP service: the app writes to ...600 and gets notifications from ...601.
        Ble.getInstance().init(this, UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"),
                UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
    }
}
