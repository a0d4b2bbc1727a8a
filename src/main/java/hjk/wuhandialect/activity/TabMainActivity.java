/*
 * Hosts the app's four bottom tabs and swaps one fragment into the tab_main_viewpager container
 * per tab. onClick and showUserCenter both build a replace transaction on the platform fragment
 * manager, add it to the back stack and call setSelect to recolor the tab bar. setSelectedFragment
 * stores the fragment passed in, and that reference drives back-key handling in onKeyDown and
 * onBackPressed. Back handling can let the fragment consume the press, step a web view back, show
 * an exit dialog or pop a back stack. The face text file is read on a background thread at
 * startup.
 */
package hjk.wuhandialect.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.updater.ActivityBootstrap;

import hjk.wuhandialect.R;
import hjk.wuhandialect.chat.FaceConversionUtil;
import hjk.wuhandialect.fragment.BackHandledFragment;
import hjk.wuhandialect.fragment.BackHandledInterface;
import hjk.wuhandialect.fragment.GameFragment;
import hjk.wuhandialect.fragment.HomeFragment;
import hjk.wuhandialect.fragment.StoryFragment;
import hjk.wuhandialect.fragment.UserFragment;
import hjk.wuhandialect.utils.DialogUtils;

/**
 * 主界面Activity
 */
public class TabMainActivity extends FragmentActivity implements View.OnClickListener,BackHandledInterface{
	private ImageButton mImageTabHome;
	private ImageButton mImageTabGame;
	private ImageButton mImageTabStory;
	private ImageButton mImageTabUser;
	
	private LinearLayout mTabHome;
	private LinearLayout mTabGame;
	private LinearLayout mTabStory;
	private LinearLayout mTabUser;
	
	/**
	 * The android.app fragment manager that runs the tab transactions; it is separate from the
	 * getSupportFragmentManager instance that the back handling queries.
	 */
	private FragmentManager manager;

	private FragmentTransaction transaction;

	/**
	 * Last fragment handed to setSelectedFragment; it is null until the first call.
	 */
	private BackHandledFragment mBackHandledFragment;

	private TextView homeTv;

	private TextView gameTv;

	private TextView storyTv;

