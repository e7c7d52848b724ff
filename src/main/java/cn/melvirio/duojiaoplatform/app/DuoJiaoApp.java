package cn.melvirio.duojiaoplatform.app;

import an.melvirio.appoaframework.application.BaseApplication;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.chat.MyEaseImageLoader;
import cn.melvirio.duojiaoplatform.chat.MyEaseNotificationInfoProvider;
import cn.melvirio.duojiaoplatform.chat.MyEaseUserProfileProvider;
import cn.melvirio.duojiaoplatform.chat.MySettingsProfileProvider;
import cn.melvirio.duojiaoplatform.dao.DaoMaster;
import cn.melvirio.duojiaoplatform.dao.DaoSession;
import cn.melvirio.duojiaoplatform.dao.UserDynamicDraftsDao;
import cn.melvirio.duojiaoplatform.imageloader.ImageLoaderGlide;
import cn.melvirio.duojiaoplatform.imageloader.ZmImageLoader;
import cn.melvirio.duojiaoplatform.utils.SpUtils;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.easeui.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：图片加载、聊天资料提供者、草稿数据库、地图和推送的初始化，以及全局数据
 */
public class DuoJiaoApp extends BaseApplication {

	public static Application mApplication;
	public static Context appContext;

	// 图片加载
	public static ZmImageLoader imageLoader;

	// 当前用户ID（与SpUtils里的user_id同步）
	public static String mID = "";

	// 聊天用户资料、聊天设置
	public static MyEaseUserProfileProvider userProvider;
	public static MySettingsProfileProvider settingsProvider;

	// 当前位置（定位成功时由ui/BMapLocationActivity写入）
	public static double latitude;
	public static double longitude;

	// 定位城市和区县（MainActivity写入）
	public static String city5;
	public static String cityid5;
	public static String district5;
	public static String districtid5;

	// 网页内容前缀：图片按屏幕宽度缩放
	public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";

	// 动态草稿箱
	public static UserDynamicDraftsDao mDynamicDrafts;

	// 等待结果的页面的Handler（EtiquetteRegisterActivity设置）；框架的主线程Handler是BaseApplication.handler
	public static Handler handler;

	private SharedPreferences userSp;
	private final SharedPreferences.OnSharedPreferenceChangeListener userIdListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			if (key == null || "user_id".equals(key)) {
				mID = sp.getString("user_id", "");
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		appContext = getApplicationContext();

		// 用户ID：已登录时取保存的，登录/退出时跟着变
		userSp = getSharedPreferences(SpUtils.FILE_NAME, Context.MODE_PRIVATE);
		mID = userSp.getString("user_id", "");
		userSp.registerOnSharedPreferenceChangeListener(userIdListener);

		initImageLoader();
		initChat();
		initDrafts();

		// 百度地图、极光推送
		SDKInitializer.initialize(appContext);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(appContext);
	}

	private void initImageLoader() {
		imageLoader = ImageLoaderGlide.getInstance(appContext);
		imageLoader.init(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img);
		// 部分页面直接用universal-image-loader
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(appContext).defaultDisplayImageOptions(options).build());
	}

	private void initChat() {
		userProvider = new MyEaseUserProfileProvider(appContext);
		settingsProvider = new MySettingsProfileProvider(appContext);
		EaseUI easeUI = EaseUI.getInstance();
		easeUI.init(appContext);
		easeUI.setUserProfileProvider(userProvider);
		easeUI.setSettingsProvider(settingsProvider);
		easeUI.setImageLoader(new MyEaseImageLoader(appContext));
		easeUI.getNotifier().setNotificationInfoProvider(new MyEaseNotificationInfoProvider(appContext));
	}

	private void initDrafts() {
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(appContext, "user_dynamic_drafts.db", null)
				.getWritableDatabase();
		DaoSession session = new DaoMaster(db).newSession();
		mDynamicDrafts = session.getUserDynamicDraftsDao();
	}
}
