/*
 * Robolectric tests of CourseQuizView and ChooseDialog inside a plain Activity. gradesTheChoice
 * walks one question through several states: committing with nothing chosen, a wrong answer, a
 * retry, a right answer, and the button that goes on to study. The begun counter records how often
 * a listener fired.
 */
package com.zaldevo.uikit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.zaldevo.imooc.ChooseDialog;
import com.zaldevo.imooc.logic.model.QuizModel.DataBean.ItemQuestionBeanListBean.QuestionInfoBean;
import com.zaldevo.imooc.logic.model.QuizModel.DataBean.ItemQuestionBeanListBean.QuestionInfoBean.ItemListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.zaldevo.mooc.R;

@RunWith(RobolectricTestRunner.class)
public class CourseQuizViewTest {
    /**
     * JUnit makes a new instance for each test, so the activity, the view and the counter start
     * fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CourseQuizView quiz = new CourseQuizView(activity);
    /**
     * A one-element array, so the lambda and the anonymous listener can increment it even though
     * the field itself is final.
     */
    private final int[] begun = new int[1];

    private View view(int id) {
        return quiz.findViewById(id);
    }

    /**
     * Expects the RadioGroup to be the ScrollView's first child, with options in list order;
     * option is a zero-based index, so 2 picks the third item (marked false) and 1 picks the
     * second (marked true). Commit is clicked right after the pick.
     */
    private void choose(int option) {
        ((RadioGroup) ((ScrollView) view(R.id.scrollView)).getChildAt(0)).getChildAt(option).performClick();
        view(R.id.bt_quiz_commit).performClick();
    }

    @Test
    public void gradesTheChoice() {
        quiz.setQuiz(new QuestionInfoBean("细胞的控制中心是？", Arrays.asList(new ItemListBean("A", "细胞膜", false),
                new ItemListBean("B", "细胞核", true), new ItemListBean("C", "细胞质", false))));
        quiz.setOnBeginListener(() -> begun[0]++);

        // Committing with no choice must leave the result mark hidden and the commit button still
        // showing.
        view(R.id.bt_quiz_commit).performClick();
        assertEquals(View.GONE, view(R.id.iv_quiz_result).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bt_quiz_commit).getVisibility());

        choose(2);
        ImageView mark = (ImageView) view(R.id.iv_quiz_result);
        assertEquals(R.drawable.int_lab_wrong, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.ll_quiz_error).getVisibility());
        // The retry button must clear both the error layout and the mark so that another answer
        // can be given.
        view(R.id.bt_quiz_again).performClick();
        assertEquals(View.GONE, view(R.id.ll_quiz_error).getVisibility());
        assertEquals(View.GONE, mark.getVisibility());

        choose(1);
        assertEquals(R.drawable.int_lab_right, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view(R.id.ll_quiz_error).getVisibility());
        // This button must call the begin listener exactly once and hide the whole quiz view.
        view(R.id.bt_quiz_to_study).performClick();
        assertEquals(1, begun[0]);
        assertEquals(View.GONE, quiz.getVisibility());
    }

    @Test
    public void chooseDialogButtonCallsSure() {
        // The dialog is never shown here, yet the test takes it from ShadowDialog, so it relies on
        // the constructor showing it. Only sure() changes the counter, which shows which button's
        // callback ran.
        new ChooseDialog(activity, "下载需要流量，继续吗？", "继续", null, new ChooseDialog.ChooseListener() {
            public void sure() {
                begun[0]++;
            }

            public void cancle() {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_choose_dialog_sure).performClick();
        assertEquals(1, begun[0]);
    }
}