	private TextView userTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityBootstrap.prepare(this);
		ActivityBootstrap.register(this);
		ActivityBootstrap.launch(this);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature only takes effect before setContentView, so these two lines must
		// stay in this order.
		setContentView(R.layout.tab_main_viewpager);
		initView();
		initClickListener();
		// Passing the home tab view to onClick sends the first screen through the same path as a
		// user tap: HomeFragment is shown and tab 0 is highlighted.
		onClick(findViewById(R.id.home)); // 初次进入
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on its own thread so that reading the file does not hold up the main
				// thread, and uses the application context, which outlives this activity.
				FaceConversionUtil.getInstance().getFileText(getApplication());
			}
		}).start();
	}
	/**
	 * 初始化组件
	 */
	private void initView(){
		homeTv = (TextView) findViewById(R.id.homeTv);
		gameTv = (TextView) findViewById(R.id.gameTv);
		storyTv = (TextView) findViewById(R.id.storyTv);
		userTv = (TextView) findViewById(R.id.userTv);
		
		mTabHome = (LinearLayout) findViewById(R.id.home);
		mTabGame = (LinearLayout) findViewById(R.id.game);
		mTabStory = (LinearLayout) findViewById(R.id.story);
		mTabUser = (LinearLayout) findViewById(R.id.user);
		
		mImageTabHome = (ImageButton) findViewById(R.id.tab_main_icon_grey);
		mImageTabGame = (ImageButton) findViewById(R.id.tab_community_icon_grey);
		mImageTabStory = (ImageButton) findViewById(R.id.tab_shopping_cart_icon_grey);
		mImageTabUser = (ImageButton) findViewById(R.id.tab_me_icon_grey);
		
		manager = getFragmentManager();
	}

	/**
	 * 初始化图片按钮变灰
	 */
	private void initTabImage(){
		mImageTabHome.setImageResource(R.mipmap.bottom_home);
		mImageTabGame.setImageResource(R.mipmap.bottom_game);
		mImageTabStory.setImageResource(R.mipmap.bottom_story);
		mImageTabUser.setImageResource(R.mipmap.bottom_user);

		
		homeTv.setTextColor(Color.BLACK);
		gameTv.setTextColor(Color.BLACK);
		storyTv.setTextColor(Color.BLACK);
		userTv.setTextColor(Color.BLACK);
	}
	
	/**
	 * 初始化点击事件
	 */
	private void initClickListener(){
		mTabHome.setOnClickListener(this);
		mTabGame.setOnClickListener(this);
		mTabStory.setOnClickListener(this);
		mTabUser.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each click starts a fresh transaction; a view id other than the four tabs commits an
		// empty transaction.
		transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.home:
			// replace removes the current fragment and adds a new instance every time, so a tab is
			// rebuilt on each switch; addToBackStack records the swap so it can be popped.
			transaction.replace(R.id.tab_main_viewpager,new HomeFragment(),"fragment01");
			transaction.addToBackStack("fragment01");
			setSelect(0);
			break;
		case R.id.game:
			transaction.replace(R.id.tab_main_viewpager,new GameFragment(),"fragment02");
			transaction.addToBackStack("fragment02");
			setSelect(1);
			break;
		case R.id.story:
			transaction.replace(R.id.tab_main_viewpager,new StoryFragment(),"fragment03");
			transaction.addToBackStack("fragment03");
			setSelect(2);
			break;
		case R.id.user:
			transaction.replace(R.id.tab_main_viewpager,new UserFragment(),"fragment04");
			transaction.addToBackStack("fragment04");
			setSelect(3);
			break;

		}
		transaction.commit();
	}
	/**
	 * Performs the same steps as the user tab in onClick, for code that needs to jump to that tab
	 * without a tap.
	 */
	public void showUserCenter() {
		transaction = manager.beginTransaction();
		transaction.replace(R.id.tab_main_viewpager,new UserFragment(),"fragment04");
		transaction.addToBackStack("fragment04");
		setSelect(3);
		transaction.commit();
	}
	/**
	 * 设置tab选中效果
	 * @param i 选中的tab下标
	 */
	private void setSelect(int i){
		// Resetting every tab to the grey icon and black text first leaves exactly one tab
		// highlighted; an index outside 0 to 3 leaves them all grey.
		initTabImage();
		switch (i) {
		case 0:
			mImageTabHome.setImageResource(R.mipmap.bottom_home_press);
			homeTv.setTextColor(getResources().getColor(R.color.theme_red));
			break;
		case 1:
			mImageTabGame.setImageResource(R.mipmap.bottom_game_press);
			gameTv.setTextColor(getResources().getColor(R.color.theme_red));
			break;
		case 2:
			mImageTabStory.setImageResource(R.mipmap.bottom_story_press);
			storyTv.setTextColor(getResources().getColor(R.color.theme_red));
			break;
		case 3:
			mImageTabUser.setImageResource(R.mipmap.bottom_user_press);
			userTv.setTextColor(getResources().getColor(R.color.theme_red));
			break;
		}
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (event.getAction() == KeyEvent.ACTION_DOWN 
			&& keyCode == KeyEvent.KEYCODE_BACK) { 
			// While StoryFragment is the selected fragment, the back key first walks back through
			// its static webView's history, and handling only continues once that history is
			// empty.
			if(mBackHandledFragment instanceof StoryFragment){
				if(StoryFragment.webView.canGoBack()){
					StoryFragment.webView.goBack();
					return true;
				}
			}
		}
		// If the fragment does not consume back and the support back stack is empty, an exit
		// confirmation dialog is shown, and its confirm button finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mBackHandledFragment.onBackPressed()) { 
			// 选择是否退出
			if(getSupportFragmentManager().getBackStackEntryCount() == 0){
				Dialog exitDialog = DialogUtils.getNoticeDialog(this, "您确认要退出武汉话么？", "再看一看", "残忍退出", null, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				exitDialog.show();
				return true;
			}
			// Otherwise pops back to the entry named by the fragment's canonical class name; flag
			// 0 keeps that entry itself. The key is then still passed on to super.
			getSupportFragmentManager().popBackStack(mBackHandledFragment.getClass().getCanonicalName(), 0);
		} 
		return super.onKeyDown(keyCode, event); 
	}
	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandledFragment = selectedFragment;
	}

	@Override 
	public void onBackPressed() { 
		
		// A null fragment goes straight to the default handling; otherwise the fragment gets the
		// first chance to consume back.
		if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) { 
			if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
				//如果是小游戏，点击回退会回到首页；其它页交给系统处理
				if(mBackHandledFragment instanceof GameFragment){
					onClick(findViewById(R.id.home));
				}else{
					super.onBackPressed(); 
				}
				
			} else { 
				 // With entries present, only the top support back-stack entry is popped.
				 getSupportFragmentManager().popBackStack(); 		
			} 
		} 
	}
}
