/*
 * Stores the chat notification, sound, vibrate and speaker switches as booleans in a private
 * preferences file, which the chat UI library reads through its settings provider interface. The
 * constructor sets all four to true the first time, detected by the notify key being absent. Later
 * instances therefore keep the user's choices.
 */
package cn.melvirio.duojiaoplatform.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.EaseUI;
import com.tencent.TIMMessage;

/**
 * 配置保存到sp里面存储
 */
public class MySettingsProfileProvider implements EaseUI.EaseSettingsProvider{

	private final String FILE_NAME = "SettingsProfile";

	public static final String isMsgNotifyAllowed = "SettingsProfile_isMsgNotifyAllowed";
	public static final String isMsgSoundAllowed = "SettingsProfile_isMsgSoundAllowed";
	public static final String isMsgVibrateAllowed = "SettingsProfile_isMsgVibrateAllowed";
	public static final String isSpeakerOpened = "SettingsProfile_isSpeakerOpened";

	private Context context;
	private SharedPreferences mSp;
	
	public MySettingsProfileProvider(Context context){
		this.context = context;
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		/**
		 * 默认全部开启（只在首次，之后保留用户的设置）
		 */
		if (!mSp.contains(isMsgNotifyAllowed)) {
			setMsgNotify(true);
			setMsgSound(true);
			setMsgVibrate(true);
			setSpeaker(true);
		}
	}
	
	@Override
	public boolean isMsgNotifyAllowed(TIMMessage message) {
		// The message argument is ignored, so every message gets the same answer. The false
		// default applies only if the key was never written.
		return mSp.getBoolean(isMsgNotifyAllowed, false);
	}

	@Override
	public boolean isMsgSoundAllowed(TIMMessage message) {
		return mSp.getBoolean(isMsgSoundAllowed, false);
	}

	@Override
	public boolean isMsgVibrateAllowed(TIMMessage message) {
		return mSp.getBoolean(isMsgVibrateAllowed, false);
	}

	@Override
	public boolean isSpeakerOpened() {
		return mSp.getBoolean(isSpeakerOpened, false);
	}
	

    @Override
    public boolean isTimFace() {
        // Always true, whatever the stored settings are.
        return true;
    }

	/**
	 * Each setter commits synchronously, so the value is on disk by the time it returns.
	 */
	public void setMsgNotify(boolean isChecked) {
		mSp.edit().putBoolean(isMsgNotifyAllowed, isChecked).commit();
	}

	public void setMsgSound(boolean isChecked) {
		mSp.edit().putBoolean(isMsgSoundAllowed, isChecked).commit();
	}

	public void setMsgVibrate(boolean isChecked) {
		mSp.edit().putBoolean(isMsgVibrateAllowed, isChecked).commit();
	}

	public void setSpeaker(boolean isChecked) {
		mSp.edit().putBoolean(isSpeakerOpened, isChecked).commit();
	}
}
