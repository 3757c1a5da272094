/*
 * Pairs a QaQuestion with its HaveAnswer. Both stay null until set, and each accessor reads or
 * replaces one field directly.
 */
package com.app.model.response;

import com.app.model.HaveAnswer;
import com.app.model.QaQuestion;

public class QaDetailResponse {
	private QaQuestion qaQuestion;
	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}
	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}
	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}
	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}
	private HaveAnswer haveAnswer; // 解答
}
