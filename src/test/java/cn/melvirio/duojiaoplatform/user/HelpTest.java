package cn.melvirio.duojiaoplatform.user;

import static cn.melvirio.duojiaoplatform.user.UserScreens.answerPick;
import static cn.melvirio.duojiaoplatform.user.UserScreens.click;
import static cn.melvirio.duojiaoplatform.user.UserScreens.next;
import static cn.melvirio.duojiaoplatform.user.UserScreens.nextClass;
import static cn.melvirio.duojiaoplatform.user.UserScreens.open;
import static cn.melvirio.duojiaoplatform.user.UserScreens.photo;
import static cn.melvirio.duojiaoplatform.user.UserScreens.shows;
import static cn.melvirio.duojiaoplatform.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.testing.AppTestSupport;
import cn.melvirio.duojiaoplatform.ui.user.activity.AboutUsActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.FeedbackActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.HelpAndFeedbackActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.HotQuestionActivity;
import cn.melvirio.duojiaoplatform.ui.user.activity.RegisterAgreementActivity;

/** 帮助反馈：关于我们、热门问答、协议和隐私政策、带图片的意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void setUp() {
		AppTestSupport.login("5");
	}

	@Test
	public void helpMenuOpensItsScreens() {
		HelpAndFeedbackActivity a = open(HelpAndFeedbackActivity.class, new Intent());
		click(a, R.id.tv_user_help_about);
		assertEquals(AboutUsActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_help_question);
		assertEquals(HotQuestionActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_help_feedback);
		assertEquals(FeedbackActivity.class.getName(), nextClass(a));
		click(a, R.id.tv_user_private_agreement);
		assertEquals(1, next(a).getIntExtra("type", 0));
	}

	@Test
	public void aboutUsShowsThePlatformAndDialsTheFirstNumber() {
		app.reply("Common16_GetAboutUs", "{code:200,data:[{email:'kf@duojiao.example',weibo:'多娇平台',wx:'duojiao',"
				+ "tel:'400-800-1001;0731-8888'}]}");
		AboutUsActivity a = open(AboutUsActivity.class, new Intent());
		app.awaitReplies();
		assertTrue(shows(a, "kf@duojiao.example"));
		assertTrue(shows(a, "多娇平台"));
		assertTrue(shows(a, "400-800-1001"));
		click(a, R.id.tv_about_us_tel);
		TextView phone = (TextView) AppTestSupport.windows(a).get(1).findViewById(R.id.tv_dialog_phone);
		assertEquals("平台热线：400-800-1001", phone.getHint().toString());
		click(a, R.id.tv_dialog_call);
		assertEquals("tel:400-800-1001", next(a).getDataString());
	}

	@Test
	public void hotQuestionsAndTheTwoAgreementsLoadTheServersHtml() {
		app.reply("Common12_GetHotQA", "{code:200,data:[{contents:'<p>如何注册？</p>'}]}");
		assertTrue(html(open(HotQuestionActivity.class, new Intent())).contains("<p>如何注册？</p>"));

		app.reply("Common14_GetUserAgreement", "{code:200,data:[{contents:'<p>用户协议正文</p>'}]}");
		RegisterAgreementActivity agreement = open(RegisterAgreementActivity.class, new Intent());
		assertTrue(html(agreement).contains("<p>用户协议正文</p>"));
		assertTrue(shows(agreement, "云帆平台协议"));

		app.reply("Common17_GetPrivacyPolicy", "{code:200,data:[{contents:'<p>隐私政策正文</p>'}]}");
		RegisterAgreementActivity privacy = open(RegisterAgreementActivity.class, new Intent().putExtra("type", 1));
		assertTrue(html(privacy).contains("<p>隐私政策正文</p>"));
		assertTrue(shows(privacy, "云帆隐私政策"));
	}

	String html(Activity a) {
		app.awaitReplies();
		WebView web = UserScreens.find(a.getWindow().getDecorView(), WebView.class);
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void feedbackWithPhotos() {
		FeedbackActivity a = open(FeedbackActivity.class, new Intent());
		click(a, R.id.tv_feedback_confirm);
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());

		click(a, R.id.tv_feedback_upload);
		Intent asked = answerPick(a, new Intent().setData(photo("feedback.png")));
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		type(a, R.id.et_feedback_content, "希望增加夜间模式");
		app.reply("Common13_Feedback", "{code:200,message:'提交成功'}");
		click(a, R.id.tv_feedback_confirm);
		app.awaitReplies();
		Map<String, String> sent = app.lastRequest("Common13_Feedback");
		assertEquals("希望增加夜间模式", sent.get("contents"));
		assertEquals("5", sent.get("user_id"));
		assertTrue(sent.get("img_src").length() > 20);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
