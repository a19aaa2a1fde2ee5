package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.PrinterCommands;

/**
 * A Bluetooth receipt printer reached over RFCOMM (serial port profile). Connecting and writing run
 * in order on one background thread; the outcome is reported through the BluetoothCallback.
 */
public class BluetoothPrinter {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothCallback callback;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bluetooth-printer");
        thread.setDaemon(true);
        return thread;
    });
    private BluetoothSocket socket;
    private OutputStream output;

    public BluetoothPrinter(Context context, BluetoothCallback callback) {
        this.callback = callback;
    }

    public boolean isSupported() {
        return adapter != null;
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /** Throws IllegalArgumentException for an address that is not a Bluetooth address. */
    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    /** Drops any earlier connection of this printer and connects to the device. */
    public void connect(BluetoothDevice device) {
        callback.connecting();
        worker.execute(() -> {
            close();
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                output = socket.getOutputStream();
                callback.connected();
            } catch (IOException | SecurityException e) {
                close();
                callback.connectFailed();
            }
        });
    }

    /** Sends raw ESC/POS bytes, such as PrinterCommand.COMMAND_START. */
    public void sendCommand(byte[] command) {
        write(command);
    }

    /** Prints the text as one line, encoded in the named charset ("" for the default). */
    public void sendText(String text, String charset) {
        Charset encoding = charset.isEmpty() ? Charset.defaultCharset() : Charset.forName(charset);
        write(text.getBytes(encoding));
        write(PrinterCommands.LINE_FEED);
    }

    /** Closes the connection once the work queued before it has run. */
    public void disconnect() {
        worker.execute(this::close);
    }

    private void write(byte[] bytes) {
        worker.execute(() -> {
            if (output == null) return;
            try {
                output.write(bytes);
                output.flush();
            } catch (IOException e) {
                close();
                callback.disconnected();
            }
        });
    }

    private void close() {
        output = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
