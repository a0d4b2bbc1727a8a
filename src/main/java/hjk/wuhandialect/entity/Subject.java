/*
 * Plain data holder for one quiz question: the title, the four option texts, the answer letter and
 * a picture resource id. There are no checks or defaults, so the strings start as null and resId
 * as 0 until they are set.
 */
package hjk.wuhandialect.entity;

/**
 * 题目：题干、四个选项、答案字母和背景图
 */
public class Subject {
	private String title;
	private String A;
	private String B;
	private String C;
	private String D;
	private String answer;
	private int resId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getA() {
		return A;
	}

	public void setA(String a) {
		A = a;
	}

	public String getB() {
		return B;
	}

	public void setB(String b) {
		B = b;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}
