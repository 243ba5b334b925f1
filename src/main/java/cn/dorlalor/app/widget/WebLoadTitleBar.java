/*
 * Centered title bar built by inflating a layout into this FrameLayout, holding back and close
 * buttons, a title text and left and right containers. After inflation the child views are looked
 * up once and cached. applyTitleTextWidth then caps the title's width so the same space is
 * reserved on both sides, and it runs again whenever a button's visibility changes. On each layout
 * pass the title is shifted sideways by translation. The cached views must exist before any setter
 * runs, and the constructor chain ensures this.
 */
package cn.dorlalor.app.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlalor.app.R;

/**
 * 标题栏，标题居中
 */
public class WebLoadTitleBar extends FrameLayout {

    public static final String TAG = WebLoadTitleBar.class.getSimpleName();

    private LinearLayout titleLeftLayout;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleText;
    private LinearLayout titleRightLayout;

    public WebLoadTitleBar(Context context) {
        this(context, null);
    }

    public WebLoadTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, so initViews runs once per instance.
     */
    public WebLoadTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: findViews needs the inflated children, and applyTitleTextWidth reads the
     * cached containers and title.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.web_load_title_bar, this);
        findViews();
        applyTitleTextWidth();
    }

    private void findViews() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
    }

    /**
     * Resolved through Context.getText, which keeps any styling in the string resource.
     */
    public void setTitle(int resid) {
        setTitle(getContext().getText(resid));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    /**
     * The width is recomputed because a button's visibility can change its container's measured
     * width.
     */
    public void setBackButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
        applyTitleTextWidth();
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButton.setVisibility(visibility);
        applyTitleTextWidth();
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCloseButtonOnClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /*
     * 设置标题的文字的宽度
     * titleLeftLayout和titleRightLayout都取最大值，而且两者都占用titleText宽度
     * 还有LinearLayout，TextView的左右margin也要计算上
     * 另外父容器的宽度就是屏幕的宽度
     */
    private void applyTitleTextWidth() {
        // 测量一下左边和右边按钮容器的宽度
        titleLeftLayout.measure(0, 0);
        // A measure spec of 0 means UNSPECIFIED with size 0, so each container reports its natural
        // content width regardless of this bar's own layout.
        titleRightLayout.measure(0, 0);

        LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();

        // Uses the display width, not this view's width, so the result assumes the bar spans the
        // whole screen.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int titleLeftLayoutWidth = titleLeftLayout.getMeasuredWidth();
        int titleRightLayoutWidth = titleRightLayout.getMeasuredWidth();
        int titleLeftMargin = tvLayoutParams.leftMargin;
        int titleRightMargin = tvLayoutParams.rightMargin;
        // The wider side is reserved twice to keep the title symmetric: screen 1080, left 144,
        // right 96 and margins 16 and 16 give 1080 - 288 - 32 = 760.
        int titleNewWidth = screenWidth - 2 * Math.max(titleLeftLayoutWidth, titleRightLayoutWidth) - titleLeftMargin - titleRightMargin;// 标题的文字最长的宽度
        Log.d(TAG, "applyTitleTextWidth>>" + "screenWidth:" + screenWidth + ",titleLeftLayoutWidth:" + titleLeftLayoutWidth
                + ",titleRightLayoutWidth:" + titleRightLayoutWidth + ",titleLeftMargin:" + titleLeftMargin + ",titleRightMargin:" + titleRightMargin
                + ",titleTextWidth:" + titleText.getWidth() + ",titleTextNewWidth:" + titleNewWidth);

        // Before the first layout getWidth() is 0, so the first call sets the width unless the
        // computed value is also 0.
        if (titleText.getWidth() != titleNewWidth) {// 减少无谓的重新设置
            tvLayoutParams.width = titleNewWidth;
            titleText.setLayoutParams(tvLayoutParams);
        }
    }

    /**
     * After the base layout, the title is offset by half the bar width it leaves over; a bar of
     * 1080 and a title of 760 shift it by 160 px, and integer division drops an odd leftover
     * pixel.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int right, int b) {
        super.onLayout(changed, l, t, right, b);
        // 将标题水平平移到整个标题栏的中间
        ViewCompat.setTranslationX(titleText, (getWidth() - titleText.getWidth()) / 2);
    }
}
