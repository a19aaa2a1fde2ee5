/*
 * Exercises the drawer host screen with a logged-in session against the test server. Each test
 * begins after MenuActivity's first page has finished loading. open() triggers a drawer item
 * through the NavigationView menu, waits for the page's progress dialog to go, and returns the
 * fragment now in flContent, while title() reads the toolbar. The logout item is checked both
 * ways: the negative answer keeps the page and session, and the positive one clears preferences
 * and the Firebase user and returns to login.
 */
package com.nordenor.sitoksir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.pengaturan.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.transaksi.SettingsFragment;
import app.transaksi.TransaksiFragment;
import fragment.DeveloperInfoFragment;
import fragment.FinanceFragment;
import fragment.MasterDataFragment;
import fragment.ReportFragment;
import testsupport.Screens;

/** A7-A9: the drawer pages, logout, the developer info page. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        Screens.login(app, "x@y.z");
        // Setup is followed by settle() because the starting page loads its data behind a progress
        // dialog.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        settle();
    }

    /** Lets the shown page finish loading (its progress dialog gone). */
    private static void settle() {
        // Loading counts as done when the latest dialog is not a ProgressDialog, for example a
        // fresh AlertDialog, or when it is no longer showing.
        Screens.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        Screens.stopServer();
    }

    private Fragment open(int navId) {
        NavigationView nav = menu.findViewById(R.id.nvView);
        // performIdentifierAction runs the same selection handler a tap on the drawer item would.
        nav.getMenu().performIdentifierAction(navId, 0);
        settle();
        // flContent is the container each drawer page is placed into, so it holds whichever page
        // was opened last.
        return menu.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private String title() {
        // String.valueOf turns a null title into the text "null" instead of throwing, so a missing
        // title fails the equality check with a readable message.
        return String.valueOf(((Toolbar) menu.findViewById(R.id.toolbar_menu)).getTitle());
    }

    @Test
    public void drawerItemsOpenTheirPagesAndHeaderOpensProfile() {
        // Before any drawer action, the transactions page is shown with its title.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof TransaksiFragment);
        assertEquals(menu.getString(R.string.transaksi), title());

        // The three arrays run in parallel: index i pairs a drawer item with its expected title
        // and exact fragment class. nav_5 is left out because it is the logout item, tested below.
        int[] items = {R.id.nav_1, R.id.nav_2, R.id.nav_3, R.id.nav_4, R.id.nav_6, R.id.nav_7};
        int[] titles = {R.string.basis_data, R.string.transaksi, R.string.laporan, R.string.pengaturan,
                R.string.keuangan, R.string.info_pengembang};
        Class<?>[] pages = {MasterDataFragment.class, TransaksiFragment.class, ReportFragment.class,
                SettingsFragment.class, FinanceFragment.class, DeveloperInfoFragment.class};
        for (int i = 0; i < items.length; i++) {
            Fragment page = open(items[i]);
            // Compares exact classes, so a subclass of the expected fragment would fail.
            assertEquals(pages[i], page.getClass());
            assertEquals(menu.getString(titles[i]), title());
        }

        // The header's profile name is expected to show the stored user's name, and tapping it
        // opens ProfileActivity.
        View header = ((NavigationView) menu.findViewById(R.id.nvView)).getHeaderView(0);
        TextView name = header.findViewById(R.id.tx_profile_nav);
        assertEquals("Budi", name.getText().toString());
        name.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void developerInfoShowsTheApp() {
        Fragment page = open(R.id.nav_7);
        View view = page.getView();
        // textsOf flattens every text in the page, so the check does not depend on which view
        // holds the app name or the description.
        assertTrue(textsOf(view).contains(menu.getString(R.string.app_name)));
        assertTrue(textsOf(view).contains(menu.getString(R.string.info_pengembang_aplikasi)));
    }

    @Test
    public void logoutAsksThenClearsTheSession() {
        // Signs into Firebase with a registered Google token so the positive answer can be shown
        // to sign that user out.
        FirebaseAuth.getInstance().registerGoogleUser("google-id-token", "firebase-uid", "x@y.z");
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-id-token", null));
        Fragment page = open(R.id.nav_7);
        // "Tidak" keeps the page that was shown
        assertSame(page, open(R.id.nav_5));
        // The logout item does not replace the page; it shows an AlertDialog, which is then the
        // latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer must leave the screen, the page, its title and the isLogin flag
        // untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(menu.isFinishing());
        assertSame(page, menu.getSupportFragmentManager().findFragmentById(R.id.flContent));
        assertEquals(menu.getString(R.string.info_pengembang), title());
        assertTrue(app.getSharedPreferences("isLogin", 0).getBoolean("isLogin", false));

        open(R.id.nav_5);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer ends the session.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("isLogin", 0).getBoolean("isLogin", false));
        // A null default tells an absent key from an empty one, so these asserts require the
        // token, user name and store name to be removed, not blanked.
        assertNull(app.getSharedPreferences("token", 0).getString("token", null));
        assertNull(app.getSharedPreferences("user", 0).getString("nama", null));
        assertNull(app.getSharedPreferences("toko", 0).getString("nama", null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private static String textsOf(View view) {
        // Collects text depth first, one line per TextView, recursing into every ViewGroup child
        // in order.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(textsOf(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
