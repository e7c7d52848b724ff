package cn.melvirio.duojiaoplatform.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.third.ThirdActivity2;
import cn.melvirio.duojiaoplatform.ui.third.activity.AddBBSArticleActivity;
import cn.melvirio.duojiaoplatform.ui.third.activity.BBSTypeListActivity;
import cn.melvirio.duojiaoplatform.ui.third.fragment.ThirdBBSFragment;

/** 发帖：标题、分类（BBSTypeListActivity）、内容、照片，发布后论坛列表刷新 */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		AppTestSupport.login("7");
		ThirdBBSFragment.isRefreshArticleList = false;
		app.reply("BBS14_GetArticleCategory", "{code:200,data:[{id:3,name:'种植'},{id:4,name:'养殖'}]}");
	}

	/** What a's last startActivityForResult asked for (to start it, and to answer it with receiveResult). */
	static Intent next(Activity a) {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		return r.intent;
	}

	static <T extends Activity> T build(Class<T> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void publishPostWithCategoryAndPhoto() throws Exception {
		app.reply("BBS03_GetBBSArticle", ForumHomeTest.articles("小麦除草"));
		ThirdActivity2 home = Robolectric.buildActivity(ThirdActivity2.class, new Intent()).setup().get();
		app.awaitReplies();
		home.findViewById(R.id.fl_third_bbs_add).performClick();
		Intent addIntent = next(home);
		AddBBSArticleActivity add = build(AddBBSArticleActivity.class, addIntent);
		assertTrue(AppTestSupport.texts(add).contains("发帖"));

		add.findViewById(R.id.tv_add_bbs_confirm).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_add_bbs_title)).setText("鸡舍怎么通风");
		add.findViewById(R.id.tv_add_bbs_confirm).performClick();
		assertEquals("请输入帖子分类", ShadowToast.getTextOfLatestToast());

		// 选分类
		add.findViewById(R.id.tv_add_bbs_type).performClick();
		Intent typeIntent = next(add);
		BBSTypeListActivity types = build(BBSTypeListActivity.class, typeIntent);
		app.awaitReplies();
		ListView list = findList(types);
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_training_name).performClick();
		assertTrue(types.isFinishing());
		shadowOf(add).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("养殖", ((TextView) add.findViewById(R.id.tv_add_bbs_type)).getText().toString());

		add.findViewById(R.id.tv_add_bbs_confirm).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_add_bbs_content)).setText("夏天要多开窗");

		// 选照片（系统选图）
		File photo = tmp.newFile("coop.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
		add.findViewById(R.id.tv_add_bbs_upload).performClick();
		Intent pick = next(add);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(1, ((GridView) add.findViewById(R.id.mPhotoPickerGridView)).getAdapter().getCount());

		app.reply("BBS08_PublishArticle", "{code:200,message:'发布成功'}");
		add.findViewById(R.id.tv_add_bbs_confirm).performClick();
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("BBS08_PublishArticle");
		assertEquals("7", sent.get("uid"));
		assertEquals("1", sent.get("group"));
		assertEquals("4", sent.get("type"));
		assertEquals("鸡舍怎么通风", sent.get("title"));
		assertEquals("夏天要多开窗", sent.get("contents"));
		assertTrue(sent.get("img_src").length() > 20);
		assertFalse(sent.get("img_src").contains("|"));
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		// 回到论坛：列表重新取第一页
		app.server().clearReplies();
		app.reply("BBS03_GetBBSArticle", ForumHomeTest.articles("鸡舍怎么通风", "小麦除草"));
		shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		app.awaitReplies();
		assertEquals(2, ((ListView) home.findViewById(R.id.lv_third_bbs_list)).getAdapter().getCount());
	}

	@Test
	public void failedPublishKeepsTheForm() {
		AddBBSArticleActivity add = build(AddBBSArticleActivity.class,
				new Intent(AppTestSupport.app(), AddBBSArticleActivity.class).putExtra("group", 1));
		((EditText) add.findViewById(R.id.et_add_bbs_title)).setText("标题");
		add.findViewById(R.id.tv_add_bbs_type).performClick();
		shadowOf(add).receiveResult(next(add), Activity.RESULT_OK,
				new Intent().putExtra("type", 3).putExtra("type_name", "种植"));
		((EditText) add.findViewById(R.id.et_add_bbs_content)).setText("内容");
		add.findViewById(R.id.tv_add_bbs_confirm).performClick();// 无应答（404）
		app.awaitReplies();
		assertEquals("", app.lastRequest("BBS08_PublishArticle").get("img_src"));
		assertEquals("发布帖子失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	static ListView findList(Activity a) {
		return (ListView) find(a.getWindow().getDecorView(), ListView.class);
	}

	static android.view.View find(android.view.View v, Class<?> cls) {
		return AppTestSupport.first(v, cls.asSubclass(android.view.View.class));
	}
}
