/*
 * Edits the profile through PersonalActivity and its child screens and checks that the changes
 * reach the server and show again. Name and interests come back as activity results via
 * returnResult; sex is picked in a popup; the avatar goes through a pick intent and then a crop
 * intent, whose results the test injects. The last test checks that blank name and interests are
 * refused.
 */
package com.zenmelia.youzuzhijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zenmelia.net.HttpUtil;
import com.zenmelia.youzuzhijia.ui.HomeActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.InterestActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.NameActivity;
import com.zenmelia.youzuzhijia.ui.personalcenter.PersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class PersonalActivityTest extends AccountTestCase {

	@Test
	public void editedNameSexAndInterestsShowAfterReopening() throws Exception {
		String phone = logIn();
		HomeActivity home = personalTab();
		// Waiting for the phone number makes sure the tab has loaded the user before editing
		// starts.
		waitUntil(shows(home, R.id.pc_cellnumber, phone));
		tap(home, R.id.pc_edit);
		PersonalActivity personal = next(home, PersonalActivity.class);
		// A new user's sex shows as 男 before any edit.
		waitUntil(shows(personal, R.id.tv_sex, "男"));

		tap(personal, R.id.iv_name_toRight);
		NameActivity name = next(personal, NameActivity.class);
		// The default name is 用户 followed by the phone number from its eighth character on.
		assertEquals("用户" + phone.substring(7), text(name, R.id.et_name_name));
		type(name, R.id.et_name_name, "小明");
		tap(name, R.id.tv_save);
		// Hands the child's finished result back to PersonalActivity, which is how the saved name
		// reaches it.
		returnResult(personal, name);
		tap(personal, R.id.iv_interest_toRight);
		InterestActivity interest = next(personal, InterestActivity.class);
		type(interest, R.id.et_interest, "篮球 旅行");
		tap(interest, R.id.tv_save);
		returnResult(personal, interest);
		tap(personal, R.id.iv_sex_toRight);
		View sex = popup();
		sex.findViewById(R.id.rl_female).performClick();
		sex.findViewById(R.id.tvConfirm_item_sex).performClick();
		// Going back from PersonalActivity returns its result to home, which then refreshes the
		// name and interests it shows.
		tap(personal, R.id.iv_bnck);
		returnResult(home, personal);
		waitUntil(shows(home, R.id.pc_name, "小明"));
		assertEquals("篮球 旅行", text(home, R.id.pshobbys));

		tap(home, R.id.pc_edit);
		PersonalActivity reopened = next(home, PersonalActivity.class);
		// A fresh PersonalActivity reloads from the server, so 女 here shows the sex was saved and
		// not just drawn.
		waitUntil(shows(reopened, R.id.tv_sex, "女"));
		assertEquals("小明", text(reopened, R.id.tv_name));
		assertEquals("篮球 旅行", text(reopened, R.id.tv_interest));
	}

	@Test
	public void pickedAndCroppedPhotoIsUploadedAsTheAvatar() throws Exception {
		logIn();
		// Built before the upload, so the polls can read the avatar through the same session.
		final String info = "http://api.example/account/getInfo?SID=" + EmptyApplication.getUserCookie("YKSID");
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		tap(personal, R.id.iv_photo_toRight);
		popup().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's uri is fed back as the pick result, which makes the activity start
		// the crop.
		shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(personal).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries an 80×80 bitmap in its "data" extra, which the activity uploads.
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload is done once account/getInfo reports an avatar URL with an /upload/
				// path.
				return HttpUtil.httpGet(info).matches(".*\"avatar\":\"http://[^\"]+/upload/.*");
			}
		});
	}

	@Test
	public void emptyNameOrInterestsAreRefused() throws Exception {
		NameActivity name = Robolectric.buildActivity(NameActivity.class).setup().get();
		// Clears the prefilled name, so save sees an empty field.
		tap(name, R.id.iv_name_clear);
		tap(name, R.id.tv_save);
		waitForToast("请输入姓名");
		assertFalse(name.isFinishing());
		InterestActivity interest = Robolectric.buildActivity(InterestActivity.class).setup().get();
		tap(interest, R.id.tv_save);
		waitForToast("请输入兴趣爱好");
		assertFalse(interest.isFinishing());
	}
}
