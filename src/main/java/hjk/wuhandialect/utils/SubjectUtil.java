/*
 * Holds a fixed quiz question bank that a static initializer builds once: ten Subject entries,
 * each with a title, four options labeled A to D, the letter of the correct option and an image
 * resource id. getSubjects returns the shared static list itself rather than a copy. A caller that
 * adds, removes or edits entries therefore changes what every later caller sees.
 */
package hjk.wuhandialect.utils;

import hjk.wuhandialect.R;
import hjk.wuhandialect.entity.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目工具类
 */
public class SubjectUtil {
	/**
	 * 题目
	 */
	private static List<Subject> subjects = new ArrayList<>();
	static {
		// The answer holds only the bare letter, without the "A." style prefix the option texts
		// carry. For example, s1's answer "D" points to the option set with setD, not to a string
		// equal to any option text.
		Subject s1 = new Subject();
		s1.setTitle("老特是什么意思?");
		s1.setA("A.老特产");
		s1.setB("B.老特务");
		s1.setC("C.发语词，无实际意思");
		s1.setD("D.爸爸");
		s1.setAnswer("D");
		s1.setResId(R.mipmap.liuyan1);
		
		Subject s2 = new Subject();
		s2.setTitle("蛮扎实是什么意思?");
		s2.setA("A.很结实");
		s2.setB("B.很厉害");
		s2.setC("C.很野蛮");
		s2.setD("D.垃圾");
		s2.setAnswer("B");
		s2.setResId(R.mipmap.liuyan2);
		
		Subject s3 = new Subject();
		s3.setTitle("麻木是什么意思");
		s3.setA("A.麻木不仁");
		s3.setB("B.人力三轮车");
		s3.setC("C.木头");
		s3.setD("D.森林");
		s3.setAnswer("B");
		s3.setResId(R.mipmap.liuyan3);
		
		Subject s4 = new Subject();
		s4.setTitle("称透是什么意思？");
		s4.setA("A.称唿太客气了");
		s4.setB("B.透明");
		s4.setC("C.整洁，好看");
		s4.setD("D.称职");
		s4.setAnswer("C");
		s4.setResId(R.mipmap.liuyan);
		
		Subject s5 = new Subject();
		s5.setTitle("条举是什么意思?");
		s5.setA("A.扫帚");
		s5.setB("B.油条");
		s5.setC("C.旗杆");
		s5.setD("D.举止文雅");
		s5.setAnswer("A");
		s5.setResId(R.mipmap.b1);
		
		Subject s6 = new Subject();
		s6.setTitle("灶妈子是什么意思？");
		s6.setA("A.赵家的阿姨");
		s6.setB("B.蟑螂");
		s6.setC("C.厨娘");
		s6.setD("D.妈妈");
		s6.setAnswer("B");
		s6.setResId(R.mipmap.b2);
		
		Subject s7 = new Subject();
		s7.setTitle("豆里是什么意思?");
		s7.setA("A.里面");
		s7.setB("B.大豆");
		s7.setC("C.黄豆");
		s7.setD("D.豆子坏了");
		s7.setAnswer("A");
		s7.setResId(R.mipmap.b3);
		
		Subject s8 = new Subject();
		s8.setTitle("浮子是什么意思?");
		s8.setA("A.一位武汉的古代名人");
		s8.setB("B.孔夫子");
		s8.setC("C.毛巾抹布");
		s8.setD("D.测浮力浮球");
		s8.setAnswer("C");
		s8.setResId(R.mipmap.b4);
		
		Subject s9 = new Subject();
		s9.setTitle("裹筋是什么意思?");
		s9.setA("A.给裤子上皮筋");
		s9.setB("B.纠缠不清");
		s9.setC("C.坚持不懈");
		s9.setD("D.穿袜子");
		s9.setAnswer("B");
		s9.setResId(R.mipmap.b5);
		
		Subject s10 = new Subject();
		s10.setTitle("鬼款是什么意思?");
		s10.setA("A.胡说乱讲");
		s10.setB("B.鬼吓人");
		s10.setC("C.付款");
		s10.setD("D.给死人烧的纸钱");
		s10.setAnswer("A");
		s10.setResId(R.mipmap.b6);

		// The order of these adds fixes each question's list index, so s1 sits at index 0 and s10
		// at index 9.
		subjects.add(s1);
		subjects.add(s2);
		subjects.add(s3);
		subjects.add(s4);
		subjects.add(s5);
		subjects.add(s6);
		subjects.add(s7);
		subjects.add(s8);
		subjects.add(s9);
		subjects.add(s10);
	}

	/**
	 * 获取所有题目
	 *
	 * @return 题目集合
	 */
	public static List<Subject> getSubjects() {
		// Changes made through this reference persist for the life of the class, because the list
		// is only filled once, when the class loads.
		return SubjectUtil.subjects;
	}
}
