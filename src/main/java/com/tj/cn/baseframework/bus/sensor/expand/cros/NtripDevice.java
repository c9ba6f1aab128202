/*
 * Runs the NTRIP handshake on top of a generic sensor device. On each connect it sends a GET
 * request with Basic credentials and starts collecting the caster's first line. When that line
 * arrives, "ICY 200" switches the device to plain pass-through, and any bytes that followed the
 * line in the same read are forwarded at once. Any other line marks the device refused and reports
 * a failure. After that, data and disconnects are swallowed, so the failure stays the visible
 * state until the next connect resets it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import android.util.Base64;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.StringWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.StandardCharsets;

/**
 * NTRIP client on a TCP link: on connect it asks the caster for the mount point; "ICY 200 OK"
 * starts the correction stream, any other answer is a refusal and the device stays FAIL until
 * the sentinel reconnects.
 */
public class NtripDevice extends SensorDevice {
    /**
     * Supplies the account and mount point for the request sent in connected().
     */
    private final NtripParam param;
    /**
     * Answer line collected so far; null once the stream runs or the caster refused.
     */
    private StringBuilder head;
    /**
     * True after a refusal; it blocks forwarding of later data and of the disconnect event until
     * connected() clears it.
     */
    private boolean refused;

    public NtripDevice(String deviceKey, AbsCommunication client, NtripParam param) {
        super(deviceKey, client, null);
        this.param = param;
    }

    @Override
    public void connected() {
        // Both handshake fields are reset here because connected() runs again on each reconnect; a
        // refusal from the last session must not persist.
        refused = false;
        head = new StringBuilder();
        // Basic authorization is Base64 of "user:password"; NO_WRAP keeps the encoded value on one
        // header line.
        String auth = param.getUserId() + ":" + param.getPwd();
        String request = "GET /" + param.getMountpoint() + " HTTP/1.0\r\n"
                + "User-Agent: NTRIP Client/1.0\r\n"
                + "Authorization: Basic " + Base64.encodeToString(auth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "\r\n\r\n";
        ByteWrapper wrapper = new ByteWrapper();
        // The request is sent as one byte per character through ISO-8859-1.
        wrapper.setBytes(request.getBytes(StandardCharsets.ISO_8859_1));
        write(wrapper);
    }

    @Override
    public void dataSourceRecv(String key, Wrapper info) {
        // After the handshake (head is null), or for non-byte wrappers, data goes straight to the
        // base device unless the caster refused.
        if (head == null || !(info instanceof ByteWrapper)) {
            if (!refused) {
                super.dataSourceRecv(key, info);
            }
            return;
        }
        // The answer may arrive split over several reads, so the bytes accumulate. ISO-8859-1 maps
        // each byte to one char and back, so binary correction data that follows survives the
        // round trip unchanged.
        head.append(new String(((ByteWrapper) info).getBytes(), StandardCharsets.ISO_8859_1));
        int end = head.indexOf("\r\n");
        // Without a CRLF the status line is not complete yet, so the method waits for more reads.
        if (end < 0) {
            return;
        }
        String line = head.substring(0, end);
        String rest = head.substring(end + 2);
        // Clearing head here ends the handshake: every later read takes the pass-through branch
        // above.
        head = null;
        // For example, a read of "ICY 200 OK\r\n" followed by RTCM bytes yields the status line
        // plus a non-empty rest, and that rest is forwarded as the first correction data.
        if (line.startsWith("ICY 200")) {
            if (!rest.isEmpty()) {
                ByteWrapper data = new ByteWrapper();
                data.setBytes(rest.getBytes(StandardCharsets.ISO_8859_1));
                super.dataSourceRecv(key, data);
            }
        } else {
            // This must be set before dataSourceFail, so the disconnect that follows is already
            // suppressed when it arrives.
            refused = true;
            StringWrapper msg = new StringWrapper();
            msg.setData("挂载点被拒绝:" + line);
            dataSourceFail(key, msg);
        }
    }

    @Override
    public void dataSourceDisconnect(String key, Wrapper info) {
        // The caster hangs up after a refusal; FAIL stays the state shown.
        if (!refused) {
            super.dataSourceDisconnect(key, info);
        }
    }
}
