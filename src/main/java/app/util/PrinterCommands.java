/*
 * Holds named byte sequences for a printer, which other code writes to the printer's output
 * stream; nothing here sends them.
 */
package app.util;

public class PrinterCommands {

	public static final byte[] INIT_PRINTER = new byte[] { 27, 64 };//inisialisasi printer
	public static final byte[] LINE_FEED = new byte[] { 0x0A };//line feed
	/**
	 * Fields without final can be reassigned by any class. The elements of every array here, final
	 * or not, can be overwritten, and that change would reach every later user of the field.
	 */
	public static byte[] PRINT_MODE={20,33,0};
	public static byte[] BARCODE_HEIGHT={29,104,100};
	public static byte[] BARCODE_PRINT={29,107,2};
	public static byte[] NULL_BYTE={0x00};
	public static byte[] PANEL_DISABLE={0x1b,0x63,0x30,0x02};
	public static byte[] CUT_PAPER = { 29, 86, 66,0x00 };//cut paper
	public static byte[] CODE_PAGE={0x1b,0x74,0x11,};
	public static byte[] BITMAP_MODE={27, 42, 33, -128, 0};
	public static byte[] LINE_SPACING={27,51,24};
	public static byte[] LINE_SPACING_DEFAULT={27,51,30};
	public static byte[] STATUS_PRINTER={0x10,0x04,0x01};//cek printer status
	public static byte[] STATUS_OFFLINE={0x10,0x04,0x02};//cek printer offline
	public static byte[] STATUS_ERROR={0x10,0x04,0x03};//cek printer error
	public static byte[] STATUS_PAPER={0x10,0x04,0x04};//cek printer paper status
	public static final byte[] PRINTER_SELECT = new byte[] { 0x1b,114,00,};
	public static final byte[] CHAR_MODE = new byte[] { 0x1C, 0x21, 0x01, 0x1B, 0x21, 0x01};
	public static final byte[] ALIGN_LEFT = new byte[] { 0x1B, 0x61, 0x00 };
	public static final byte[] ALIGN_RIGHT = new byte[] { 0x1B, 0x61, 0x02 };
	public static final byte[] ALIGN_CENTER = new byte[] { 0x1B, 0x61, 0x01 };//print di tengah
	public static final byte[] BOLD_OFF = new byte[] { 0x1b, 0x45, 0x00 };

	public static final byte[] TAB_POSITIONS = new byte[]{0x1b,0x44,0x14,0x1c,0x00};
	public static final byte[] TAB_CLEAR = new byte[]{0x1b,0x44,00};
	public static final byte[] FEED_PAPER = new byte[]{0x1b,74,64};
	public static final byte[] QR_MODEL=new byte[]{0x1D, 0x28, 0x41};

}
