/*
 * Shows every image in the device's media store, newest first, in a grid and lets the user toggle
 * images into a working list. That working list starts as a copy of Bimp.tempSelectBitmaptwo. Taps
 * add or remove paths, capped at PublicWay.num, and the button text tracks the count. Completing
 * decodes thumbnails for items that have none, replaces the shared list and returns RESULT_OK.
 * Pressing back finishes without touching the shared list.
 */
package com.zenmelia.images;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.youzuzhijia.R;

import java.util.ArrayList;

/**
 * 相册：列出手机里的图片，勾选后（连同已选的最多PublicWay.num张）放进Bimp.tempSelectBitmaptwo返回
 */
public class TwoAlbumActivity extends Activity {
	/** 缩略图最长边 */
	private static final int THUMB_SIZE = 400;

	private GridView myGrid;
	private TextView myText;
	private Button back;
	private Button completebutton;
	private AlbumGridAdapter adapter;
	/** 手机里的图片路径 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/** 本次选择结果，开始时是已选的图片 */
	private ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album_two);
		// Only references are copied, so items chosen earlier keep the bitmaps they already have
		// and complete() skips decoding them.
		selected.addAll(Bimp.tempSelectBitmaptwo);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

		back = (Button) findViewById(R.id.back);
		completebutton = (Button) findViewById(R.id.completebutton);
		myGrid = (GridView) findViewById(R.id.myGrid);
		myText = (TextView) findViewById(R.id.myText);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		completebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});

		// Must run before the adapter is set and before the empty-text check below, because both
		// read imagePaths.
		loadImages();
		adapter = new AlbumGridAdapter();
		myGrid.setAdapter(adapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(imagePaths.get(position));
			}
		});
		myText.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
		updateButton();
	}

	/**
	 * 查询手机里的图片，最新的在前
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			// With no cursor the grid stays empty and the empty-state text is shown.
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Null paths are dropped, so indexOfSelected can call equals on any grid path.
				if (path != null) {
					imagePaths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Linear search by path, returning the position in selected or -1.
	 */
	private int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (path.equals(selected.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void toggle(String path) {
		int index = indexOfSelected(path);
		// The existing-selection check comes first, so an image can still be deselected when the
		// cap is reached.
		if (index >= 0) {
			selected.remove(index);
		} else if (selected.size() >= PublicWay.num) {
			Toast.makeText(this, "最多只能选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
			// At the cap nothing changes, so there is no refresh.
			return;
		} else {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			selected.add(item);
		}
		adapter.notifyDataSetChanged();
		updateButton();
	}

	private void updateButton() {
		// For example, with 3 chosen and a cap of 9 the button reads "完成(3/9)".
		completebutton.setText("完成(" + selected.size() + "/" + PublicWay.num + ")");
	}

	/**
	 * 把选择结果放进Bimp.tempSelectBitmaptwo，新选的图片生成缩略图
	 */
	private void complete() {
		for (ImageItem item : selected) {
			if (item.getBitmap() == null) {
				item.setBitmap(decodeThumbnail(item.getImagePath()));
			}
		}
		Bimp.tempSelectBitmaptwo.clear();
		Bimp.tempSelectBitmaptwo.addAll(selected);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Decodes a reduced copy whose longer side ends below 2 × THUMB_SIZE. The first pass reads
	 * only the dimensions; the loop then doubles the sample while halving once more still leaves a
	 * side at least 400. For example, 3000×2000 goes 1→2→4, giving roughly 750×500.
	 */
	private Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE || opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
				holder = new ViewHolder();
				holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
				holder.toggle_button = (ToggleButton) convertView.findViewById(R.id.toggle_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = imagePaths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, holder.image_view, options);
			// The checked state is recomputed on each bind because grid cells are recycled across
			// positions.
			holder.toggle_button.setChecked(indexOfSelected(path) >= 0);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image_view;
		ToggleButton toggle_button;
	}
}
