/*
 * Runs a timed multiple-choice quiz over the subjects from SubjectUtil. The start button swaps the
 * face screen for the game screen and calls start, which resets the round, posts the first
 * question, starts a one-second Timer counting progressBarValue down and runs a ring countdown of
 * the same length. Each answer advances now and posts the next question or, past the last,
 * OVER_TIME; the Timer also posts OVER_TIME once the budget is spent. The main-thread handler
 * updates the views and, on OVER_TIME, shows the result dialog and stops the timer and animation.
 */
package hjk.wuhandialect.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import hjk.wuhandialect.MyApplication;
import hjk.wuhandialect.R;
import hjk.wuhandialect.entity.Subject;
import hjk.wuhandialect.utils.IUserSelectInterface;
import hjk.wuhandialect.utils.MyDialogUtil;
import hjk.wuhandialect.utils.SubjectUtil;
import hjk.wuhandialect.view.CountdownDrawable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameFragment extends BackHandledFragment {

	private ImageView mIv;
	private Animator mAnimator;
	private Timer timer;

	private static final int OVER_TIME = 1;
	private static final int CHANGE_QUESTION = 2;

	private Drawable mCdDrawable;
	private View mRootView;
	private List<Subject> subjectList;
	private TextView nowTv, allTv, rightTv, titleTv, ATv, BTv, CTv, DTv;
	private View face;
	private View game;
	private View start;
	/**
	 * Round length in seconds: five per subject, e.g. 10 subjects give 50.
	 */
	private int times;
	/**
	 * One-based number of the current question; the question shown is subjectList.get(now - 1).
	 */
	private int now = 1;
	private int right = 0;
	private int allTitles;
	/**
	 * Question now on screen; the answer listeners compare its answer letter.
	 */
	private Subject subject = new Subject();
	/**
	 * Seconds left, decremented on the Timer thread and read there to decide on OVER_TIME.
	 */
	private int progressBarValue;
	private Dialog dialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// resumeCount is reset to 0 in onCreate, so the first resume leaves the screens as
		// inflated. Any later resume returns to the start screen and stops the countdown.
		if (MyApplication.resumeCount > 0) {
			face.setVisibility(View.VISIBLE);
			game.setVisibility(View.GONE);

			if (mAnimator != null) {
				mAnimator.cancel();
			}

			if (timer != null) {
				timer.cancel();
			}
		}
		MyApplication.resumeCount++;
	}

	/**
	 * Same steps as start() without its resetRound. Used by the result dialog's restart after
	 * resetRound has reset the counters and the budget.
	 */
	private void restartGame() {
		new Thread(new StartGame()).start();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (progressBarValue <= 0) {
					handler.sendEmptyMessage(OVER_TIME);
				} else {
					progressBarValue--;
				}

			}
		}, 0, 1000);

		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mIv.setVisibility(View.VISIBLE);
		mAnimator = prepareAnimator();
		mAnimator.start();
	}

	/**
	 * Called before each round and again once a round ends, so a restart from the dialog begins at
	 * question 1 with the full budget.
	 */
	private void resetRound() {
		now = 1;
		right = 0;
		allTitles = subjectList.size();
		times = allTitles * 5;
		progressBarValue = times;
	}
   
	/**
	 * Runs on the main thread from CHANGE_QUESTION; the background comes from the subject's
	 * drawable resource id.
	 */
	private void setupView(Subject subject) {
		this.subject = subject;
		nowTv.setText(now + "");
		allTv.setText(allTitles + "");
		rightTv.setText(right + "");
		titleTv.setText(now + "." +subject.getTitle());
		ATv.setText(subject.getA());
		BTv.setText(subject.getB());
		CTv.setText(subject.getC());
		DTv.setText(subject.getD());
		game.setBackgroundDrawable(getActivity().getResources().getDrawable(subject.getResId()));
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mRootView = inflater.inflate(R.layout.frag_game, container, false);
        // initData must run before initViews because the countdown drawable is built with times.
        initData();
		initViews();
		addListener();
		return mRootView;
	}

	private void initData() {
		subjectList = SubjectUtil.getSubjects();
		allTitles = subjectList.size();
		times = allTitles * 5;
		progressBarValue = times;
	}
	
	private void start(){
		resetRound();
		// The thread only posts the first question; the views change later on the main thread.
		new Thread(new StartGame()).start();
		timer = new Timer(true);
		// Delay 0 and period 1000 ms: with a budget of 50 the first tick makes it 49, the tick at
		// 49 s makes it 0, and the tick at 50 s posts OVER_TIME.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (progressBarValue <= 0) {
					handler.sendEmptyMessage(OVER_TIME);
				} else {
					progressBarValue--;
				}

			}
		}, 0, 1000);
		// Cancelling the previous set can hide the ring through its listener, so the ring is made
		// visible only after that.
		if(mAnimator!=null){
			mAnimator.cancel();			
		}
		mIv.setVisibility(View.VISIBLE);
		mAnimator = prepareAnimator();
		mAnimator.start();		
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.resumeCount = 0;
	}

	private void addListener() {
		ATv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calling equals on the constant also treats a null answer as wrong.
				if ("A".equals(subject.getAnswer())) {
					gotoNextRight();
				} else {
					gotoNextError();
				}
			}
		});
		BTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("B".equals(subject.getAnswer())) {
					gotoNextRight();
				} else {
					gotoNextError();
				}
			}
		});
		CTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("C".equals(subject.getAnswer())) {
					gotoNextRight();
				} else {
					gotoNextError();
				}
			}
		});
		DTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("D".equals(subject.getAnswer())) {
					gotoNextRight();
				} else {
					gotoNextError();
				}
			}
		});
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				face.setVisibility(View.GONE);
				game.setVisibility(View.VISIBLE);
				start();
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the countdown when the fragment leaves the screen; the animator keeps running
		// until the next resume or start cancels it.
		if (timer != null) {
			timer.cancel();
		}

	}

	/**
	 * Counts a right answer, then moves on as gotoNextError does. With 10 subjects, answering
	 * question 10 makes now 11, past allTitles, which ends the round.
	 */
	private void gotoNextRight() {
		now++;
		right++;
		if (now > allTitles) {
			handler.sendEmptyMessage(OVER_TIME);
		} else {
			Subject subject = subjectList.get(now - 1);
			Message msg = Message.obtain();
			msg.what = CHANGE_QUESTION;
			msg.obj = subject;
			handler.sendMessage(msg);
		}
	}

	private void gotoNextError() {
		now++;
		if (now > allTitles) {
			handler.sendEmptyMessage(OVER_TIME);
		} else {
			Subject subject = subjectList.get(now - 1);
			Message msg = Message.obtain();
			msg.what = CHANGE_QUESTION;
			msg.obj = subject;
			handler.sendMessage(msg);
		}
	}

	private void initViews() {
		mIv = (ImageView) mRootView.findViewById(R.id.iv);
		nowTv = (TextView) mRootView.findViewById(R.id.now);
		allTv = (TextView) mRootView.findViewById(R.id.all);
		rightTv = (TextView) mRootView.findViewById(R.id.right);
		titleTv = (TextView) mRootView.findViewById(R.id.title);
		ATv = (TextView) mRootView.findViewById(R.id.A);
		BTv = (TextView) mRootView.findViewById(R.id.B);
		CTv = (TextView) mRootView.findViewById(R.id.C);
		DTv = (TextView) mRootView.findViewById(R.id.D);
		face = mRootView.findViewById(R.id.face);
		game = mRootView.findViewById(R.id.game);
		start = mRootView.findViewById(R.id.start);
		mCdDrawable = new CountdownDrawable(getResources()
				.getDimensionPixelSize(R.dimen.drawable_ring_size),
				getResources().getColor(R.color.gray), getResources().getColor(
						R.color.gray_one), getResources().getColor(
						R.color.green_one), times, getResources().getColor(
						R.color.theme_red));
		mIv.setImageDrawable(mCdDrawable);
	}

	/**
	 * Builds two linear animators of 1000 * times ms played together: progress falls from 1 to 0
	 * and showNumber from times to 0, e.g. 50 to 0 over 50 s. ObjectAnimator finds the matching
	 * setters on the drawable by these names.
	 */
	private Animator prepareAnimator() {
		AnimatorSet animation = new AnimatorSet();
		ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(mCdDrawable,
				"progress", new float[] { 1, 0 });
		progressAnimator.setDuration(1000 * times);
		progressAnimator.setInterpolator(new LinearInterpolator());

		progressAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIv.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mIv.setVisibility(View.INVISIBLE);
			}
		});
		ObjectAnimator showNumberAnimator = ObjectAnimator.ofInt(mCdDrawable,
				"showNumber", new int[] { times, 0 });
		showNumberAnimator.setDuration(1000 * times);
		showNumberAnimator.setInterpolator(new LinearInterpolator());

		animation.playTogether(progressAnimator, showNumberAnimator);
		return animation;
	}

	/**
	 * Created with the fragment on the main thread, so messages from the Timer and StartGame
	 * threads are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_QUESTION:
				setupView((Subject) msg.obj);
				break;
			case OVER_TIME:
				rightTv.setText(right + "");
				String degree;
				// Picks the rank text: six or fewer right answers give the first, seven or more
				// the second.
				if(right<=6){
					degree = "等级:外地人";
				}else {
					degree = "等级：土生土长的武汉人";
				}
				// Restart reuses the counters already reset below; cancel closes the dialog and
				// passes a back press to the activity.
				dialog = MyDialogUtil.getConfirmOptDialog(getActivity(), "您一共答对了" + right +"题  "+ degree,
						new IUserSelectInterface() {
							
							@Override
							public void share() {
								dialog.dismiss();
							}
							
							@Override
							public void restart() {
								dialog.dismiss();
								restartGame();
							}
							
							@Override
							public void cancel() {
								dialog.dismiss();
								getActivity().onBackPressed();
							}
						});
				dialog.setCancelable(false);
				dialog.show();
				// These run right after show(), while the dialog is open, so the timer and ring
				// stop and the next round starts fresh.
				resetRound();
				timer.cancel();
				mAnimator.cancel();
				break;

			}
		}
	};

	/**
	 * Posts the question at now - 1 as CHANGE_QUESTION; run on a new thread by start and
	 * restartGame.
	 */
	private class StartGame implements Runnable {

		@Override
		public void run() {
			Subject subject = subjectList.get(now - 1);
			Message msg = Message.obtain();
			msg.what = CHANGE_QUESTION;
			msg.obj = subject;
			handler.sendMessage(msg);
		}
	}

}
