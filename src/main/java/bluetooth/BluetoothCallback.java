package bluetooth;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the printer's connection events to a PrinterCallback on the main thread, so the screens
 * implementing it may show toasts and touch views.
 */
public class BluetoothCallback {

    /** Connection events of a BluetoothPrinter. */
    public interface PrinterCallback {
        void onConnected();

        void onConnecting();

        void onConnectFailed();

        void onDisconnected();
    }

    private final PrinterCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BluetoothCallback(PrinterCallback callback) {
        this.callback = callback;
    }

    void connecting() {
        mainHandler.post(callback::onConnecting);
    }

    void connected() {
        mainHandler.post(callback::onConnected);
    }

    void connectFailed() {
        mainHandler.post(callback::onConnectFailed);
    }

    void disconnected() {
        mainHandler.post(callback::onDisconnected);
    }
}
