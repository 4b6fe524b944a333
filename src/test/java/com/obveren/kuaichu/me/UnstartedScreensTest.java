/*
 * Opens three screens directly without logging in: the certification form, the payment centre and
 * the video recorder. The form and payment tests only check what is on screen, plus the fact that
 * submitting the form has no visible effect. The recorder tests register a back camera and fire
 * the surface callbacks by hand, then work the shoot button with raw touch events and watch the
 * progress bar (10 ticks), the playback panel and the recording panel.
 */
package com.obveren.kuaichu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obveren.kuaichu.AppHarness;
import com.obveren.kuaichu.R;
import com.obveren.kuaichu.views.activitys.PaymentActivity;
import com.obveren.kuaichu.views.activitys.user.AuthenticationActivity;
import com.obveren.kuaichu.views.activitys.user.VideoRecordingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends AppHarness {

    @Test
    public void certificationFormShowsSevenFieldsAndItsSubmitDoesNothing() {
        // Every one of the seven fields must be an EditText, and each gets "x". Submitting must
        // then show no toast, start nothing and leave the form open.
        AuthenticationActivity form = open(AuthenticationActivity.class);
        List<String> shown = texts(form.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("向导认证", "姓名", "身份证号", "联系方式", "公司地址", "公司名称", "职位", "个人简介", "提交")));
        int[] fields = {R.id.ed_name, R.id.ed_id_number, R.id.ed_contact_mode, R.id.ed_company_address,
                R.id.ed_company_name, R.id.ed_quarters, R.id.ed_personal_info};
        for (int id : fields) {
            assertTrue(form.findViewById(id) instanceof EditText);
            type(form, id, "x");
        }
        click(form, R.id.btn_submit);
        waitFor(() -> true);
        assertNull(toast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void paymentCentreShowsItsTwoWays() {
        PaymentActivity pay = open(PaymentActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(
                Arrays.asList("支付中心", "充值日期", "充值号码", "选择支付方式", "微信支付", "支付宝支付")));
        assertTrue(pay.findViewById(R.id.ll_wexinpay).isShown());
        assertTrue(pay.findViewById(R.id.ll_zhifubaopay).isShown());
    }

    /**
     * Sends one touch event at (5, 5) with its down time and event time both set to now. Separate
     * DOWN and UP calls therefore differ only by the uptime that passed between them.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Opens the video screen with a back camera, and creates its surface as the system does. */
    private static VideoRecordingActivity recorder() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        VideoRecordingActivity rec = open(VideoRecordingActivity.class);
        for (SurfaceHolder.Callback c : holder(rec).getCallbacks()) {
            c.surfaceCreated(holder(rec));
        }
        return rec;
    }

    /**
     * The fake holder behind the surfaceview. Its callbacks get surfaceCreated and
     * surfaceDestroyed only when a test calls them.
     */
    private static ShadowSurfaceView.FakeSurfaceHolder holder(VideoRecordingActivity rec) {
        return shadowOf((SurfaceView) rec.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
    }

    @Test
    public void videoIsRecordedWhileHeldAtLeastThreeTicksThenPreviewedAndRetaken() {
        VideoRecordingActivity rec = recorder();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        View shoot = rec.findViewById(R.id.shoot_button);
        ProgressBar progress = rec.findViewById(R.id.progress_bar);
        assertEquals(10, progress.getMax());

        touch(shoot, MotionEvent.ACTION_DOWN);
        touch(shoot, MotionEvent.ACTION_UP);
        assertEquals("录制时间不能小于3秒", toast());
        assertFalse(rec.findViewById(R.id.ll_videoplay).isShown());

        touch(shoot, MotionEvent.ACTION_DOWN);
        waitFor(() -> progress.getProgress() >= 3);
        touch(shoot, MotionEvent.ACTION_UP);
        waitFor(() -> rec.findViewById(R.id.ll_videoplay).isShown());
        assertFalse(rec.findViewById(R.id.ll_videorecord).isShown());
        String video = shadowOf((VideoView) rec.findViewById(R.id.videoview)).getVideoPath();
        assertTrue(video.startsWith("/sdcard/") && video.endsWith(".mp4"));

        click(rec, R.id.btn_delete);
        assertTrue(rec.findViewById(R.id.ll_videorecord).isShown());
        assertEquals(0, progress.getProgress());
        click(rec, R.id.btn_ok);
        assertTrue(rec.isFinishing());
    }

    @Test
    public void leavingTheVideoScreenWhileRecordingEndsTheRecordingAndItsTimer() throws Exception {
        VideoRecordingActivity rec = recorder();
        ShadowSurfaceView.FakeSurfaceHolder holder = holder(rec);
        ProgressBar progress = rec.findViewById(R.id.progress_bar);
        touch(rec.findViewById(R.id.shoot_button), MotionEvent.ACTION_DOWN);
        waitFor(() -> progress.getProgress() >= 1);
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceDestroyed(holder);
        }
        // Past the tenth tick, where a running timer stops the recording itself.
        Thread.sleep(11000);
        // Idling the main looper runs anything the timer posted while the test slept. A progress
        // still under 10 and no playback panel mean the recording ended with the surface.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.getProgress() < 10);
        assertFalse(rec.findViewById(R.id.ll_videoplay).isShown());
    }
}
