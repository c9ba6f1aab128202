package com.tj.cn.baseframework.bus.sensor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A device's stand-in port for tests: a raw pseudo-terminal opened by a python3 relay. The device
 * under test opens {@link #path}; bytes it writes are read here, bytes written here reach it.
 */
class PtyPort implements AutoCloseable {
    private static final String RELAY = "import os,pty,tty,sys,select\n"
            + "m,s=pty.openpty();tty.setraw(s);tty.setraw(m)\n"
            + "os.write(1,(os.ttyname(s)+'\\n').encode())\n"
            + "while True:\n"
            + " r=select.select([m,0],[],[])[0]\n"
            + " if m in r:os.write(1,os.read(m,4096))\n"
            + " if 0 in r:\n"
            + "  d=os.read(0,4096)\n"
            + "  if not d:break\n"
            + "  os.write(m,d)\n";
    final String path;
    private final Process relay;
    private final InputStream fromDevice;
    private final OutputStream toDevice;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    PtyPort() throws IOException {
        relay = new ProcessBuilder("python3", "-c", RELAY).start();
        fromDevice = relay.getInputStream();
        toDevice = relay.getOutputStream();
        StringBuilder name = new StringBuilder();
        for (int c = fromDevice.read(); c != '\n' && c >= 0; c = fromDevice.read()) {
            name.append((char) c);
        }
        path = name.toString();
    }

    /** Waits until the device has written {@code request} (its poll), as a device would. */
    void awaitRequest(byte[] request) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            while (fromDevice.available() > 0) {
                received.write(fromDevice.read());
            }
            byte[] bytes = received.toByteArray();
            for (int i = 0; i + request.length <= bytes.length; i++) {
                if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + request.length), request)) {
                    received.reset();
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no request from the device");
    }

    void reply(int... bytes) throws IOException {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) bytes[i];
        }
        toDevice.write(out);
        toDevice.flush();
    }

    @Override
    public void close() {
        relay.destroy();
    }
}
