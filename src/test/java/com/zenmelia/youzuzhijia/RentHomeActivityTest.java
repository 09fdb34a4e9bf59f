/*
 * Drives the RentHomeActivity form, which submits a maker-space project with name, industry,
 * content, contact, stage, target fund and deadline, and can attach pictures picked in
 * TwoAlbumActivity. The first test logs in, adds one photo and submits. It then finds the project
 * at the top of IndiegogoActivity's list and in the server's list reply. The second test walks
 * through the form's checks in the order their toasts come. fill types every field with fixed
 * values except the name and the deadline, which each test sets itself.
 */
package com.zenmelia.youzuzhijia;

import static com.zenmelia.youzuzhijia.FinanceServiceActivityTest.text;
import static com.zenmelia.youzuzhijia.LifeServiceActivityTest.rowShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.zenmelia.images.TwoAlbumActivity;
import com.zenmelia.net.HttpUtil;
import com.zenmelia.youzuzhijia.ui.home.IndiegogoActivity;
import com.zenmelia.youzuzhijia.ui.home.RentHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;


public class RentHomeActivityTest extends AppTestCase {
	@Test
	public void makerSpaceProjectWithAPictureIsSentAndListed() throws Exception {
		logIn();
		final RentHomeActivity form = Robolectric.buildActivity(RentHomeActivity.class).setup().get();
		putPhotosOnDevice(form, 1);
		fill(form, "楼顶菜园", "2099-12-31");
		GridView pictures = (GridView) form.findViewById(R.id.gv_image);
		// Clicking the first cell of the picture grid is what starts TwoAlbumActivity, which
		// next() then expects.
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		TwoAlbumActivity album = next(form, TwoAlbumActivity.class);
		GridView photos = (GridView) album.findViewById(R.id.myGrid);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		tap(album, R.id.completebutton);
		// The album's result is handed to the form by hand with receiveResult, passing the album's
		// own intent and its result code, with null data.
		shadowOf(form).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
		assertEquals(2, pictures.getAdapter().getCount());
		// Submitting after the album round trip sends the form with the photo just picked.
		tap(form, R.id.tv_commit);
		waitForToast("项目已提交");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The form finishes itself after a successful submit, which is what this condition
				// waits for.
				return form.isFinishing();
			}
		});
		IndiegogoActivity projects = Robolectric.buildActivity(IndiegogoActivity.class).setup().get();
		// A freshly built list page must show the new project in row 0, so the newest project is
		// listed first.
		waitUntil(rowShows(projects, R.id.indiegogo_listview, 0, R.id.zhongchou_shop_info, "楼顶菜园"));
		// the picked photo went up with it
		assertTrue(HttpUtil.httpGet("http://api.example/project/getList?page=1&limit=1").matches("(?s).*楼顶菜园.*/upload/\\w+\\.jpg.*"));
	}

	@Test
	public void formChecksAndTheServersRefusalAreShown() throws Exception {
		logIn();
		RentHomeActivity form = Robolectric.buildActivity(RentHomeActivity.class).setup().get();
		// An empty form fails first on the project name.
		tap(form, R.id.tv_commit);
		waitForToast("请输入项目名称");
		type(form, R.id.et_project_name, "楼顶菜园");
		type(form, R.id.et_industry, "农业");
		type(form, R.id.et_project_content, "在楼顶种菜。");
		type(form, R.id.et_linkman, "王先生");
		tap(form, R.id.tv_commit);
		// With name, industry, content and contact filled but no stage ticked, the stage is the
		// next check.
		waitForToast("请选择项目阶段");
		// fill also ticks cb_development and sets the fund, so the empty deadline is the only
		// field left to fail.
		fill(form, "楼顶菜园", "");
		tap(form, R.id.tv_commit);
		waitForToast("请输入筹资截止日期");
		// A deadline in the past gives the range message instead of the missing-date one.
		fill(form, "楼顶菜园", "2000-01-01");
		tap(form, R.id.tv_commit);
		waitForToast("请输入正确的筹款期限");
		// The refusals leave the typed name in place.
		assertEquals("楼顶菜园", text(form, R.id.et_project_name));
	}

	/**
	 * Each call taps cb_development once, so calling it twice on the same form taps the checkbox
	 * twice.
	 */
	static void fill(Activity form, String name, String date) {
		type(form, R.id.et_project_name, name);
		type(form, R.id.et_industry, "农业");
		type(form, R.id.et_project_content, "在楼顶种菜。");
		type(form, R.id.et_linkman, "王先生");
		tap(form, R.id.cb_development);
		type(form, R.id.et_target_fund, "50000");
		type(form, R.id.et_raise_date, date);
	}
}
