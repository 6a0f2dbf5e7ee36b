/*
 * Shows one multiple-choice quiz question inside a frame: init inflates the layout and finds its
 * views once, then setQuiz fills the scroll area with one radio option per answer item and wires
 * the four buttons. Submitting a checked option marks it right or wrong, and swaps the commit
 * button for either the to-study button or the error panel. The retry, to-study and to-start
 * buttons each reset the options and panels to the unanswered state. The to-study and to-start
 * buttons also hide the whole view and call their listener if one is set.
 */
package com.zaldevo.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

import com.zaldevo.imooc.logic.model.QuizModel;

public class CourseQuizView extends FrameLayout{
    private Context context;
    private TextView tv_quize_content;
    private ImageView iv_quiz_result;
    private RadioGroup rg_quize;
    private Button bt_quiz_commit, bt_quiz_to_study, bt_quiz_again, bt_quiz_to_start;
    private LinearLayout ll_quiz_error;
    private ScrollView scrollView;
    private int answerId = 0;
    /**
     * Both listeners are optional; the button handlers check for null before calling them.
     */
    private OnBeginListener onBeginListener;
    private OnBeginFromStartListener onBeginFromStart;

    public CourseQuizView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CourseQuizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CourseQuizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Must run before setQuiz, because setQuiz and its handlers use the views found here; the view
     * starts with the error panel and the to-study button hidden, so commit is the only visible
     * action.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_show_mooc_quiz, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_quize_content = (TextView) findViewById(R.id.tv_quize_content);
        iv_quiz_result = (ImageView) findViewById(R.id.iv_quiz_result);
        bt_quiz_commit = (Button) findViewById(R.id.bt_quiz_commit);
        bt_quiz_to_study = (Button) findViewById(R.id.bt_quiz_to_study);
        ll_quiz_error = (LinearLayout) findViewById(R.id.ll_quiz_error);
        bt_quiz_again = (Button) findViewById(R.id.bt_quiz_again);
        bt_quiz_to_start = (Button) findViewById(R.id.bt_quiz_to_start);
        ll_quiz_error.setVisibility(GONE);
        bt_quiz_to_study.setVisibility(GONE);
    }

    /**
     * Can be called again for a new question: it replaces the radio group and re-registers every
     * button listener, so the handlers always use the latest questionInfo and group. Options keep
     * the item list's order, which commit relies on to map a checked child index back to its item.
     */
    public void setQuiz(final QuizModel.DataBean.ItemQuestionBeanListBean.QuestionInfoBean questionInfo) {
        // A ScrollView holds a single child, so the old group is removed before the new one is
        // added.
        scrollView.removeAllViews();
        rg_quize = new RadioGroup(context);
        tv_quize_content.setText(questionInfo.getBody() + "");
        for (int i = 0; i < questionInfo.getItemList().size(); i++) {
            RadioButton rb = new RadioButton(context);
            rb.setText(questionInfo.getItemList().get(i).getIndex() + " " + questionInfo.getItemList().get(i).getContent());
            rg_quize.addView(rb);
        }
        scrollView.addView(rg_quize);
        bt_quiz_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no option is checked, and in that case the tap does nothing.
                int cur = rg_quize.getCheckedRadioButtonId();
                Log.e("aa", "onClick: " + cur);
                if (cur != -1) {
                    // 点提交后，选项域不能再操作
                    for (int i = 0; i < rg_quize.getChildCount(); i++) {
                        // Child i corresponds to item i. For items A, B and C where B is the
                        // answer, checking B shows the right image and the to-study button and
                        // hides commit. Checking A shows the wrong image and the error panel
                        // instead.
                        if (((RadioButton) rg_quize.getChildAt(i)).isChecked()) {
                            if (questionInfo.getItemList().get(i).isAnswer()) {
                                iv_quiz_result.setVisibility(VISIBLE);
                                iv_quiz_result.setImageResource(R.drawable.int_lab_right);
                                bt_quiz_to_study.setVisibility(VISIBLE);
                                ll_quiz_error.setVisibility(GONE);
                                bt_quiz_commit.setVisibility(GONE);
                            } else {
                                // 选择错误
                                iv_quiz_result.setVisibility(VISIBLE);
                                iv_quiz_result.setImageResource(R.drawable.int_lab_wrong);
                                bt_quiz_to_study.setVisibility(GONE);
                                ll_quiz_error.setVisibility(VISIBLE);
                                bt_quiz_commit.setVisibility(GONE);
                            }
                        }
                    }
                    // Marks every option not clickable after a submit; a reset button makes them
                    // clickable again.
                    for (int i = 0; i < rg_quize.getChildCount(); i++) {
                        rg_quize.getChildAt(i).setClickable(false);
                    }
                }
            }
        });
        // 进入学习界面
        bt_quiz_to_study.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole quiz view before notifying the listener, then restores the
                // unanswered state so the view is ready if it is shown again.
                setVisibility(GONE);
                for(int i =0;i<rg_quize.getChildCount();i++){
                    rg_quize.getChildAt(i).setClickable(true);
                }
                if (onBeginListener != null) {
                    onBeginListener.onBegin();
                }
                iv_quiz_result.setVisibility(GONE);

                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                rg_quize.clearCheck();
            }
        });
        // 重新选择答案
        bt_quiz_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two reset buttons, this keeps the view visible and calls no
                // listener, so the same question can be answered again.
                iv_quiz_result.setVisibility(GONE);

                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                // 重新选择可选
                for (int i = 0; i < rg_quize.getChildCount(); i++) {
                    rg_quize.getChildAt(i).setClickable(true);
                }
                rg_quize.clearCheck();
            }
        });
        // 跳转至开始学习
        bt_quiz_to_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the to-study button, but it notifies the start listener instead.
                setVisibility(GONE);
                for(int i =0;i<rg_quize.getChildCount();i++){
                    rg_quize.getChildAt(i).setClickable(true);
                }
                if (onBeginFromStart != null) {
                    onBeginFromStart.onToStart();
                }
                iv_quiz_result.setVisibility(GONE);

                bt_quiz_to_study.setVisibility(GONE);
                ll_quiz_error.setVisibility(GONE);
                bt_quiz_commit.setVisibility(VISIBLE);
                rg_quize.clearCheck();
            }
        });
    }

    // 进入学习
    public interface OnBeginListener {
        /**
         * Called when the to-study button is tapped, which is only shown after a correct answer.
         */
        void onBegin();
    }

    public OnBeginListener getOnBeginListener() {
        return onBeginListener;
    }

    /**
     * Replaces any earlier listener; passing null stops the notification.
     */
    public void setOnBeginListener(OnBeginListener onBeginListener) {
        this.onBeginListener = onBeginListener;
    }

    // 跳转至开始学习
    public interface OnBeginFromStartListener {
        /**
         * Called when the to-start button is tapped.
         */
        void onToStart();
    }

    public OnBeginFromStartListener getOnBeginFromStart() {
        return onBeginFromStart;
    }

    /**
     * Replaces any earlier listener; passing null stops the notification.
     */
    public void setOnBeginFromStart(OnBeginFromStartListener onBeginFromStart) {
        this.onBeginFromStart = onBeginFromStart;
    }
}
