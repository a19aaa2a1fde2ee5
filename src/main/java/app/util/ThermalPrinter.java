package app.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bluetooth.BluetoothPrinter;

/**
 * Prints lines on an ESC/POS thermal printer over Bluetooth RFCOMM (serial port profile), with
 * the commands in PrinterCommands. Connecting and writing run in order on one background thread;
 * the ConnectionListener is called on the main thread.
 */
public class ThermalPrinter {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed();
    }

    private final BluetoothDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "thermal-printer");
        thread.setDaemon(true);
        return thread;
    });
    private BluetoothSocket socket;
    private OutputStream output;

    public ThermalPrinter(BluetoothDevice device) {
        this.device = device;
    }

    /** Throws IllegalStateException when no printer device was given. */
    public void connect(ConnectionListener listener) {
        if (device == null) throw new IllegalStateException("No printer device");
        worker.execute(() -> {
            try {
                socket = device.createRfcommSocketToServiceRecord(BluetoothPrinter.SPP_UUID);
                socket.connect();
                output = socket.getOutputStream();
                output.write(PrinterCommands.INIT_PRINTER);
                mainHandler.post(listener::onConnected);
            } catch (IOException | SecurityException e) {
                close();
                mainHandler.post(listener::onConnectionFailed);
            }
        });
    }

    /** Line spacing in dots (ESC 3 n). */
    public void setLineSpacing(int dots) {
        write(new byte[]{27, 51, (byte) dots});
    }

    /**
     * Prints one line. size: 1 normal, 2 double height, 3 double height and width; align: 0 left,
     * 1 centre, 2 right.
     */
    public void printLine(String text, int size, int align) {
        byte mode = size >= 3 ? (byte) 0x30 : size == 2 ? (byte) 0x10 : 0;
        write(new byte[]{27, 33, mode});
        write(align == 1 ? PrinterCommands.ALIGN_CENTER : align == 2 ? PrinterCommands.ALIGN_RIGHT : PrinterCommands.ALIGN_LEFT);
        write(text.getBytes(StandardCharsets.ISO_8859_1));
        write(PrinterCommands.LINE_FEED);
    }

    public void feedLine() {
        write(PrinterCommands.LINE_FEED);
    }

    /** Closes the connection once everything written before has been sent. */
    public void disconnect() {
        worker.execute(this::close);
        worker.shutdown();
    }

    private void write(byte[] bytes) {
        worker.execute(() -> {
            if (output == null) return;
            try {
                output.write(bytes);
                output.flush();
            } catch (IOException e) {
                close();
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
