package cn.melvirio.duojiaoplatform.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 分段设置样式的文本：set*作用于最近一次getBuilder/append的那一段
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		// 当前段的起点
		private int start;

		private Builder(CharSequence text) {
			append(text);
		}

		public Builder append(CharSequence text) {
			start = builder.length();
			if (text != null) {
				builder.append(text);
			}
			return this;
		}

		private Builder span(Object span) {
			if (builder.length() > start) {
				builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return this;
		}

		public Builder setForegroundColor(int color) {
			return span(new ForegroundColorSpan(color));
		}

		/**
		 * 字体相对大小
		 */
		public Builder setProportion(float proportion) {
			return span(new RelativeSizeSpan(proportion));
		}

		public Builder setClickSpan(ClickableSpan clickSpan) {
			return span(clickSpan);
		}

		public SpannableStringBuilder create() {
			return builder;
		}
	}
}
