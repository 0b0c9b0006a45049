/*
 * Drives the picture grid of Manage_Images under Robolectric after a fresh sign-in: picking a
 * picture as the result, deleting pictures chosen by long press through a confirm dialog, an
 * upload that shows after pull-to-refresh, and an empty library. Each test calls open(), which
 * builds the activity and waits until the loading view is gone before taking the inner grid.
 * pull() replays a downward drag on the pull-to-refresh view, and picture() reads an item's URL
 * from the grid's adapter.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.jaltaren.goodsImpl.ManagerImageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.library.PullToRefreshGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** The picture library as the sign-up forms open it (request 8), from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class Manage_ImagesTest {

	private Manage_Images activity;
	private GridView grid;

	@Before
	public void signIn() throws Exception {
		// The reset comes before the sign-in and the image loader setup, so each test starts from
		// the same three pictures.
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Opens the library and waits for its answer. */
	private void open() throws Exception {
		activity = Robolectric.buildActivity(Manage_Images.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.manage_iamge_loading_relative).getVisibility() == View.GONE;
			}
		});
		// The refreshable view is the inner GridView, whose adapter items picture() casts and
		// reads.
		grid = ((PullToRefreshGridView) activity.findViewById(R.id.manage_image_gridview)).getRefreshableView();
	}

	/** Pulls the grid down past its header, which asks for a refresh. */
	private View pull() {
		View list = activity.findViewById(R.id.manage_image_gridview);
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t. The moves go 30 px and then 300 px below the down
		// point, enough to pull past the header before the up.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 130, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		return list;
	}

	private String picture(int position) {
		return ((ManagerImageImpl) grid.getAdapter().getItem(position)).getPicUrl();
	}

	@Test
	public void aTappedPictureIsReturnedNewestFirst() throws Exception {
		open();
		assertEquals("我的图片", text(activity, R.id.jaltaren_title));
		// Three pictures, with pic 3 at position 0: the newest leads.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("http://cdn.media.example/pic/3.png", picture(0));
		// Outside selection mode, a tap returns the picture's URL with result code 1 and finishes
		// the screen.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("http://cdn.media.example/pic/2.png", shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longPressedPicturesAreDeletedAndCancelledOnesKept() throws Exception {
		open();
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		toast("你还没有选择图片，长按选择要删除的图片！");
		View second = grid.getAdapter().getView(1, null, grid);
		// The long press enters selection with the second picture; the cancel that follows must
		// leave it in the library.
		grid.getOnItemLongClickListener().onItemLongClick(grid, second, 1, 1);
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's pending work, so the cancel takes effect before the next
		// selection starts.
		shadowOf(Looper.getMainLooper()).idle();
		View first = grid.getAdapter().getView(0, null, grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
		View third = grid.getAdapter().getView(2, null, grid);
		// In selection mode a tap marks the picture instead of returning it.
		grid.performItemClick(third, 2, 2);
		assertEquals(View.VISIBLE, third.findViewById(R.id.manage_images_item_isselect).getVisibility());
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		// Only pic 2, chosen before the cancel, survives the confirmed delete of the first and
		// third.
		assertEquals("http://cdn.media.example/pic/2.png", picture(0));
		// The replace turns escaped slashes back into plain ones, so the stored list can be
		// compared with a plainly written string.
		assertEquals("[{\"uid\":\"10001\",\"cid\":\"1\",\"pic_id\":\"2\",\"pic\":\"http://cdn.media.example/pic/2.png\"}]",
				new JSONObject(Backend.state("picture")).getJSONArray("pictures").toString().replace("\\/", "/"));
	}

	@Test
	public void anUploadedPictureShowsAfterAPull() throws Exception {
		open();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// A one-slot array lets the anonymous Handler hand back the URL it receives in msg.obj.
		final String[] uploaded = new String[1];
		JuSystem.uploadFile(photo, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				uploaded[0] = (String) msg.obj;
			}
		});
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return uploaded[0] != null;
			}
		});
		pull();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The grid is fetched again on each poll, so picture() afterwards reads the grid
				// the refresh left.
				grid = ((PullToRefreshGridView) activity.findViewById(R.id.manage_image_gridview)).getRefreshableView();
				return grid.getAdapter().getCount() == 4;
			}
		});
		assertEquals(uploaded[0], picture(0));
	}

	@Test
	public void aRefreshThatFindsNoPicturesEmptiesTheGridAndEnds() throws Exception {
		open();
		// Deletes all three pictures on the server while the screen still shows them, so only the
		// pull can find the library empty.
		JuSystem.SendGetRequest("http://b.m.jaltaren.com/picmanage/webpic_del_pic/access_token/"
				+ JuSystem.get_access_token() + "/cid/1/pic_id/1,2,3");
		View list = pull();
		toast("暂无图片");
		assertEquals(0, grid.getCount());
		// A scroll of 0 shows the pulled header went back, so the refresh ended.
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void aNewLibraryScreenStartsOutOfSelection() throws Exception {
		open();
		View second = grid.getAdapter().getView(1, null, grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, second, 1, 1);
		// A second screen in the same test; tapping its first picture returns it at once, so the
		// selection made on the first screen didn't carry over.
		open();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("http://cdn.media.example/pic/3.png", shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
	}

	@Test
	public void anEmptyLibrarySaysSo() throws Exception {
		// Deleting before open makes the first load itself find nothing.
		JuSystem.SendGetRequest("http://b.m.jaltaren.com/picmanage/webpic_del_pic/access_token/"
				+ JuSystem.get_access_token() + "/cid/1/pic_id/1,2,3");
		open();
		assertEquals("亲，您还没有上传过图片！", text(activity, R.id.manage_image_null_text));
		toast("暂无图片");
		assertEquals(0, pull().getScrollY());
	}
}
