/*
 * Walks the user through setting a gesture password in two drawings. The first drawing must have
 * at least four cells; it is kept in memory and shown on the indicator. The second drawing must
 * match it before the pattern is encoded and written to the LockPatternStore, after which the
 * screen closes. The pattern listener decides each outcome and hands it to showStage, which
 * updates the message, grid, indicator and buttons along with the shared savedPattern and
 * remainingTries. Back does nothing; the later button opens a reminder dialog, and the reset
 * button returns to the first drawing.
 */
package cn.dorlalor.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorlalor.app.R;
import cn.dorlalor.app.ui.fragment.ReminderDialogs;

import com.star.lockpattern.util.PatternUtil;
import com.star.lockpattern.util.cache.LockPatternStore;
import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class RemindToSetGesturePasswordActivity extends BaseActivity {
	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.scroll_view) ScrollView mScrollView;
	@BindView(R.id.lock_patter_indicator) LockPatternIndicator mLockPatternIndicator;
	@BindView(R.id.message_text) TextView mMessageText;
	@BindView(R.id.lock_pattern_view) LockPatternView mLockPatternView;
	@BindView(R.id.later_btn) Button mLaterBtn;
	@BindView(R.id.reset_btn) Button mRestBtn;

	/**
	 * Starts at 5. Every stage except CONFIRMERROR puts it back to 5, and CONFIRMERROR lowers it
	 * by one, so five mismatching confirmations in a row end in CONFIRMCLEAR.
	 */
	int remainingTries = 5; // 剩余尝试次数
	/**
	 * Null while the first drawing is awaited; once it holds a copy of that drawing,
	 * onPatternComplete switches to confirm mode. The RESET, DEFAULT and CONFIRMCLEAR stages null
	 * it again.
	 */
	List<LockPatternView.Cell> savedPattern = null;

	LockPatternStore passwordStore;

	/**
	 * Pairs each outcome with the message string and text colour that showStage applies before
	 * running that stage's own view and state changes.
	 */
	private enum PatternStage {
		DEFAULT(R.string.remind_to_set_gesture_password_default, R.color.color_ff3e8ce6),
		RESET(R.string.gesture_password_clear_error, R.color.colorPrimary),
		CORRECT(R.string.gesture_password_correct, R.color.color_ff999999),
		CONFIRMCORRECT(R.string.set_gesture_password_confirm_correct, R.color.color_ff3e8ce6),
		LESSERROR(R.string.gesture_password_less_error, R.color.colorPrimary),
		CONFIRMERROR(R.string.gesture_password_confirm_error, R.color.colorPrimary),
		CONFIRMCLEAR(R.string.gesture_password_clear_error, R.color.colorPrimary);

		private int messageRes;
		private int colorRes;

		PatternStage(int messageRes, int colorRes) {
			this.messageRes = messageRes;
			this.colorRes = colorRes;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_to_set_gesture_password);
		ButterKnife.bind(this);

		mToolbar.setTitle(R.string.title_set_gesture_password);
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setElevation(0.0F);

		OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

		passwordStore = LockPatternStore.from(this);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mLockPatternView.setOnPatternListener(patternListener);
	}

	private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
			// Null-checked because the view binding's unbind sets this field to null.
			if (mLockPatternView != null) {
				// Each new drawing starts from an empty grid in DEFAULT mode, wiping any error
				// pattern still shown from the previous attempt.
				mLockPatternView.clearPattern();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
			}
		}

		@Override
		public void onPatternComplete(List<LockPatternView.Cell> pattern) {
			// First drawing: with no saved pattern, four or more cells are accepted and copied, so
			// the kept list is independent of the list the view hands in. Fewer than four cells
			// gives LESSERROR, and nothing is kept.
			if (savedPattern == null && pattern.size() >= 4) {
				savedPattern = new ArrayList<>(pattern);
				showStage(PatternStage.CORRECT, pattern);
			} else if (savedPattern == null && pattern.size() < 4) {
				showStage(PatternStage.LESSERROR, pattern);
			} else if (savedPattern != null) {
				// Confirm mode compares element by element in order. Length is not checked here,
				// so a short second drawing simply counts as a mismatch.
				if (savedPattern.equals(pattern)) {
					showStage(PatternStage.CONFIRMCORRECT, pattern);
				} else {
					// The count is tested before CONFIRMERROR decrements it. With 1 try left, 1 -
					// 1 = 0, so the drawing goes to CONFIRMCLEAR instead.
					if (remainingTries - 1 > 0) {
						showStage(PatternStage.CONFIRMERROR, pattern);
					} else {
						showStage(PatternStage.CONFIRMCLEAR, pattern);
					}
				}
			}
		}
	};

	@OnClick({R.id.reset_btn, R.id.later_btn}) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reset_btn:
				resetPattern();
				break;
			case R.id.later_btn:
				showReminderDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The super call is not made, so Back does nothing on this screen.
	 */
	@Override public void onBackPressed() {
		/* Disable Back Press */
	}

	private void showReminderDialog() {
		ReminderDialogs.newInstance().show(getSupportFragmentManager(), null);
	}

	private void resetPattern() {
		showStage(PatternStage.RESET, null);
	}

	private void showSavedPatternIndicator() {
		if (savedPattern != null) {
			mLockPatternIndicator.clearIndicator();
			mLockPatternIndicator.setIndicator(savedPattern);
		}
	}

	/**
	 * Called only from the CONFIRMCORRECT stage, with the second drawing, which equals
	 * savedPattern.
	 */
	private void savePattern(List<LockPatternView.Cell> pattern) {
		byte[] bytes = PatternUtil.patternToBytes(pattern);
		passwordStore.clear();
		passwordStore.put("gesture_password", bytes);
	}

	/**
	 * finish() is called from inside showStage, so the button updates that follow it in
	 * CONFIRMCORRECT still run on the closing screen.
	 */
	private void onPatternSaved() {
		Toast.makeText(this, R.string.set_gesture_password_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Message text and colour come from the stage first; the switch then sets the grid mode,
	 * indicator, buttons and shared state. Only CONFIRMCORRECT reads pattern, and RESET passes
	 * null. First-drawing stages show the later button and hide reset, while the confirm stages do
	 * the opposite.
	 */
	private void showStage(PatternStage stage, List<LockPatternView.Cell> pattern) {
		mMessageText.setTextColor(getResources().getColor(stage.colorRes));
		mMessageText.setText(stage.messageRes);

		switch (stage) {
			case DEFAULT:
				remainingTries = 5;
				savedPattern = null;
				mLockPatternIndicator.clearIndicator();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
				mLaterBtn.setVisibility(View.VISIBLE);
				mRestBtn.setVisibility(View.INVISIBLE);
				break;

			case RESET:
				remainingTries = 5;
				savedPattern = null;
				mLockPatternIndicator.clearIndicator();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
				mLaterBtn.setVisibility(View.VISIBLE);
				mRestBtn.setVisibility(View.INVISIBLE);
				break;

			case CORRECT:
				remainingTries = 5; // 验证通过，重置剩余次数
				// The indicator shows savedPattern, assigned just before this stage, so the user
				// sees what to repeat.
				showSavedPatternIndicator();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
				mLaterBtn.setVisibility(View.INVISIBLE);
				mRestBtn.setVisibility(View.VISIBLE);
				break;

			case CONFIRMCORRECT:
				remainingTries = 5;
				mLockPatternView.setPattern(LockPatternView.DisplayMode.NORMAL);
				savePattern(pattern);
				onPatternSaved();
				mLaterBtn.setVisibility(View.INVISIBLE);
				mRestBtn.setVisibility(View.VISIBLE);
				break;

			case LESSERROR:
				remainingTries = 5;
				mLockPatternIndicator.clearIndicator();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
				// The error pattern stays on the grid for 600 ms before it is cleared for the next
				// attempt.
				mLockPatternView.clearPatternDelayed(600L);
				mLaterBtn.setVisibility(View.VISIBLE);
				mRestBtn.setVisibility(View.INVISIBLE);
				break;
			case CONFIRMERROR:
				remainingTries -= 1;
				mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
				mLockPatternView.clearPatternDelayed(600L);
				mLaterBtn.setVisibility(View.INVISIBLE);
				mRestBtn.setVisibility(View.VISIBLE);
				break;

			case CONFIRMCLEAR:
				// Gives up on the first drawing: with savedPattern dropped, the next drawing is
				// treated as a new first drawing with a full 5 tries.
				remainingTries = 5;
				savedPattern = null;
				mLockPatternIndicator.clearIndicator();
				mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
				mLockPatternView.clearPatternDelayed(600L);
				mLaterBtn.setVisibility(View.VISIBLE);
				mRestBtn.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
