package printer;

import app.util.PrinterCommands;

/** ESC/POS commands that open and close a printout sent through bluetooth.BluetoothPrinter. */
public class PrinterCommand {
    /** Resets the printer to its default mode. */
    public static final byte[] COMMAND_START = PrinterCommands.INIT_PRINTER;
    /** Feeds the paper past the tear bar and cuts it. */
    public static final byte[] COMMAND_END = join(PrinterCommands.FEED_PAPER, PrinterCommands.CUT_PAPER);

    private static byte[] join(byte[] first, byte[] second) {
        byte[] bytes = new byte[first.length + second.length];
        System.arraycopy(first, 0, bytes, 0, first.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }
}
