package com.garrilix.activity;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

/**
 * 处理语音识别的总控件的监听。
 * 分别在语音识别完成的时候以及语音识别错误的时候该事件被激发。
 */
final class VoiceRecognizerListener implements RecognizerDialogListener {
	final FirstActivity activity;
	
	/**
	 * 结果的缓存字符。
	 */
	String resultText;
	
	VoiceRecognizerListener(FirstActivity activity) {
		this.activity = activity;
		resultText = "";
	}

	/**
	 * 语音识别结束。
	 * @param error 错误的信息。
	 */
	@Override
	public final void onEnd(SpeechError error) {
		if (error != null) {
			// Only these three codes show a tip; any error discards the partial text.
			if (error.getErrorCode() == 2009) {
				activity.showTip("您的手机不支持录音功能，请手动输入");
			} else if (error.getErrorCode() == 10118) {
				activity.showTip("亲您好像没有说话");
			} else if (error.getErrorCode() == 20001) {
				activity.showTip("哎呀，您的网络状况不好，请稍后重试...");
			}
			resultText = "";
		}
	}

	/**
	 * 语音识别结果。
	 * @param results 结果集。
	 * @param isLast 是否是最后一个结果。
	 */
	@Override
	public final void onResults(ArrayList results, boolean isLast) {
		// Only the first candidate of each batch is kept. Text accumulates until the last batch,
		// then is cleared for the next utterance.
		resultText += ((RecognizerResult)results.get(0)).text;
		if (isLast) {//如果是一句的最后一个结果才触发handleQuery(resultText);
			activity.handleQuery(resultText);
			resultText = "";
		}
	}
}
