/*
 * Hosts the main screen. A side drawer's items swap a fragment into the flContent container and
 * set the toolbar title, and one item logs out, which wipes four preference files and signs out of
 * Firebase and Google. onCreate wires the toolbar, the drawer toggle and the header's profile
 * views, then picks the first page from the intent's "flag" extra. onCreate and
 * onNavigationItemSelected share fragmentClass and currentFragment: each records a class, builds
 * it by reflection and commits a replace transaction. The back key and the home button act on the
 * drawer before any default behaviour runs.
 */
package com.nordenor.sitoksir.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import fragment.DeveloperInfoFragment;
import fragment.FinanceFragment;
import fragment.MasterDataFragment;
import fragment.ReportFragment;
import app.transaksi.SettingsFragment;
import app.transaksi.TransaksiFragment;

import app.model.User;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.pengaturan.ProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives drawer clicks itself, because onCreate registers it with
 * setNavigationItemSelectedListener(this).
 */
public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;

    /**
     * Public static reference set in onCreate. The annotation only silences lint's static-Activity
     * warning, and onDestroy clears the field so it does not keep a finished activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity instance;

    Context context = this;
    private final List<User> menuItems = new ArrayList<>();
    NavigationView navigationView;
    private DrawerLayout drawerLayout;

    /**
     * Fragment last placed in flContent; onCreate and onNavigationItemSelected both overwrite it
     * before committing.
     */
    Fragment currentFragment = null;

    /**
     * Class chosen by the last drawer selection or by onCreate's start page; a menu id that no
     * branch matches leaves it unchanged, so the same page class is built again.
     */
    Class<?> fragmentClass = null;

    /**
     * Four preference files opened in onCreate and cleared together on logout.
     */
    SharedPreferences userPrefs;
    SharedPreferences tokoPrefs;
    SharedPreferences loginPrefs;
    SharedPreferences tokenPrefs;

    /**
     * Start-page selector read from the launching intent; it stays empty when the intent has no
     * "flag", which opens the transactions page.
     */
    private String flag = "";

    /**
     * The header picture and name each lead to ProfileActivity through these two handlers, which
     * onCreate registers.
     */
    private void openProfileFromImage(View view) {
        Intent intent = new Intent(context, ProfileActivity.class);
        startActivity(intent);
    }

    private void openProfileFromName(View view) {
        Intent intent = new Intent(context, ProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each page branch sets the toolbar title directly and records a fragment class; the
        // shared code after the chain builds and shows that fragment.
        int id = item.getItemId();

        if (id == R.id.nav_1) {
            toolbar.setTitle(getString(R.string.basis_data));
            fragmentClass = MasterDataFragment.class;
        } else if (id == R.id.nav_2) {
            toolbar.setTitle(getString(R.string.transaksi));
            fragmentClass = TransaksiFragment.class;
        } else if (id == R.id.nav_3) {
            toolbar.setTitle(getString(R.string.laporan));
            fragmentClass = ReportFragment.class;
        } else if (id == R.id.nav_4) {
            toolbar.setTitle(getString(R.string.pengaturan));
            fragmentClass = SettingsFragment.class;
        } else if (id == R.id.nav_5) {
            // Both dialog buttons share this listener, so it checks which button fired; only the
            // positive one logs out, and the negative one just lets the dialog close.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // LoginActivity is started before the stored data is wiped and before
                        // finish(), so the user lands on the login screen once this activity
                        // closes.
                        startActivity(new Intent(context, LoginActivity.class));
                        //clear User
                        userPrefs.edit().clear().apply();

                        //clear Toko
                        tokoPrefs.edit().clear().apply();

                        //clear IsLogin
                        loginPrefs.edit().clear().apply();

                        //clear Token
                        tokenPrefs.edit().clear().apply();

                        //logout Firebase
                        FirebaseAuth.getInstance().signOut();

                        //logout Google
                        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN);
                        googleSignInClient.signOut();

                        // finish() takes the menu off the back stack, so Back from the login
                        // screen does not return to it.
                        finish();
                    }
                }
            };
            new MaterialAlertDialogBuilder(context).setMessage(getString(R.string.apakah_anda_yakin_ingin_logout))
                    .setPositiveButton(getString(R.string.ya), listener)
                    .setNegativeButton(getString(R.string.tidak), listener).show();
            // Returning here skips the fragment swap, so the logout item is not checked and the
            // drawer stays open behind the dialog.
            return true;
        } else if (id == R.id.nav_6) {
            toolbar.setTitle(getString(R.string.keuangan));
            fragmentClass = FinanceFragment.class;
        } else if (id == R.id.nav_7) {
            toolbar.setTitle(getString(R.string.info_pengembang));
            fragmentClass = DeveloperInfoFragment.class;
        }

        try {
            // Class.newInstance calls the fragment's public no-argument constructor; if it throws,
            // the exception is only printed and currentFragment keeps its previous value.
            currentFragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // replace removes whatever fragment sits in flContent and adds the new one; the
        // transaction is not added to the back stack, so Back does not step through earlier pages.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment)
                .commit();

        item.setChecked(true);

        // The drawer closes after each page change so the new page is visible.
        drawerLayout.closeDrawer(GravityCompat.START);


        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default back action run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private ImageView profileImage;
    private TextView profileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Landscape is forced only when the "landscape" flag in the "orientasi" file is true;
        // otherwise the requested orientation is left as it was.
        SharedPreferences prefs = getSharedPreferences("orientasi", MODE_PRIVATE);
        boolean isLandscape = prefs.getBoolean("landscape", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        toolbar = findViewById(R.id.toolbar_menu);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nvView);

        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        tokoPrefs = getSharedPreferences("toko", MODE_PRIVATE);
        loginPrefs = getSharedPreferences("isLogin", MODE_PRIVATE);
        tokenPrefs = getSharedPreferences("token", MODE_PRIVATE);

        instance = this;

        // The toggle links the toolbar's navigation icon to the drawer, and syncState sets the
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // A null tint list shows the menu icons in their own colours instead of one shared tint.
        navigationView.setItemIconTintList(null);

        // Index 0 is the navigation view's first header view, which holds the profile picture and
        // name.
        View header = navigationView.getHeaderView(0);

        profileImage = header.findViewById(R.id.img_profile_nav);

        profileName = header.findViewById(R.id.tx_profile_nav);
        // Shows the stored "nama" value, or the literal text "nama" if none is saved.
        profileName.setText(userPrefs.getString("nama", "nama"));

        profileImage.setOnClickListener(view -> openProfileFromImage(view));
        profileName.setOnClickListener(view -> openProfileFromName(view));

        navigationView.setNavigationItemSelectedListener(this);

        // "flag" picks the start page: empty for transactions, "1" for master data
        if (getIntent().hasExtra("flag"))
            flag = getIntent().getStringExtra("flag");

        // setCheckedItem only highlights an entry and does not fire onNavigationItemSelected, so
        // the start fragment is placed here by hand. A flag other than these two values places no
        // fragment and checks no item.
        if (flag.equals("")) {
            fragmentClass = TransaksiFragment.class;
            try {
                // setTitle sets the activity title, which the toolbar shows once
                // setSupportActionBar below makes it the action bar.
                setTitle(getString(R.string.transaksi));
                currentFragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment)
                    .commit();
            navigationView.setCheckedItem(R.id.nav_2);
        } else if (flag.equals("1")) {
            fragmentClass = MasterDataFragment.class;
            try {
                setTitle(getString(R.string.basis_data));
                currentFragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment)
                    .commit();
            navigationView.setCheckedItem(R.id.nav_1);
        }

        // The toolbar becomes the support action bar only after the start page is chosen, and
        // getSupportActionBar() returns it from then on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer; every other item goes to the default handler.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer MenuActivity that
        // has already replaced it keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }
}
