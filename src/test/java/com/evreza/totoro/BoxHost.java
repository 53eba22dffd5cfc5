package com.evreza.totoro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.network.NetworkConfig;
import box.BoxServer;
import com.evreza.app.model.TokenInfo;

/** The host side of the tests: the box's stand-in, the phone's Wi-Fi, and waiting on the main looper. */
public final class BoxHost {
    static {
        // Retrofit hands callbacks to the main looper only on Dalvik, as on a phone.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, BoxHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private BoxHost() {}

    /** Starts a fresh box and puts the phone on its Wi-Fi, whose gateway is this machine. */
    public static BoxServer start() throws Exception {
        BoxServer box = BoxServer.start();
        // statics outlive a test in Robolectric: a fresh app holds no token from an earlier box
        NetworkConfig.setCachedToken(new TokenInfo.Token(0, "", "", 0));
        NetworkConfig.setToken(new TokenInfo.Token(0, "", "", 0));
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        return box;
    }

    /** The app's own Wi-Fi broadcast: 1 connected, 0 lost. */
    public static void wifi(boolean connected) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.evreza.totoro.test").putExtra("test", connected ? 1 : 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about this long, for what must not happen. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
