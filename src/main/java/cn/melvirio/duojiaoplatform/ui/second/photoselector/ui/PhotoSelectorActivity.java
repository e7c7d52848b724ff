package cn.melvirio.duojiaoplatform.ui.second.photoselector.ui;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;
import cn.melvirio.duojiaoplatform.ui.second.activity.PublicDynamicActivity;
import cn.melvirio.duojiaoplatform.ui.second.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片（最多key_max张，selected为已选）。from="1"选好后去发布动态，否则把photos返回给调用页
 */
public class PhotoSelectorActivity extends BaseActivity {

	private GridView gridView;
	private TextView btn_ok;
	private int max;
	private List<String> paths = new ArrayList<String>();
	private ArrayList<PhotoModel> checked = new ArrayList<PhotoModel>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_photoselector);
		((TextView) findViewById(R.id.title)).setText("选择图片");
	}

	@Override
	public void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = indexOf(paths.get(position));
				if (index != -1) {
					checked.remove(index);
				} else if (checked.size() >= max) {
					MyUtils.showToast(mActivity, "最多选择" + max + "张图片");
				} else {
					checked.add(new PhotoModel(paths.get(position)));
				}
				updateCount();
				((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		max = getIntent().getIntExtra("key_max", 9);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getParcelableArrayList("selected") != null) {
			List<PhotoModel> selected = extras.getParcelableArrayList("selected");
			checked.addAll(selected);
		}
		// 本地图片，新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					paths.add(path);
				}
			}
			cursor.close();
		}
		gridView.setAdapter(new PhotoAdapter());
		updateCount();
	}

	private int indexOf(String path) {
		for (int i = 0; i < checked.size(); i++) {
			if (path.equals(checked.get(i).getOriginalPath())) {
				return i;
			}
		}
		return -1;
	}

	private void updateCount() {
		btn_ok.setText("完成(" + checked.size() + "/" + max + ")");
	}

	private void done() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && "1".equals(extras.getString("from"))) {
			startActivity(new Intent(mActivity, PublicDynamicActivity.class).putExtra("photos", checked));
		} else {
			setResult(RESULT_OK, new Intent().putExtra("photos", checked));
		}
		finish();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_photoitem, parent, false);
			}
			DuoJiaoApp.imageLoader.loadImage(paths.get(position), (ImageView) convertView.findViewById(R.id.iv_photo));
			((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(indexOf(paths.get(position)) != -1);
			return convertView;
		}
	}
}
