/*
 * Stand-in for the native serial-port library (android.serialport.SerialPort), which is not served
 * by any registry. It opens the device path with plain file streams and sets no line parameters,
 * so a pseudo-terminal or a FIFO can stand in for a port; the baud rate is ignored.
 */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile file;
    private final InputStream in;
    private final OutputStream out;

    public SerialPort(File device, int baudrate) throws IOException, SecurityException {
        // Here a path that cannot be opened read-write throws FileNotFoundException, whereas the
        // real library throws SecurityException when it cannot gain access.
        file = new RandomAccessFile(device, "rw");
        in = new FileInputStream(file.getFD());
        out = new FileOutputStream(file.getFD());
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }
}
