/*
 * Checks the recording prompt fragment inside a bare YYBaseActivity. It tests that the sample
 * picture follows the saved sex. It also tests that confirming the dialog raised by the record
 * button hands that exact button to the listener given to newInstance. The listener writes into
 * the field clicked, which the waits poll. Detaching and reattaching the fragment then shows that
 * the listener receives the rebuilt button, not the old one.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.StandIn;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video recording prompt. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecrdingFragmentTest {
    /**
     * Set by the newInstance listener and null until a confirmed click reaches it.
     */
    private View clicked;

    private YYBaseActivity show() throws Exception {
        YYBaseActivity activity = Robolectric.buildActivity(YYBaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoRecrdingFragment.newInstance(v -> clicked = v)).commit();
        // The commit is asynchronous, so this waits until the fragment's view with the record
        // button exists.
        StandIn.waitFor(() -> activity.findViewById(R.id.tv_video_recording_now) != null);
        return activity;
    }

    private static int sample(YYBaseActivity activity) {
        // Reads which drawable resource Robolectric recorded as the source of the sample image.
        return shadowOf(((ImageView) activity.findViewById(R.id.upload_user_icon_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sampleFollowsTheSexAndOkPassesTheRecordView() throws Exception {
        // With no sex saved yet, the female sample is shown.
        assertEquals(R.drawable.video_recording_sample_female, sample(show()));
        // setSex(0) makes the next fragment show the male sample.
        ConfigManager.getInstance().setSex(0);
        YYBaseActivity activity = show();
        assertEquals(R.drawable.video_recording_sample_male, sample(activity));

        View recordNow = activity.findViewById(R.id.tv_video_recording_now);
        recordNow.performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        // Only the positive button passes the view on; until then clicked stays null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> clicked != null);
        assertSame(recordNow, clicked);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
        // Runs the detach at once so the view is torn down before the attach is queued.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
        // The second condition rejects the old button, so the wait passes only once a new button
        // instance has been built.
        StandIn.waitFor(() -> activity.findViewById(R.id.tv_video_recording_now) != null && activity.findViewById(R.id.tv_video_recording_now) != recordNow);
        View rebuilt = activity.findViewById(R.id.tv_video_recording_now);
        rebuilt.performClick();
        // Waits for a new dialog rather than the one already confirmed above.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Identity check: the listener must receive the rebuilt button, not the stale one.
        StandIn.waitFor(() -> clicked == rebuilt);
    }
}
