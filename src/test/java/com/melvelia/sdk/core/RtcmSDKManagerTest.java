/*
 * Tests the RTCM SDK manager singleton against a loopback server socket used as the open API host.
 * Auth without keys is refused with 401 and no capabilities; auth with keys gets 201, and the
 * onAuth callback starts capability 1, after which framed data written by the server reaches
 * onData only when it checks out. Callbacks arrive on other threads, so results land in
 * copy-on-write lists that waitFor polls. Further tests cover a config builder changed after
 * build(), a worker too slow to answer, and the thread the device-info listener runs on.
 */
package com.melvelia.sdk.core;

import static com.fenrania.compaction.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.melvelia.sdk.configs.AccountInfo;
import com.melvelia.sdk.configs.SDKConfig;
import com.melvelia.sdk.configs.ServerInfo;
import com.melvelia.sdk.core.wrapper.RtcmSDKGetDevCallback;
import com.melvelia.sdk.types.KeyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the manager as the Qxwz channel does: init with account and server info, auth, start(1)
 * on onAuth(201), stop and cleanup.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcmSDKManagerTest {
    /**
     * The frames the server writes: the relay test expects this one and FRAME_SHORT to be passed
     * on and FRAME_BAD_CRC to be dropped.
     */
    private static final byte[] FRAME_1005 = hex("D300133ED7D30202980EDEEF34B4BD62AC0941986F33360B98");
    private static final byte[] FRAME_SHORT = hex("D300043ED0000183F6D4");
    private static final byte[] FRAME_BAD_CRC = hex("D300043ED0000183F6D5");

    /**
     * getInstance gives the same manager to every test, so each test's state is ended in tearDown.
     */
    private final RtcmSDKManager manager = RtcmSDKManager.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Each list is filled from callback threads and read by the test thread, hence copy-on-write
     * lists.
     */
    private final List<byte[]> data = new CopyOnWriteArrayList<>();
    private final List<Integer> authCodes = new CopyOnWriteArrayList<>();
    private final List<Integer> capCounts = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Stop capability 1 before cleanup; this also runs after tests that never started it.
        manager.stop(1);
        manager.cleanup();
    }

    @Test
    public void authIsRefusedWithoutKeys() {
        // Empty key and secret: the manager is expected to refuse with 401 and an empty capability
        // list.
        manager.init(config("", "", 1));
        manager.auth();
        waitFor(() -> !authCodes.isEmpty());
        assertEquals(401, (int) authCodes.get(0));
        assertEquals(0, (int) capCounts.get(0));
    }

    @Test
    public void relaysCheckedFramesAndStartsAgainAfterCleanup() throws Exception {
        // Bound to loopback with a backlog of 1; the 10 s accept timeout fails the test if the
        // manager never connects.
        try (ServerSocket source = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            source.setSoTimeout(10000);
            manager.init(config("ak", "as", source.getLocalPort()));
            manager.auth();
            waitFor(() -> !authCodes.isEmpty());
            try (Socket client = source.accept()) {
                // By the time the connection is accepted, onAuth has reported 201 with one
                // capability, and the callback has started capability 1.
                assertEquals(201, (int) authCodes.get(0));
                assertEquals(1, (int) capCounts.get(0));
                OutputStream out = client.getOutputStream();
                // The three frames go back to back in one stream, so the relay must split them
                // itself; exactly two arrive, in the order written.
                out.write(FRAME_1005);
                out.write(FRAME_BAD_CRC);
                out.write(FRAME_SHORT);
                out.flush();
                waitFor(() -> data.size() >= 2);
                assertEquals(2, data.size());
                assertArrayEquals(FRAME_1005, data.get(0));
                assertArrayEquals(FRAME_SHORT, data.get(1));
            }
            // After stop, cleanup must return 0; a second init and auth on the same port must then
            // connect again, so cleanup leaves the manager usable.
            manager.stop(1);
            assertEquals(0, manager.cleanup());

            authCodes.clear();
            manager.init(config("ak", "as", source.getLocalPort()));
            manager.auth();
            waitFor(() -> !authCodes.isEmpty());
            // This round the pending connection is accepted and closed at once; only the auth code
            // is checked.
            source.accept().close();
            assertEquals(201, (int) authCodes.get(0));
        }
    }

    /** The builder is kept by the config, so account info cleared after build() reaches init. */
    @Test
    public void initWithoutAccountInfoIsRefused() {
        SDKConfig.Builder builder = builder("ak", "as", 1);
        SDKConfig config = builder.build();
        builder.setAccountInfo(null);
        // init reports -2 when the account info it reads is missing.
        assertEquals(-2, manager.init(config));
    }

    /** A worker held up past the 30 s timeout, as by a slow native call, gives -1, not an older result. */
    @Test
    public void unansweredCallIsAFailure() {
        // init must succeed first, so that the worker looper on the rtcm_service thread exists.
        assertEquals(0, manager.init(config("", "", 1)));
        // Finds the worker looper by its thread name; get() fails the test if there is none.
        Looper worker = ShadowLooper.getAllLoopers().stream()
                .filter(looper -> looper.getThread().getName().equals("rtcm_service")).findFirst().get();
        // With the worker paused, auth's posted work never runs, so the call waits out its timeout
        // and returns -1. unPause sits in finally so later tests can still use the worker.
        shadowOf(worker).pause();
        try {
            assertEquals(-1, manager.auth());
        } finally {
            shadowOf(worker).unPause();
        }
    }

    @Test
    public void devInfoReachesTheListenerOnTheHandlersThread() throws Exception {
        List<Thread> threads = new CopyOnWriteArrayList<>();
        // The callback gets a handler on the main looper, and the listener records which thread it
        // runs on.
        RtcmSDKGetDevCallback callback = new RtcmSDKGetDevCallback(new Handler(Looper.getMainLooper()),
                info -> threads.add(Thread.currentThread()));
        // onGetDev is called from a separate thread, which is joined before waiting; the listener
        // must still run on the main looper's thread, which under Robolectric is the test thread.
        Thread reporter = new Thread(() -> callback.onGetDev(null));
        reporter.start();
        reporter.join();
        waitFor(() -> !threads.isEmpty());
        assertEquals(Thread.currentThread(), threads.get(0));
    }

    private SDKConfig config(String ak, String as, int port) {
        return builder(ak, as, port).build();
    }

    /** The config the channel builds; the channel's onAuth starts capability 1 on 201. */
    private SDKConfig.Builder builder(String ak, String as, int port) {
        return SDKConfig.builder()
                .setDevCallback(info -> { })
                .setDevStateCallback(info -> { })
                .setRtcmSDKCallback(new IRtcmSDKCallback() {
                    @Override
                    public void onData(int dataType, byte[] bytes) {
                        data.add(bytes);
                    }

                    @Override
                    public void onStatus(int code) { }

                    @Override
                    public void onAuth(int code, List<CapInfo> caps) {
                        authCodes.add(code);
                        capCounts.add(caps.size());
                        // As in the channel, a 201 from onAuth starts capability 1 from inside the
                        // callback.
                        if (code == 201) {
                            manager.start(1);
                        }
                    }

                    @Override
                    public void onStart(int code, int capId) { }

                    @Override
                    public void onCapStatus(int capId, int statusCode) { }
                })
                .setAccountInfo(AccountInfo.builder()
                        .setKeyType(KeyType.QXWZ_SDK_KEY_TYPE_AK)
                        .setKey(ak)
                        .setSecret(as)
                        .setDeviceId("sn1")
                        .setDeviceType("2")
                        .build())
                .setServerInfo(ServerInfo.builder()
                        .setOpenApiHost("127.0.0.1")
                        .setOpenApiPort(port)
                        .setOssHost("oss.melvelia.com")
                        .setOssPort(8007)
                        .build());
    }

    /**
     * Two hex digits per byte, high digit first; for "ff", parseInt gives 255 and the byte cast
     * stores -1. A trailing odd digit is ignored, since the length is halved downward.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
