/*
 * Robolectric tests that start MainActivity as a launcher would and check its list of nineteen
 * titles, the banner view, the analytics lines, the permission request, the tap that opens Music,
 * the three store buttons and the back dialog. launch() and analyticsLog() are static and
 * package-visible so MusicTest reuses them, and MusicTest grants PERMISSIONS before it launches.
 * analyticsLog() returns every line written under the analytics tag since ShadowLog was last
 * cleared, so a contains check can match an earlier event unless the log is cleared first.
 */
package com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order counts: assertArrayEquals compares this array slot by slot with the requested one, so
     * the same three names in another order fail the check.
     */
    static final String[] PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE"};

    /** Starts the activity that the manifest's MAIN/LAUNCHER entry names, as a launcher does. */
    static MainActivity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no MAIN/LAUNCHER activity,
        // and the next statement then fails with NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so every call returns a new resumed activity; a
        // launcher entry naming any class but MainActivity fails at this cast.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The analytics stand-in writes one line an event under this tag. */
    static String analyticsLog() {
        StringBuilder lines = new StringBuilder();
        // Lines accumulate across launches and clicks in one test, so the returned text holds
        // every event since the last ShadowLog.clear().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void launchShowsTitlesLoadsBannerAndLogsOpening() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // The nineteen titles sit at positions 0 to 18; position 18, the last, is the song
        // MusicTest plays as R.raw.yanyuregimyan.
        assertEquals(19, list.getAdapter().getCount());
        View row = list.getAdapter().getView(18, null, list);
        assertEquals("Yan Yüreğim Yan", ((TextView) row.findViewById(R.id.Itemname)).getText());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(analyticsLog().contains("item_id=ACILIS EKRANI"));
    }

    @Test
    public void launchAsksForTheThreePermissionsOnlyWhenNotGranted() throws Exception {
        ShadowActivity.PermissionsRequest request =
                shadowOf(launch()).getLastRequestedPermission();
        // 27 is the same request code the next test passes back to onRequestPermissionsResult.
        assertEquals(27, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A fresh activity built after the grant records no request, which shows the request
        // happens only while a permission is missing.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void refusalsOfTheOtherTwoPermissionsKeepTheAppOpen() throws Exception {
        MainActivity activity = launch();
        // Only INTERNET is granted here; the test shows just that denying the other two does not
        // finish the activity.
        activity.onRequestPermissionsResult(27, PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingATitleStartsMusicWithItsPositionAndFinishes() throws Exception {
        MainActivity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // The clicked view is null and position and id are both 3; the position reaches Music as
        // the int extra "Şarkı".
        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Music.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("Şarkı", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachButtonLogsItsLabelAndOpensItsStorePage() throws Exception {
        MainActivity activity = launch();
        int[] buttons = {R.id.begen, R.id.paylas, R.id.diger};
        String[] labels = {"BEĞEN", "PAYLAŞ", "DİĞER UYGULAMALAR"};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing before each click keeps the contains check from matching the label logged
            // by the previous button.
            ShadowLog.clear();
            activity.findViewById(buttons[i]).performClick();
            assertTrue(analyticsLog().contains("content_type=" + labels[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads the one
            // started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("play.google.com", started.getData().getHost());
        }
    }

    @Test
    public void backAsksToCloseAndHayirClosesTheDialog() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button click dismisses it through a posted message, so the main looper must
        // run before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
