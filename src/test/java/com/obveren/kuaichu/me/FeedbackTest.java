/*
 * Tests of the feedback screen and its photo gallery. openFeedback() writes PNG files into the
 * public Pictures folder for the picker to list, then opens the screen from the "me" page. pick()
 * goes through the real PhotoPickerActivity and hands its result back with receiveResult. The
 * gallery is opened with a parcelled copy of the request intent, and its result is fed back the
 * same way. The server records submitted feedback, and failWith makes it fail.
 */
package com.obveren.kuaichu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.me.FeedbacFeedbackActivity;
import com.obveren.kuaichu.views.activitys.me.PhotosGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives Bitmap real pixels, so compress writes real PNG files and the photos
 * can be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends MeHarness {

    /**
     * Set by openFeedback(), so every test calls that first.
     */
    private FeedbacFeedbackActivity feedback;
    private RecyclerView grid;

    /**
     * The colours array has four entries, so at most four pictures. Each one is a 64 by 48 PNG of
     * one colour, named p0.png, p1.png and so on.
     */
    private void openFeedback(int pictures) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < pictures; i++) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        feedback = fromMe(R.id.ll_Feedback_feedback, FeedbacFeedbackActivity.class);
        grid = feedback.findViewById(R.id.mEasyRecylerView);
    }

    private void tapCell(int position) {
        row(grid, position).findViewById(R.id.iv_image).performClick();
    }

    /** Taps the "+" cell, picks the first n pictures in the picker and hands its answer back. */
    private String pick(int n) {
        // held is the number of pictures already chosen, because the last cell is the add cell.
        // Example: with two pictures the count is 3 and the add cell is at position 2.
        int held = grid.getAdapter().getItemCount() - 1;
        tapCell(held);
        // Peeking keeps the request, because receiveResult needs it to match the answer.
        Intent request = shadowOf(feedback).peekNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = follow(feedback, PhotoPickerActivity.class);
        Button done = find(picker.getWindow().getDecorView(), Button.class);
        // The picker's done button shows the limit before anything is chosen, for example 完成(0/3).
        String limit = done.getText().toString();
        GridView pictures = find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < n; i++) {
            // Picks grid items 0 to n-1 by position. No item view is needed.
            pictures.performItemClick(null, i, i);
        }
        done.performClick();
        shadowOf(feedback).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The grid grows by exactly the n pictures picked.
        waitFor(() -> grid.getAdapter().getItemCount() == held + n + 1);
        return limit;
    }

    /** The intent as the other screen gets it on a device: a copy, not the sender's lists. */
    private static Intent parcelled(Intent intent) {
        // The intent is written to a Parcel and read back. Rewinding with setDataPosition(0) is
        // needed so the read starts at the beginning. recycle returns the Parcel to its pool.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackWithTextAndTwoPhotosIsUploadedAndKept() throws Exception {
        openFeedback(2);
        assertEquals("意见反馈", text(feedback, R.id.toolbar_title));
        type(feedback, R.id.ed_input, "菜很新鲜");
        // The counter counts the four characters typed out of 100.
        assertEquals("4/100", text(feedback, R.id.tv_count));
        pick(2);
        feedback.findViewById(R.id.btn_submit).performClick();
        // The submit button is disabled while the upload runs.
        assertFalse(feedback.findViewById(R.id.btn_submit).isClickable());
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(feedback.isFinishing());
        List<JsonObject> kept = server.feedback();
        assertEquals(1, kept.size());
        JsonObject f = kept.get(0);
        assertEquals(1, f.get("cusUserId").getAsInt());
        assertEquals("菜很新鲜", f.get("content").getAsString());
        assertTrue(f.get("picUrl").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(f.get("picUrl1").getAsString().startsWith(server.baseUrl() + "files/"));
        // With only two photos, the third picture field is null.
        assertTrue(f.get("picUrl2").isJsonNull());
    }

    @Test
    public void blankFeedbackNeedsPhotosAndPhotosAreLimitedToThree() throws Exception {
        openFeedback(3);
        // Three spaces count as three characters but are treated as blank.
        type(feedback, R.id.ed_input, "   ");
        assertEquals("3/100", text(feedback, R.id.tv_count));
        click(feedback, R.id.btn_submit);
        // Blank text with no photos is refused with a toast, the button stays clickable, and
        // nothing reaches the server.
        assertEquals("请上传图片或留下您的宝贵意见", toast());
        assertTrue(feedback.findViewById(R.id.btn_submit).isClickable());
        waitFor(() -> true);
        assertTrue(server.feedback().isEmpty());

        assertEquals("完成(0/3)", pick(2));
        assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.iv_image).getVisibility());
        // After two photos are picked, the picker offers only one more, which makes three the
        // maximum.
        assertEquals("完成(0/1)", pick(1));
        assertEquals(4, grid.getAdapter().getItemCount());
        // Three pictures plus a fourth cell, whose image is hidden once the limit is reached.
        assertEquals(View.GONE, row(grid, 3).findViewById(R.id.iv_image).getVisibility());
        tapCell(2);
        Intent browse = shadowOf(feedback).getNextStartedActivity();
        assertEquals(PhotosGalleryActivity.class.getName(), browse.getComponent().getClassName());
        // Tapping a picture opens the gallery at that picture's index.
        assertEquals(2, browse.getIntExtra("image_index", -1));

        click(feedback, R.id.btn_submit);
        waitFor(() -> "提交成功".equals(toast()));
        JsonObject f = server.feedback().get(0);
        // Once photos are attached, whitespace-only text is sent as it is.
        assertEquals("   ", f.get("content").getAsString());
        assertTrue(f.get("picUrl2").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void galleryBrowsesAndDeletesAfterConfirm() throws Exception {
        openFeedback(2);
        pick(2);
        tapCell(1);
        Intent request = shadowOf(feedback).getNextStartedActivity();
        PhotosGalleryActivity gallery = open(PhotosGalleryActivity.class, parcelled(request));
        ArrayList<String> shown = request.getStringArrayListExtra("image_urls");
        assertEquals("2/2", text(gallery, R.id.indicator));
        // The save control is hidden here. The save test shows it appears once the select extra is
        // removed.
        assertFalse(gallery.findViewById(R.id.photos_page).isShown());

        click(gallery, R.id.gallery_delete);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("删除", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancelling keeps both photos.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(confirm.isShowing());
        assertEquals("2/2", text(gallery, R.id.indicator));

        click(gallery, R.id.gallery_delete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("1/1", text(gallery, R.id.indicator));
        click(gallery, R.id.gallery_ok);
        // The gallery answers with result code 2 and the photos that remain, here only the first
        // one.
        assertEquals(2, shadowOf(gallery).getResultCode());
        Intent back = shadowOf(gallery).getResultIntent();
        assertEquals(Arrays.asList(shown.get(0)), back.getStringArrayListExtra("photos"));
        shadowOf(feedback).receiveResult(request, 2, back);
        // Two cells: the remaining photo plus the add cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        tapCell(0);
        gallery = open(PhotosGalleryActivity.class, parcelled(shadowOf(feedback).getNextStartedActivity()));
        click(gallery, R.id.gallery_delete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(gallery::isFinishing);
        // Deleting the last photo finishes the gallery with an empty list and dismisses the
        // dialog.
        assertTrue(shadowOf(gallery).getResultIntent().getStringArrayListExtra("photos").isEmpty());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void gallerySavesTheShownPhoto() throws Exception {
        openFeedback(1);
        pick(1);
        tapCell(0);
        Intent intent = parcelled(shadowOf(feedback).getNextStartedActivity());
        // Without the select extra, the gallery shows the save control.
        intent.removeExtra("select");
        PhotosGalleryActivity gallery = open(PhotosGalleryActivity.class, intent);
        assertTrue(gallery.findViewById(R.id.photos_page).isShown());
        File dir = new File(Environment.getExternalStorageDirectory(), "kuaichu");
        int before = dir.list().length;
        // Saving the shown photo adds one file to the kuaichu folder on external storage.
        click(gallery, R.id.photos_page);
        waitFor(() -> "保存成功!".equals(toast()));
        assertEquals(before + 1, dir.list().length);
    }

    /** Submits and checks that the screen is usable again after the failure. */
    private void submitFails(FeedbacFeedbackActivity screen) {
        // Clears earlier toasts so toast() only reflects this attempt.
        ShadowToast.reset();
        click(screen, R.id.btn_submit);
        waitFor(() -> "请检查网络".equals(toast()));
        assertFalse(dialog().isShowing());
        assertTrue(screen.findViewById(R.id.btn_submit).isClickable());
    }

    @Test
    public void aLostNetworkOrAnHttpErrorLeavesTheFeedbackScreenUsable() throws Exception {
        openFeedback(1);
        type(feedback, R.id.ed_input, "菜很新鲜");
        pick(1);
        // failWith(-1) and failWith(500) are the two failure settings, and each must leave the
        // screen usable.
        server.failWith(-1);
        submitFails(feedback);
        server.failWith(500);
        submitFails(feedback);
        assertFalse(feedback.isFinishing());

        // A second, text-only screen must fail the same way without sending anything.
        FeedbacFeedbackActivity textOnly = open(FeedbacFeedbackActivity.class);
        type(textOnly, R.id.ed_input, "送货很快");
        submitFails(textOnly);
        assertTrue(server.feedback().isEmpty());

        // After failWith(0), the first screen submits normally, and only that one record is kept.
        server.failWith(0);
        click(feedback, R.id.btn_submit);
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void aTapOnThePhotoClosesTheGalleryWithItsDeletions() throws Exception {
        openFeedback(2);
        pick(2);
        tapCell(0);
        Intent request = shadowOf(feedback).getNextStartedActivity();
        PhotosGalleryActivity gallery = open(PhotosGalleryActivity.class, parcelled(request));
        ArrayList<String> shown = request.getStringArrayListExtra("image_urls");
        click(gallery, R.id.gallery_delete);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("1/1", text(gallery, R.id.indicator));

        ViewPager pager = gallery.findViewById(R.id.photos_viewPage);
        // Waits until the single remaining page holds a decoded image with a real width, so the
        // tap lands inside the photo.
        waitFor(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && pager.getChildAt(0).getWidth() > 0);
        View photo = pager.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // A down and an up 50 ms apart at the centre make a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the looper by 500 ms lets the tap be delivered and the gallery finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(gallery.isFinishing());
        assertEquals(2, shadowOf(gallery).getResultCode());
        Intent back = shadowOf(gallery).getResultIntent();
        // The first photo was deleted, so only the second one, shown.get(1), comes back.
        assertEquals(Arrays.asList(shown.get(1)), back.getStringArrayListExtra("photos"));
        shadowOf(feedback).receiveResult(request, 2, back);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }
}
