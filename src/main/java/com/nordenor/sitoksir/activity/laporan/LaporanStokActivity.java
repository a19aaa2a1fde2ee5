/*
 * Shows the store's product stock in a list and exports it as a PDF or Excel report. onCreate
 * starts loadStock, whose callback fills the shared stockList and rebuilds the RecyclerView
 * adapter; swipe-to-refresh repeats the load. The floating button writes a landscape PDF and opens
 * a share intent for it, and the Excel menu item writes an .xlsx file. Both exports read the
 * current stockList plus the store name, address and phone from the "toko" preferences. On Android
 * 11 and later both files go through MediaStore into Documents/Kasir; on older versions they are
 * written to /Kasir under the external storage root.
 */
package com.nordenor.sitoksir.activity.laporan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BarangAdapter;
import app.model.Barang;
import app.util.AppUtils;
import app.util.AscendingComparator;
import app.util.DescendingComparator;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.apache.poi.ss.usermodel.Row;

import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

public class LaporanStokActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton fab;
    RecyclerView recyclerView;
    BarangAdapter adapter;
    Toolbar toolbar;

    Context context = this;
    /**
     * Filled by loadStock's callback, read by both exports and sorted in place by the menu. It is
     * also shared by reference with each adapter built in setupRecyclerView, so every change shows
     * up in the list.
     */
    final List<Barang> stockList = new ArrayList<>();

    private SharedPreferences storePrefs;
    /**
     * reportTitle starts every export file name and the Excel sheet title. dateText is fixed when
     * the activity is created and printed in the Excel header, while file names use the time of
     * export.
     */
    private String dayText, dateText, reportTitle = "Stock";
    Locale locale;

    ProgressDialog progressDialog;

    /**
     * Hides the swipe spinner at once, because loadStock shows the progress dialog as the wait
     * indicator instead.
     */
    private void refreshStock(){
        refreshLayout.setRefreshing(false);
        loadStock("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_stok);
        fab = (FloatingActionButton) findViewById(R.id.fab_listlaporan_stok);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerLaporanStok);
        refreshLayout = findViewById(R.id.swipeLaporanStok);
        toolbar = (Toolbar) findViewById(R.id.toolbar_menu);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        storePrefs = getSharedPreferences("toko", MODE_PRIVATE);

        Date date = new Date();
        String d = "dd";

        locale = new Locale("id", "ID");

        // Both stamps come from the same clock reading, taken once per activity creation.
        SimpleDateFormat dateFormat = new SimpleDateFormat(d, locale);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy_HH-mm", locale);
        dayText = dateFormat.format(date);
        dateText = dateFormat1.format(date);

        refreshLayout.setOnRefreshListener(this::refreshStock);

        loadStock("");

        // The floating button is the only path into the PDF export; the PDF menu item is hidden
        // and does nothing.
        fab.setOnClickListener(this::onExportClick);

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.laporan_stok));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onExportClick(View view) {
        exportPdf();
    }

    /**
     * Hands the exported file's URI to apps that accept ACTION_SEND with a PDF MIME type. It
     * starts the intent as is, without wrapping it in a chooser.
     */
    private void shareFile(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        startActivity(shareIntent);
    }

    /**
     * Inflates the report menu and hides the items this screen does not use: PDF printing, both
     * sort items after giving them black titles, and the year and payment-method sorts. Items not
     * touched here stay visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.laporan_menu, menu);

        MenuItem print_pdf = menu.findItem(R.id.print_pdf);
        print_pdf.setVisible(false);

        MenuItem sortBesar = menu.findItem(R.id.sort_bulan);
        SpannableString spanTerbanyak = new SpannableString(getString(R.string.sort_terbanyak));
        spanTerbanyak.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanTerbanyak.length(), 0);
        sortBesar.setTitle(spanTerbanyak);
        sortBesar.setVisible(false);

        MenuItem sortKecil = menu.findItem(R.id.sort_hari);
        SpannableString spanTerkecil = new SpannableString(getString(R.string.sort_terkecil));
        spanTerkecil.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanTerkecil.length(), 0);
        sortKecil.setTitle(spanTerkecil);
        sortKecil.setVisible(false);

        MenuItem sortTahun = menu.findItem(R.id.sort_tahun);
        sortTahun.setVisible(false);

        MenuItem sort_mp = menu.findItem(R.id.sort_metode_pembayaran);
        sort_mp.setVisible(false);

        return true;
    }

    /**
     * Shows the progress dialog, clears the list and asks listProducts for products matching
     * search, with both other filters null. A 2xx reply is parsed as an object whose "data" array
     * holds one product per element. Every ending dismisses the dialog, including parse errors,
     * error replies and transport failure.
     */
    public void loadStock(String search){
        progressDialog.show();
        stockList.clear();
        // The shown list is told at once, so a scroll before the reply binds no lost row.
        if (adapter != null) adapter.notifyDataSetChanged();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, AppUtils.getToken(context)).listProducts(search, null,null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray data = jsonObject.getJSONArray("data");
                            for(int i = 0; i < data.length(); i++) {
                                stockList.add(Barang.fromJson(data.getJSONObject(i)));
                            }
                            setupRecyclerView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    // A non-2xx reply is expected to have a JSON body with a "message" field,
                    // which is shown as a toast.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(LaporanStokActivity.this.context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if(progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(LaporanStokActivity.this.context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the report in this order: a landscape A4 document with 10-point margins, an output
     * target chosen by Android version, the store header lines, a five-column table of every
     * stockList item, and an empty one-column table. The document is closed before the share
     * intent is sent, so the receiving app gets a finished file. Any exception lands in the single
     * catch, which shows a toast and skips sharing.
     */
    public void exportPdf(){
        OutputStream outputStream = null;
        try{
            Document document = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);

            final String filesDirectory = "/Kasir";
            // mkdir creates only the last directory level, under the external storage root.
            File cacheDir = new File((Environment.getExternalStorageDirectory() + filesDirectory));
            if(!cacheDir.exists()){
                cacheDir.mkdir();
                Log.i("LOG", "Pdf Directory created");
            }
            Date date = new Date() ;

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH-mm", locale);
            String strDate = dateFormat.format(date);
            File pdfFile = new File("");
            // The name is reportTitle followed by the export stamp and ".pdf", for example "Stock"
            // plus a dd-MM-yyyy_HH-mm stamp.
            pdfFile = new File (cacheDir +"/"+ reportTitle + strDate +".pdf" );
            File filePath;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                filePath = new File (cacheDir+"/" );
            } else{
                filePath = new File (cacheDir+"/"+ reportTitle + strDate +".pdf" );
            }
            Uri fileUri = null;
            // On API 30 and above, the file is registered with MediaStore under Documents/Kasir
            // and written through the returned content URI. That same URI is the one shared later.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, reportTitle+strDate);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS+filesDirectory);

                fileUri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                outputStream = getContentResolver().openOutputStream(fileUri);
                // Both branches tie the document to the output stream before document.open() and
                // before any content is added. Keep that order.
                PdfWriter.getInstance(document, outputStream);
            }else {
                // Older versions write straight to the file and share it through a FileProvider
                // URI, whose authority string must match the provider the app registers.
                outputStream = new FileOutputStream(pdfFile);
                PdfWriter.getInstance(document, outputStream);
                fileUri = FileProvider.getUriForFile(this, "com.nordenor.sitoksir.fileprovider", pdfFile);
            }

            document.open();

            //col width
            float[] columnWidths = new float[]{1f, 3f, 4f, 1f, 1f};

            Font boldTitle = new Font(Font.HELVETICA, 18, Font.BOLD);
            // Missing preference values fall back to literal placeholder text instead of failing.
            document.add(new Paragraph(storePrefs.getString("nama", "nama"), boldTitle));
            document.add(new Paragraph(getString(R.string.alamat) + " : " + storePrefs.getString("lokasi", "lokasi")));
            document.add(new Paragraph(getString(R.string.no_telepon) + " : " + storePrefs.getString("telephone", "08")));
            document.add(new Paragraph(" "));
            document.add(new Paragraph(" "));
            Font boldHeader = new Font(Font.HELVETICA, 12, Font.BOLD);
            document.add(new Paragraph(getString(R.string.laporan_stok_barang)));
            document.add(new Paragraph(getString(R.string.tanggal) + " : " + strDate));

            // setWidths expects exactly one width per column, so this count must stay equal to the
            // length of columnWidths.
            PdfPTable table = new PdfPTable(5);
            table.setWidths(columnWidths);

            PdfPCell cell = new PdfPCell(new Phrase(getString(R.string.nomor), boldHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(getString(R.string.kode_barang), boldHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(getString(R.string.nama_barang), boldHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(getString(R.string.satuan), boldHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(getString(R.string.stock), boldHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            // Rows follow the current order of stockList, so a sort made from the menu carries
            // into the export. Cells are added five per item in column order, so each item fills
            // exactly one table row, numbered from 1.
            int i = 1;
            for (Barang stock : stockList) {
                String no = String.valueOf(i);
                table.addCell(no);
                table.addCell(stock.getKodeBarang());
                table.addCell(stock.getNamaBarang());
                table.addCell(stock.getSatuan());
                table.addCell(stock.getStock());
                i++;
            }

            // At 100%, the table spans the full width between the 10-point page margins.
            table.setWidthPercentage(100f);
            document.add(table);
            document.add(new Paragraph(" "));
            document.add(new Paragraph(" "));

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", locale);
            sdf.format(date);
            PdfPTable signatureTable = new PdfPTable(1);
            signatureTable.setWidthPercentage(80);
            signatureTable.setHorizontalAlignment(Element.ALIGN_LEFT);

            document.add(signatureTable);
            Toast.makeText(this, getString(R.string.pdf_berhasil_disimpan_di_folder_asir), Toast.LENGTH_LONG).show();

            document.close();

            shareFile(fileUri);
        }catch (Exception e){
            Toast.makeText(this, getString(R.string.data_user_tidak_ditemukan), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Excel case breaks out to the superclass call, so that call's result is what gets
     * returned. The sort cases and the PDF item return true directly. Both sort cases rely on
     * adapter having been set by setupRecyclerView after a successful load.
     */
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.print_excel:
                // Every Excel export failure is printed and shown in a toast.
                try {
                    exportExcel();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.excel_gagal_disimpan), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.sort_bulan:
                // Both sort cases reorder stockList in place and then call adapter.notifyDataSetChanged().
                Collections.sort(stockList, new DescendingComparator());
                adapter.notifyDataSetChanged();
                return true;

            case R.id.sort_hari:
                Collections.sort(stockList, new AscendingComparator());
                adapter.notifyDataSetChanged();
                return true;

            // Returns true without exporting; the floating button is what starts the PDF export.
            case R.id.print_pdf:

                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays the workbook out as six header rows, a column-title row at index 6 and one row per
     * stockList item from index 7. It then writes the workbook to the same kind of target as the
     * PDF, with the .xlsx MIME type. Only file and I/O exceptions are caught here; any other
     * exception reaches the catch in onOptionsItemSelected, which shows the same failure toast.
     */
    private void exportExcel() {
        XSSFWorkbook wb = new XSSFWorkbook();
        // The sheet name is the report label, a space and reportTitle.
        XSSFSheet sheet = wb.createSheet(getString(R.string.laporan)+" "+ reportTitle);
        sheet.createRow(0).createCell(0).setCellValue(storePrefs.getString("nama", "nama"));
        sheet.createRow(1).createCell(0).setCellValue(getString(R.string.alamat) + " : " + storePrefs.getString("lokasi", "lokasi"));
        sheet.createRow(2).createCell(0).setCellValue(getString(R.string.no_telepon) + " : " + storePrefs.getString("telephone", "08"));
        sheet.createRow(3).createCell(0).setCellValue(" ");
        sheet.createRow(4).createCell(0).setCellValue(getString(R.string.laporan) + " " + reportTitle);
        // Prints dateText, captured when the activity was created, rather than the export time
        // that goes into the file name.
        sheet.createRow(5).createCell(0).setCellValue(getString(R.string.tanggal) + " : " + dateText );


        Row row = sheet.createRow(6);
        row.createCell(0).setCellValue(getString(R.string.nomor));
        row.createCell(1).setCellValue(getString(R.string.kode_barang));
        row.createCell(2).setCellValue(getString(R.string.nama_barang));
        row.createCell(3).setCellValue(getString(R.string.satuan));
        row.createCell(4).setCellValue(getString(R.string.stock));

        // data rows start at row 7; item numbers start at 1
        int i = 7;
        for (Barang stock : stockList) {
            // For the first item i is 7, so a is 8 and the number column shows 8 − 7 = 1. i then
            // becomes 8 for the next item.
            int a = i + 1;
            row = sheet.createRow(i);
            row.createCell(0).setCellValue(String.valueOf(a - 7));
            row.createCell(1).setCellValue(stock.getKodeBarang());
            row.createCell(2).setCellValue(stock.getNamaBarang());
            row.createCell(3).setCellValue(stock.getSatuan());
            row.createCell(4).setCellValue(stock.getStock());
            i = a;
        }

        OutputStream outputStream = null;
        try{
            final String filesDirectory = "/Kasir";
            File cacheDir = new File((Environment.getExternalStorageDirectory() + filesDirectory));
            if(!cacheDir.exists()){
                cacheDir.mkdir();
                Log.i("LOG", "Pdf Directory created");
            }
            Date date = new Date() ;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH-mm", locale);
            String strDate=dateFormat.format(date);
            File excelFile = new File("");
            // The name is reportTitle followed by the export stamp and ".xlsx", in the same folder
            // as the PDF.
            excelFile = new File (cacheDir+"/"+ reportTitle + strDate +".xlsx" );
            File path;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                path = new File (cacheDir+"/" );
            } else{
                path = new File (cacheDir+"/"+ reportTitle + strDate +".xlsx" );
            }
            Uri uri = null;
            // On API 30 and above, MediaStore gets the same Documents/Kasir path as the PDF. The
            // display name is reportTitle plus the stamp, with no extension given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, reportTitle+strDate);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS+filesDirectory);

                uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                outputStream = getContentResolver().openOutputStream(uri);
            }else {
                // Older versions write straight to the file under /Kasir; no URI is built, since
                // the Excel file is not shared.
                outputStream = new FileOutputStream(excelFile);
            }

            // The success toast appears only after the workbook is written and the stream is
            // closed. Both exception types show a failure toast.
            wb.write(outputStream);
            outputStream.close();
            Toast.makeText(this, getString(R.string.excel_berhasil_disimpan_di_folder_kasir), Toast.LENGTH_LONG).show();

        }catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.excel_gagal_disimpan), Toast.LENGTH_LONG).show();
        }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.excel_gagal_disimpan), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilt after each successful load over the shared stockList, passing 3 as the adapter's
     * third argument, with a vertical, non-reversed layout.
     */
    public void setupRecyclerView(){
        adapter = new BarangAdapter(context, stockList, 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LaporanStokActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Up navigation behaves exactly like Back and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
