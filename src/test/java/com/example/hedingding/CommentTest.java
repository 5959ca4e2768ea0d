/*
 * Exercises the teacher's comment form and the parents' comment lists. The form opens its class,
 * student and template pickers as screens that return a result. pick replays that round trip: it
 * starts the requested screen, lets a lambda act on it, and passes the screen's result code and
 * intent back to the form through Robolectric's receiveResult. A comment that passes the form's
 * checks goes to the server's "comments" list. The chosen child's parent then reads it, while the
 * parent of another child in the same class sees none.
 */
package com.example.hedingding;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.CommentModelAct;
import com.example.hedingding.ui.CommentStuActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.PublicChoiceActivity;
import com.example.hedingding.ui.StuCommentDetails_Ac;
import com.example.hedingding.ui.StuComment_Ac;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends AppTestBase {

    /** Logs in and taps the main screen's comment tile; returns the screen it asked for. */
    private static Intent commentTile(String mobile, boolean teacher) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, teacher);
        while (nextStarted() != null) ;
        main.findViewById(R.id.clickComment).performClick();
        return nextStarted();
    }

    /** Opens the screen a tap on the comment form asked for, lets the user act, hands its result back. */
    private interface Pick<T extends Activity> {
        void on(T screen) throws Exception;
    }

    private static <T extends Activity> void pick(CommentStuActivity form, int id, Class<T> type, Pick<T> pick) throws Exception {
        form.findViewById(id).performClick();
        // The request is kept so that the result handed back below is matched to it.
        Intent request = nextStarted();
        T screen = start(type, request);
        pick.on(screen);
        // receiveResult delivers the screen's result to the form as if the picker had finished;
        // this is how the form learns the choice.
        shadowOf(form).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Picks 一年级 一班 (grade 0) or 二年级 三班 (grade 1) on the class screen the form opens. */
    private static void pickClass(CommentStuActivity form, int grade) throws Exception {
        pick(form, R.id.classLayout, ClassSelectActivity.class, s -> {
            ExpandableListView classes = (ExpandableListView) s.findViewById(R.id.expandListView);
            // getChildView with a null convertView builds a fresh row for child 0 of group grade,
            // and clicking that row picks the class.
            classes.getExpandableListAdapter().getChildView(grade, 0, false, null, classes).performClick();
        });
    }

    /** Picks the first student on the student screen the form opens. */
    private static void pickFirstStudent(CommentStuActivity form) throws Exception {
        pick(form, R.id.studentLayout, PublicChoiceActivity.class, s -> {
            listRow((RecyclerView) s.findViewById(R.id.choiceList), 0).findViewById(R.id.selectStuLayout).performClick();
            // onRightAction confirms the selection, so the screen sets its result.
            s.onRightAction(null);
        });
    }

    @Test
    public void aTeachersCommentFromATemplateReachesOnlyThatChildsParentWhoOpensItInFull() throws Exception {
        CommentStuActivity form = start(CommentStuActivity.class, commentTile("13900000001", true));
        pickClass(form, 0);
        assertEquals("一年级 一班", text(form, R.id.select_class));
        pickFirstStudent(form);
        assertEquals("张小明", text(form, R.id.select_student));
        pick(form, R.id.templateLayout, CommentModelAct.class,
                s -> listRow((RecyclerView) s.findViewById(R.id.modelRecyclerView), 1).findViewById(R.id.modelLayout).performClick());
        assertEquals("上课认真听讲，积极回答问题。", ((EditText) form.findViewById(R.id.content)).getText().toString());
        form.onRightAction(null);
        settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The sent comment shows up in the form's list of comments already made.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.alreadyComment)).getAdapter().getItemCount());

        StuComment_Ac list = start(StuComment_Ac.class, commentTile("13800000001", false));
        RecyclerView comments = (RecyclerView) list.findViewById(R.id.commentList);
        assertEquals(1, comments.getAdapter().getItemCount());
        tap(comments, listRow(comments, 0));
        StuCommentDetails_Ac details = open(StuCommentDetails_Ac.class);
        assertEquals("上课认真听讲，积极回答问题。", text(details, R.id.commentContent));
        assertEquals("王老师", text(details, R.id.comment_detail_sender));
        assertEquals("张小明", text(details, R.id.commentStu));

        // 刘小红 is in the same class, but the comment was for 张小明 only.
        ChoiceChildActivity choice = start(ChoiceChildActivity.class, commentTile("13800000002", false));
        choice.selectStudent(0);
        assertEquals(0, ((RecyclerView) open(StuComment_Ac.class).findViewById(R.id.commentList)).getAdapter().getItemCount());
    }

    @Test
    public void aCommentNeedsAClassTextAndStudents() throws Exception {
        CommentStuActivity form = start(CommentStuActivity.class, commentTile("13900000001", true));
        // The form checks the class first, then the text, then the students, so each press below
        // meets the next missing field.
        form.onRightAction(null);
        assertEquals("获取班级信息失败", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.studentLayout).performClick();
        // The student picker refuses to open until a class is chosen.
        assertEquals("请先选择年级班级", ShadowToast.getTextOfLatestToast());
        pickClass(form, 0);
        form.onRightAction(null);
        assertEquals("请填写评价的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.content)).setText("很好");
        form.onRightAction(null);
        assertEquals("请选择要评价的学生", ShadowToast.getTextOfLatestToast());

        // 张小明 of 一年级 一班 is dropped when the teacher turns to 二年级 三班.
        pickFirstStudent(form);
        // Picking another class clears the student chosen for the old one, as the empty student
        // label shows.
        pickClass(form, 1);
        assertEquals("", text(form, R.id.select_student));
        form.onRightAction(null);
        assertEquals("请选择要评价的学生", ShadowToast.getTextOfLatestToast());
        // settle lets any request still pending finish before the server list is checked.
        settle();
        assertEquals(0, server.list("comments").size());
    }
}
