/*
 * Shows named.html by setting StudyActivity's page when the activity is constructed.
 */
package hjk.wuhandialect.activity;

/**
 * 武汉地名：同 StudyActivity，显示 assets/named.html
 */
public class NamedActivity extends StudyActivity {

	public NamedActivity() {
		page = "file:///android_asset/named.html";
	}
}
