package com.nordenor.sitoksir.activity.pengaturan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.transaksi.SettingsFragment;
import app.util.ThermalPrinter;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.bluetooth.DeviceActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PengaturanTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.login(app, "budi@toko.id");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    /** Clicks a Settings button and builds the screen it starts. */
    private <T extends Activity> T fromSettings(int button, Class<T> screen) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.getView().findViewById(button).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Map<String, String> user(String email) {
        for (Map<String, String> u : Screens.server.rows("user")) if (u.get("email").equals(email)) return u;
        return null;
    }

    @Test
    public void editProfile() {
        ProfileActivity profile = fromSettings(R.id.btn_pprofile, ProfileActivity.class);
        assertEquals("Budi", ((EditText) profile.findViewById(R.id.edt_nama_profile)).getText().toString());
        type(profile, R.id.edt_nama_profile, "Budi Santoso");
        type(profile, R.id.edt_alamat_profile, "Jl. Melati 2");
        profile.findViewById(R.id.btn_simpan_profile).performClick();
        toast("Data berhasil diubah");
        assertEquals("Budi Santoso", user("budi@toko.id").get("nama"));
        assertEquals("Jl. Melati 2", user("budi@toko.id").get("alamat"));
        assertEquals("Budi Santoso", app.getSharedPreferences("user", 0).getString("nama", ""));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void editStore() {
        TokoActivity toko = fromSettings(R.id.btn_ptoko, TokoActivity.class);
        assertEquals("Toko Budi", ((EditText) toko.findViewById(R.id.edt_nama_toko)).getText().toString());
        type(toko, R.id.edt_nama_toko, "Toko Budi Jaya");
        type(toko, R.id.edt_lokasi_toko, "Jakarta");
        toko.findViewById(R.id.btn_simpan_toko).performClick();
        toast("Data berhasil diubah");
        Map<String, String> store = Screens.server.rows("toko").get(0);
        assertEquals("Toko Budi Jaya", store.get("nama"));
        assertEquals("Jakarta", store.get("lokasi"));
        assertEquals("Jakarta", app.getSharedPreferences("toko", 0).getString("lokasi", ""));
        assertTrue(toko.isFinishing());
    }

    private void addUser(ListUserActivity list, String name, String email, int role) {
        list.findViewById(R.id.fab_listuser).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        CreateUserActivity create = Robolectric.buildActivity(CreateUserActivity.class, started).setup().get();
        type(create, R.id.edt_nama_add, name);
        type(create, R.id.edt_email_add, email);
        type(create, R.id.edt_telpon_add, "0813");
        type(create, R.id.edt_alamat_add, "Bandung");
        type(create, R.id.edt_password_add, "kasir123");
        type(create, R.id.edt_password2_add, "kasir123");
        create.findViewById(R.id.btn_add_user).performClick();
        assertEquals(app.getString(R.string.harap_isi_semua_kolom), ShadowToast.getTextOfLatestToast());
        ((Spinner) create.findViewById(R.id.spin_tipe_add)).setSelection(role);
        Screens.idle();
        create.findViewById(R.id.btn_add_user).performClick();
        toast("Data berhasil disimpan");
        assertTrue(create.isFinishing());
        shadowOf(list).receiveResult(started, Activity.RESULT_CANCELED, null);
    }

    private static RecyclerView rows(ListUserActivity list, int count) {
        RecyclerView recycler = list.findViewById(R.id.recyclerListUser);
        Screens.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void staffUsers() {
        ListUserActivity list = fromSettings(R.id.btn_pstaff, ListUserActivity.class);
        rows(list, 1);
        addUser(list, "Sari", "sari@toko.id", 2);
        addUser(list, "Andi", "andi@toko.id", 1);
        assertEquals("2", user("sari@toko.id").get("tipe"));
        assertEquals("3", user("andi@toko.id").get("tipe"));

        RecyclerView recycler = rows(list, 3);
        View sari = recycler.getChildAt(1);
        assertEquals("Sari", text(sari, R.id.tx_namaps));
        assertEquals("S", text(sari, R.id.tx_nickps));
        assertEquals("Kasir", text(sari, R.id.tx_notelpps));
        assertEquals("Admin", text(recycler.getChildAt(2), R.id.tx_notelpps));

        sari.performClick();
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Email : sari@toko.id", ((TextView) detail.findViewById(R.id.tx_email_pu)).getText().toString());
        assertEquals("Tipe : Kasir", ((TextView) detail.findViewById(R.id.tx_tipe_pu)).getText().toString());
        detail.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Data berhasil dihapus");
        assertNull(user("sari@toko.id"));
        assertEquals("Andi", text(rows(list, 2).getChildAt(1), R.id.tx_namaps));
    }

    private static String read(InputStream sink, int count) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        while (bytes.size() < count && System.currentTimeMillis() < end) {
            Screens.idle();
            while (sink.available() > 0) bytes.write(sink.read());
            Thread.sleep(10);
        }
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void printerPickConnectGreetingAndReceiptBytes() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("RPP02");
        shadowOf(adapter).setBondedDevices(Set.of(device));
        PickDeviceActivity.printerConnected = false;

        PickDeviceActivity pick = fromSettings(R.id.btn_pprint, PickDeviceActivity.class);
        pick.findViewById(R.id.btn_pilih_device).performClick();
        Intent started = shadowOf(pick).getNextStartedActivity();
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, started).setup().get();
        ListView list = devices.getListView();
        assertEquals("RPP02\n00:11:22:33:44:55", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("00:11:22:33:44:55", app.getSharedPreferences("device", 0).getString("address", ""));
        shadowOf(pick).receiveResult(started, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        toast("Terhubung dengan perangkat");
        assertTrue(PickDeviceActivity.printerConnected);
        assertEquals("Perangkat Bluetooth : RPP02", ((TextView) pick.findViewById(R.id.tx_device_name)).getText().toString());

        type(pick, R.id.edt_ucapan, "Terima kasih");
        pick.findViewById(R.id.btn_ucapan).performClick();
        assertEquals("Terima kasih", app.getSharedPreferences("device", 0).getString("ucapan", ""));

        // Robolectric hands every RFCOMM connect the same socket; the printer's bytes arrive in its sink.
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        pick.findViewById(R.id.btn_pilih_device).performClick();
        assertEquals("\u001b@RPP02\n00:11:22:33:44:55\n\u001bJ@\u001dVB\u0000", read(sink, 33));

        ThermalPrinter printer = new ThermalPrinter(device);
        printer.connect(new ThermalPrinter.ConnectionListener() {
            @Override
            public void onConnected() {
                printer.setLineSpacing(100);
                printer.printLine("Toko Budi", 3, 1);
                printer.feedLine();
                printer.disconnect();
            }

            @Override
            public void onConnectionFailed() {
            }
        });
        assertEquals("\u001b@\u001b3d\u001b!0\u001ba\u0001Toko Budi\n\n", read(sink, 22));
    }

    /** A paired printer that reports no service UUIDs yet, as a freshly found one does. */
    private BluetoothDevice pairedPrinter() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("RPP02");
        shadowOf(adapter).setBondedDevices(Set.of(device));
        return device;
    }

    @Test
    public void deviceListReconnectsSavedPrinterAndPrintStrukClosesIt() {
        pairedPrinter();
        app.getSharedPreferences("device", 0).edit().putString("address", "00:11:22:33:44:55").commit();
        DeviceList devices = Robolectric.buildActivity(DeviceList.class).setup().get();
        shadowOf(devices).receiveResult(shadowOf(devices).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("RPP02\n00:11:22:33:44:55", devices.getListView().getAdapter().getItem(0));
        Screens.waitFor(devices::isFinishing);
        BluetoothSocket socket = DeviceList.getConnectedSocket();
        assertTrue(socket.isConnected());

        ActivityController<PrintStrukActivity> struk = Robolectric.buildActivity(PrintStrukActivity.class).setup();
        struk.get().onActivityResult(0, Activity.RESULT_OK, null);
        struk.destroy();
        assertFalse(socket.isConnected());
    }

    @Test
    public void pickDeviceListListsPairedPrinterAndConnects() {
        pairedPrinter();
        PickDeviceList list = Robolectric.buildActivity(PickDeviceList.class).setup().get();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("RPP02\n00:11:22:33:44:55", list.getListView().getAdapter().getItem(0));
        shadowOf(list.getListView()).performItemClick(0);
        Screens.waitFor(list::isFinishing);
        assertTrue(PickDeviceList.getSocket().isConnected());
    }

    @Test
    public void reopenedPrinterScreenClosesTheOldConnection() throws Exception {
        BluetoothDevice device = pairedPrinter();
        Robolectric.buildActivity(PickDeviceActivity.class).setup();
        PickDeviceActivity.printer.connect(device);
        toast("Terhubung dengan perangkat");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        assertTrue(socket.isConnected());
        Robolectric.buildActivity(PickDeviceActivity.class).setup();
        assertFalse(PickDeviceActivity.printerConnected);
        Screens.waitFor(() -> !socket.isConnected());
    }
}
