package cn.melvirio.duojiaoplatform.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 用户动态草稿表USER_DYNAMIC_DRAFTS的DAO
 */
public class UserDynamicDraftsDao extends AbstractDao<UserDynamicDrafts, Long> {

	public static final String TABLENAME = "USER_DYNAMIC_DRAFTS";

	/**
	 * 列（查询条件用）
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
		public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
		public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
		public final static Property Images = new Property(4, String.class, "images", false, "IMAGES");
		public final static Property Image_base64 = new Property(5, String.class, "image_base64", false, "IMAGE_BASE64");
		public final static Property Video_path = new Property(6, String.class, "video_path", false, "VIDEO_PATH");
		public final static Property Video_cover = new Property(7, String.class, "video_cover", false, "VIDEO_COVER");
		public final static Property Video_base64 = new Property(8, String.class, "video_base64", false, "VIDEO_BASE64");
		public final static Property Add_time = new Property(9, String.class, "add_time", false, "ADD_TIME");
		public final static Property Latitude = new Property(10, String.class, "latitude", false, "LATITUDE");
		public final static Property Longitude = new Property(11, String.class, "longitude", false, "LONGITUDE");
		public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
	}

	public UserDynamicDraftsDao(DaoConfig config) {
		super(config);
	}

	public UserDynamicDraftsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * 建表
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'USER_DYNAMIC_DRAFTS' (" //
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," //
				+ "'USER_ID' TEXT," //
				+ "'TYPE' INTEGER," //
				+ "'CONTENT' TEXT," //
				+ "'IMAGES' TEXT," //
				+ "'IMAGE_BASE64' TEXT," //
				+ "'VIDEO_PATH' TEXT," //
				+ "'VIDEO_COVER' TEXT," //
				+ "'VIDEO_BASE64' TEXT," //
				+ "'ADD_TIME' TEXT," //
				+ "'LATITUDE' TEXT," //
				+ "'LONGITUDE' TEXT," //
				+ "'ADDRESS' TEXT);");
	}

	/**
	 * 删表
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_DYNAMIC_DRAFTS'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UserDynamicDrafts entity) {
		stmt.clearBindings();
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		String user_id = entity.getUser_id();
		if (user_id != null) {
			stmt.bindString(2, user_id);
		}
		Integer type = entity.getType();
		if (type != null) {
			stmt.bindLong(3, type);
		}
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(4, content);
		}
		String images = entity.getImages();
		if (images != null) {
			stmt.bindString(5, images);
		}
		String image_base64 = entity.getImage_base64();
		if (image_base64 != null) {
			stmt.bindString(6, image_base64);
		}
		String video_path = entity.getVideo_path();
		if (video_path != null) {
			stmt.bindString(7, video_path);
		}
		String video_cover = entity.getVideo_cover();
		if (video_cover != null) {
			stmt.bindString(8, video_cover);
		}
		String video_base64 = entity.getVideo_base64();
		if (video_base64 != null) {
			stmt.bindString(9, video_base64);
		}
		String add_time = entity.getAdd_time();
		if (add_time != null) {
			stmt.bindString(10, add_time);
		}
		String latitude = entity.getLatitude();
		if (latitude != null) {
			stmt.bindString(11, latitude);
		}
		String longitude = entity.getLongitude();
		if (longitude != null) {
			stmt.bindString(12, longitude);
		}
		String address = entity.getAddress();
		if (address != null) {
			stmt.bindString(13, address);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected UserDynamicDrafts readEntity(Cursor cursor, int offset) {
		UserDynamicDrafts entity = new UserDynamicDrafts();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, UserDynamicDrafts entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setImages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setImage_base64(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setVideo_path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setVideo_cover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setVideo_base64(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setAdd_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setLatitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
	}

	@Override
	protected Long updateKeyAfterInsert(UserDynamicDrafts entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(UserDynamicDrafts entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
