/*
 * Drives CardFragmentDataService with a hand-built card. getIntentData loads the card's selected
 * command, and setApproval then checks it: when the comment or a handler is missing, it shows a
 * toast and skips the submit listener. ShadowToast reads back the latest message.
 */
package net.telvonix.approval.stackview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telvonix.approval.card.beans.CardCmd;
import net.telvonix.approval.card.beans.CardDataBean;
import net.telvonix.approval.card.beans.NextNode;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentDataServiceTest {

    /**
     * Builds a next node holding one user, not marked as checked here, whose id is the node name
     * plus "-u". checkAll is kept as the string given.
     */
    private static NextNode node(String name, String checkAll) {
        NextNode node = new NextNode();
        node.objectSht = name;
        node.checkAll = checkAll;
        UserListBean user = new UserListBean();
        user.userId = name + "-u";
        node.userlist.add(user);
        return node;
    }

    @Test
    public void submitNeedsTheRequiredCommentAndAHandlerOnEveryCheckedNode() {
        Session.register(RuntimeEnvironment.getApplication());
        CardCmd cmd = new CardCmd();
        cmd.operTyp = "00";
        // mustComment "1" makes the comment required, as the first setApproval call shows.
        cmd.mustComment = "1";
        cmd.nextNodes = new ArrayList<>(Arrays.asList(node("Dept", "true"), node("Boss", "false")));
        CardDataBean bean = new CardDataBean();
        bean.commands = Collections.singletonList(cmd);
        bean.avisoUser = new ArrayList<>();
        bean.taskDetail = new TaskDetail();
        CardFragmentDataService service = new CardFragmentDataService();
        service.getIntentData(bean, new SimpleListener());
        List<Object> submitted = new ArrayList<>();
        SimpleListener<Object> submit = new SimpleListener<Object>() {
            @Override
            public void done(Object result, Exception e) {
                submitted.add(result);
            }
        };

        // With no comment yet, the empty-comment toast appears and submit is not called.
        service.setApproval(submit);
        assertEquals("处理意见不能为空", ShadowToast.getTextOfLatestToast());

        cmd.comm = "agree";
        // Only index 1 is reported. The "Dept" node, with checkAll "true", counts as handled even
        // though its user is unchecked, while "Boss" has no checked user.
        assertEquals(Collections.singletonList(1), service.getNoSelectPos());
        service.setApproval(submit);
        // The missing-handler toast names the node, and nothing reaches the submit listener.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Boss"));
        assertTrue(submitted.isEmpty());

        // Checking Boss's only user leaves no node without a handler.
        cmd.nextNodes.get(1).userlist.get(0).check = true;
        assertTrue(service.getNoSelectPos().isEmpty());
    }

    @Test
    public void aLaterCommandOnTheSameCardDoesNotKeepAnEarlierCommandsCommentRule() {
        Session.register(RuntimeEnvironment.getApplication());
        CardCmd addSign = new CardCmd();
        addSign.operTyp = "16";
        CardCmd agree = new CardCmd();
        agree.operTyp = "00";
        agree.nextNodes = new ArrayList<>(Collections.singletonList(node("Boss", "false")));
        CardDataBean bean = new CardDataBean();
        bean.commands = Arrays.asList(addSign, agree);
        bean.avisoUser = new ArrayList<>();
        bean.taskDetail = new TaskDetail();
        CardFragmentDataService service = new CardFragmentDataService();
        // The card is loaded twice, first as it stands and then with cmdIndex set to 1, so the
        // second load must replace whatever the first one set.
        service.getIntentData(bean, new SimpleListener());
        bean.cmdIndex = 1;
        service.getIntentData(bean, new SimpleListener());

        service.setApproval(new SimpleListener<Object>());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Boss")); // not "处理意见不能为空"
    }
}
