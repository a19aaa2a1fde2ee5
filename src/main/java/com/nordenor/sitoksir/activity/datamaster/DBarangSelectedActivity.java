/*
 * Edits one product record on a form, either creating it or updating and deleting an existing one.
 * When the launching intent carries a "data" extra, populateFields fills the form and sets itemId
 * and categoryId; without it, the screen is in create mode and the delete button is hidden. Save
 * validates the form, then createItem or updateItem sends multipart text parts plus the photo part
 * partImg, which handlePickedImage builds from the picker, camera or gallery result routed through
 * onActivityResult. The category spinner is filled by loadCategories from the server into the
 * parallel lists list and idList. Each request shows progressDialog, dismisses it in every
 * callback branch, and on success sets result 100 and finishes.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiService;

import app.model.Barang;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordenor.sitoksir.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import imagepicker.ImagePicker;
import imagepicker.MimeType;
import imagepicker.model.PickedImage;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The callbacks below refer to `context`, `progressDialog` and the fields, so all shared state
 * lives on the activity instance.
 */
public class DBarangSelectedActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so anonymous Callback and listener classes can pass a Context
     * without `this` meaning the inner object.
     */
    Context context = this;
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    SharedPreferences preferences;
    /**
     * Display names for the spinner, parallel to idList: index i here is the category whose id is
     * idList[i], and index 0 is the "Pilih Kategori" placeholder added by loadCategories.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Category ids matching list index for index; index 0 holds the string "null" for the
     * placeholder row.
     */
    ArrayList<String> idList = new ArrayList<>();
    private EditText edtNama, edtStock, edtSatuan, edtKode, edtHD, edtHJ, edtDiskon;
    private TextInputLayout barcode;
    private Spinner spinKat;
    private Button btnSimpan, btnDelete;
    private ImageView imgPhotoBarang;
    /**
     * Photo name handed to Glide in loadItemImage when editing; handlePickedImage replaces it with
     * the picked file's name or a generated camera name.
     */
    private String nameImg = "";
    String status = "1";
    IntentIntegrator barcodeScanner;
    String imgPath = "";
    /**
     * Set from the edited item in populateFields, used by setupCategorySpinner to preselect a row,
     * then overwritten whenever the user picks a spinner row; sent as the category part on save.
     */
    private String categoryId;
    /**
     * Null until populateFields reads an item, so it decides between createItem and updateItem and
     * is the id sent by deleteItem.
     */
    private String itemId;
    Barang item;
    /**
     * Multipart "foto" part built by handlePickedImage; it stays null until an image is chosen and
     * is passed as-is to addProduct and updateProduct.
     */
    MultipartBody.Part partImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbarang_selected);
        toolbar = findViewById(R.id.toolbar_menu);
        edtNama = findViewById(R.id.edt_nama_dbarangs);
        edtStock = findViewById(R.id.edt_stock_dbarangs);
        edtSatuan = findViewById(R.id.edt_satuan_dbarangs);
        edtKode = findViewById(R.id.edt_kode_dbarangs);
        edtHD = findViewById(R.id.edt_hd_dbarangs);
        edtHJ = findViewById(R.id.edt_hj_dbarangs);
        edtDiskon = findViewById(R.id.edt_diskon_dbarangs);
        spinKat = findViewById(R.id.spin_kat_dbarangs);
        btnSimpan = findViewById(R.id.btn_simpan_dbarangs);
        btnDelete = findViewById(R.id.btn_delete_dbarangs);
        imgPhotoBarang = findViewById(R.id.img_photo_barang);
        barcode = findViewById(R.id.barcode);
        barcodeScanner = new IntentIntegrator(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));
        preferences = getSharedPreferences("user", MODE_PRIVATE);

        Runnable selectImAction;
        // On API 33 and above a tap on the photo opens the camera/gallery dialog; below it goes
        // straight to the ImagePicker library. The choice is made once here and captured by the
        // photo click listener further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            selectImAction = () -> {
                showImageSourceDialog();
            };
        } else {
            selectImAction = () -> {
                launchImagePicker();
            };
        }

        // The end icon of the code field starts a barcode scan.
        barcode.setEndIconOnClickListener(view -> {
            barcodeScanner.initiateScan();
        });

        // Name, stock, code and sell price must be non-empty and the spinner must be past position
        // 0, the placeholder. Stock is then parsed as an int: "-3" shows the stock message, while
        // "5" goes on to createItem when itemId is null or updateItem otherwise.
        btnSimpan.setOnClickListener(view -> {
            if (AppUtils.anyEmpty(AppUtils.getText(edtNama), AppUtils.getText(edtStock), AppUtils.getText(edtKode), AppUtils.getText(edtHJ))
                    || spinKat.getSelectedItemPosition() <= 0) {
                Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(edtStock.getText().toString()) < 0) {
                Toast.makeText(this, getString(R.string.stok_harus_lebih_dari_0), Toast.LENGTH_SHORT).show();
            } else {
                if (itemId == null) {
                    createItem();
                } else {
                    updateItem();
                }
            }
        });
        // Deletion runs only after the user confirms in the dialog; the button itself is hidden in
        // create mode by populateFields.
        btnDelete.setOnClickListener(view -> {
            AppUtils.showConfirmDialog(getString(R.string.konfirmasi),
                    getString(R.string.apakah_anda_yakin_ingin_menghapus),
                    getString(R.string.ya),
                    getString(R.string.tidak),
                    context,
                    () -> {
                        deleteItem();
                    });
        });
        imgPhotoBarang.setOnClickListener(view1 -> {
            selectImAction.run();
        });
        // populateFields sets categoryId and itemId before the asynchronous category load, so
        // setupCategorySpinner can preselect the item's category once the list arrives.
        populateFields();
        loadCategories("");
        // The toolbar becomes the action bar here, and the up arrow it shows is handled by
        // onSupportNavigateUp.
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.barang));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the library picker for one image of any MIME type with its camera option hidden; the
     * result returns through onActivityResult and is recognised by ImagePicker.isPickerResult.
     */
    private void launchImagePicker() {
        ImagePicker.with(this).mimeType(MimeType.ALL).toolbarColor(Color.BLACK)
                .showCamera(false)
                .single()
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult barcodeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Only a scan with contents overwrites the code field, so a cancelled scan leaves the
        // typed code in place.
        if (barcodeResult != null && barcodeResult.getContents() != null) {
            edtKode.setText(barcodeResult.getContents());
        }

        // An ACTION_IMAGE_CAPTURE intent with no output file returns a small Bitmap under the
        // "data" extra, which is what is read here.
        if (requestCode == 200 && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            handlePickedImage(null, null, bitmap);
        }

        // The photo picker started by openGallery returns the chosen image as the intent's data
        // Uri.
        if (requestCode == 100 && data != null) {
            Uri selectedImageUri = data.getData();
            handlePickedImage(null, selectedImageUri, null);
        }

        if (ImagePicker.isPickerResult(requestCode, resultCode, data)) {
            PickedImage pickedImage = ImagePicker.getPickedImage(data);
            handlePickedImage(pickedImage, null, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Edit mode exists only when the intent has a "data" extra. The purchase-price field is then
     * shown only if the "user" preference "tipe" equals "1", and the default "0" hides it. In
     * create mode the delete button is hidden and the purchase-price field keeps the visibility
     * set in the layout.
     */
    public void populateFields() {
        if (getIntent().hasExtra("data")) {
            Intent intent = getIntent();
            item = intent.getParcelableExtra("data");
            // With a "data" extra that yields a null item, the fields stay empty and itemId stays
            // null, so a save goes through createItem.
            if (item != null) {
                // Populate views with data from the item
                edtNama.setText(item.getName());
                edtStock.setText(item.getStock());
                edtKode.setText(item.getCode());
                edtHD.setText(item.getPurchasePrice());
                edtHJ.setText(item.getSellPrice());
                edtDiskon.setText(item.getDiscount());
                // Both ids are kept in fields: categoryId for spinner preselection and the
                // category part, itemId for update and delete.
                categoryId = item.getCategoryId();
                itemId = item.getUid();
                edtSatuan.setText(item.getUnit());
                nameImg = item.getPhotoName();
                // nameImg was set on the line above, so Glide loads the item's own photo name.
                loadItemImage(); // Load the image using Glide

            }
            edtHD.setVisibility(preferences.getString("tipe", "0").equals("1") ? View.VISIBLE : View.GONE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each form value as a multipart text part, adds partImg, and posts with the token from
     * AppUtils.getToken. Prices go through getCleanText while the other fields use getText. On a
     * 2xx reply it shows the body's "data" string, sets result 100 and finishes. An error reply
     * shows its "message" field, and a transport failure shows a connection message.
     */
    public void createItem() {
        progressDialog.show();
        RequestBody idCategory = AppUtils.createMultipartBody(categoryId);
        RequestBody itemCode = AppUtils.createMultipartBody(AppUtils.getText(edtKode));
        RequestBody itemName = AppUtils.createMultipartBody(AppUtils.getText(edtNama));
        RequestBody purchasePrice = AppUtils.createMultipartBody(AppUtils.getCleanText(edtHD));
        RequestBody stock = AppUtils.createMultipartBody(AppUtils.getText(edtStock));
        RequestBody sellPrice = AppUtils.createMultipartBody(AppUtils.getCleanText(edtHJ));
        // A blank discount is sent as "0"; for example "" becomes "0" and "10" stays "10".
        RequestBody discount = AppUtils.createMultipartBody(edtDiskon.getText().toString().equals("") ? "0" : edtDiskon.getText().toString());
        RequestBody unit = AppUtils.createMultipartBody(AppUtils.getText(edtSatuan));
        // The status part is the literal "1" on every create.
        RequestBody statusR = AppUtils.createMultipartBody("1");

// Make the API call
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.addProduct(
                partImg,
                idCategory,
                itemCode,
                itemName,
                purchasePrice,
                stock,
                sellPrice,
                discount,
                unit,
                statusR
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after its single string() read. A JSON
                    // error is caught and printed, and the activity then stays open with the form
                    // intact.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // Result code 100 is set on success before finishing; deleteItem and
                            // updateItem use the same code.
                            setResult(100);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Running in finally, the dismissal happens even when parsing throws or
                        // the body is null.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived at all, as opposed to the non-2xx branch
                // above.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends only itemId and handles the reply the same way as createItem: a success toast, result
     * 100 and finish; the "message" toast on an error reply; a connection toast on failure.
     */
    public void deleteItem() {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.deleteProduct(itemId
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(100);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the same parts as createItem plus productId from itemId. partImg is null unless a new
     * image was picked in this session. Response handling matches createItem, including result 100
     * and finish on success.
     */
    public void updateItem() {
        progressDialog.show();
        RequestBody productId = AppUtils.createMultipartBody(itemId);
        RequestBody idCategory = AppUtils.createMultipartBody(categoryId);
        RequestBody itemCode = AppUtils.createMultipartBody(AppUtils.getText(edtKode));
        RequestBody itemName = AppUtils.createMultipartBody(AppUtils.getText(edtNama));
        RequestBody purchasePrice = AppUtils.createMultipartBody(AppUtils.getCleanText(edtHD));
        RequestBody stock = AppUtils.createMultipartBody(AppUtils.getText(edtStock));
        RequestBody sellPrice = AppUtils.createMultipartBody(AppUtils.getCleanText(edtHJ));
        RequestBody discount = AppUtils.createMultipartBody(edtDiskon.getText().toString().equals("") ? "0" : edtDiskon.getText().toString());
        RequestBody unit = AppUtils.createMultipartBody(AppUtils.getText(edtSatuan));
        // Status is fixed at "1" on update as well, whatever the edited item held.
        RequestBody statusR = AppUtils.createMultipartBody("1");

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.updateProduct(
                partImg,
                productId,
                idCategory,
                itemCode,
                itemName,
                purchasePrice,
                stock,
                sellPrice,
                discount,
                unit,
                statusR
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(100);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Starts the system photo picker under request code 100, which onActivityResult matches. It is
     * reached only from showImageSourceDialog, which is used on API 33 and above.
     */
    private void openGallery(View v) {
        Intent i = new Intent(MediaStore.ACTION_PICK_IMAGES);
        startActivityForResult(i, 100);
    }

    // Lets the user choose between camera and gallery
    private void showImageSourceDialog() {
        // The dialog is created before the button listeners are attached so each lambda can
        // dismiss it before launching the camera or gallery.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_pilih_cara_mengambil_gambar, null);
        builder.setView(customLayout);

        builder.setTitle("Pilih Cara Mengambil Poto !");

        Button btnCamera = customLayout.findViewById(R.id.camera);
        Button btnGallery = customLayout.findViewById(R.id.album);

        builder.setNegativeButton("Batal", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        btnCamera.setOnClickListener(v -> { dialog.dismiss(); openCamera(v); });
        btnGallery.setOnClickListener(v -> { dialog.dismiss(); openGallery(v); });
        dialog.show();
    }

    /**
     * Uses request code 200, which onActivityResult reads as a camera thumbnail bitmap.
     */
    private void openCamera(View v) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, 200);
    }

    // Method to load product image using Glide
    public void loadItemImage() {
        // Shows the placeholder icon while loading, center-crops into the view, caches in every
        // disk cache mode and requests high priority.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_baseline_photo_24)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(this)
                .load(nameImg)
                .apply(requestOptions)
                .into(imgPhotoBarang);
    }

    /**
     * Exactly one argument is expected to be non-null, checked in the order picker result, Uri,
     * bitmap. Each branch compresses the image with AppUtils.compressToSize to a 2 MB limit (2 ×
     * 1024 × 1024 = 2,097,152 bytes), stores it as the "foto" part in partImg, shows it, and
     * records a name in nameImg. With all three null, it reopens the library picker instead.
     */
    public void handlePickedImage(PickedImage pickedImage, Uri imageUri, Bitmap bitmap) {
        String imgName = "";

        if (pickedImage != null) {
            // Compress the picked image
            File imageFile = new File(pickedImage.getPath());
            Bitmap imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            int maxSizeInBytes = 2 * 1024 * 1024; // 2MB
            byte[] imageBytes = AppUtils.compressToSize(imageBitmap, maxSizeInBytes);

            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes);
            partImg = MultipartBody.Part.createFormData("foto", pickedImage.getName(), reqFile);

            // Show the picked image in the ImageView
            imgPhotoBarang.setImageBitmap(imageBitmap);
            imgName = pickedImage.getName();
        } else if (imageUri != null) {
            // Handle image selected from the gallery as URI
            String filePath = AppUtils.getRealPathFromUri(imageUri, context);
            Bitmap imageBitmap = BitmapFactory.decodeFile(filePath);

            int maxSizeInBytes = 2 * 1024 * 1024; // 2MB
            byte[] imageBytes = AppUtils.compressToSize(imageBitmap, maxSizeInBytes);

            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes);
            imgName = new File(filePath).getName();
            partImg = MultipartBody.Part.createFormData("foto", imgName, reqFile);

            // Set the original image URI to ImageView
            imgPhotoBarang.setImageURI(imageUri);
        } else if (bitmap != null) {
            // Handle bitmap from camera
            int maxSizeInBytes = 2 * 1024 * 1024; // 2MB
            byte[] imageBytes = AppUtils.compressToSize(bitmap, maxSizeInBytes);

            // A camera bitmap has no file name, so one is generated from 0 to 99; nextInt
            // returning 42 gives "42.jpg". This branch sets nameImg itself and returns early.
            String imgName1 = new Random().nextInt(100) + ".jpg";
            partImg = MultipartBody.Part.createFormData("foto", imgName1, RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes));
            imgPhotoBarang.setImageBitmap(bitmap);
            nameImg = imgName1;
            return;
        } else {
            // Launch the image picker
            launchImagePicker();
            return;
        }

        // Reached only from the picker and Uri branches, which leave their file name in imgName.
        nameImg = imgName;
    }

    /**
     * The first adapter displays names from list. The second wraps idList only so getPosition can
     * find categoryId's index, which equals the matching name's row because the lists are
     * parallel: with idList ["null","3","7"] and categoryId "7", row 2 is selected.
     */
    public void setupCategorySpinner() {
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        ArrayAdapter<String> categoryIdAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, idList);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int stockCatPosition = categoryIdAdapter.getPosition(categoryId);
        spinKat.setAdapter(categoryAdapter);
        spinKat.setSelection(stockCatPosition);
        spinKat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder row stores the string "null", but the save handler
                // rejects position 0, so that value is not sent from the save button.
                categoryId = idList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Clears both lists and re-adds the placeholder pair before the request, so calling it again
     * does not duplicate rows. Each entry of the "data" array then appends "nama" to list and "id"
     * to idList in the same order, keeping them aligned, before setupCategorySpinner builds the
     * spinner. onCreate passes an empty query.
     */
    public void loadCategories(String query) {
        progressDialog.show();
        list.clear();
        idList.clear();
        list.add("Pilih Kategori");
        idList.add("null");

// Make the API call
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listCategories(query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject responseObject = new JSONObject(body.string());
                            JSONArray data = responseObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject itemObj = data.getJSONObject(i);
                                list.add(itemObj.getString("nama"));
                                idList.add(itemObj.getString("id"));
                            }
                            // The spinner is built only after parsing succeeds; an error reply or
                            // a failure leaves it without an adapter and shows a toast.
                            setupCategorySpinner();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
