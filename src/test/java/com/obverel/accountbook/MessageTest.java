/*
 * Covers messages and help articles. A new account's home screen shows an unread dot, and the
 * message list renders two messages. Opening one loads its text and image and clears its unread
 * mark, and help articles page in from the about screen. MessageAdapter's relative time labels are
 * checked on hand-built messages. The last test covers a logged-out list, a missing action extra,
 * an unknown id and the dot once every message is read. Answers arrive asynchronously, so each
 * check waits on the view it expects to change.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obverel.accountbook.activity.AboutActivity;
import com.obverel.accountbook.activity.LoginActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.activity.MessageActivity;
import com.obverel.accountbook.activity.MessageContentActivity;
import com.obverel.accountbook.entity.Message;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.MessageAdapter;
import app.config.AppConstants;
import app.message.LoginModel;

/** Job 14: messages (unread dot, list, content with its image) and the help articles. */
public class MessageTest extends AppTest {

    @Test
    public void unreadDotMessageListContentWithImageAndHelpArticle() {
        MainActivity main = home(newEmail());
        View dot = main.findViewById(R.id.notice_dot);
        // The dot appears only after the unread state has arrived.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.image_info).performClick();
        // Tapping the message icon hides the dot at once, before the list is even shown.
        assertEquals(View.GONE, dot.getVisibility());

        MessageActivity messages = follow(main, MessageActivity.class);
        ListView list = messages.findViewById(R.id.list_view);
        waitFor(() -> items(list).getCount() == 2);
        View first = items(list).getView(0, null, list);
        // screenText gives each text on screen followed by a newline: here the time label, the
        // title and the summary of the first message.
        assertEquals("刚刚\n欢迎使用记账本\n感谢注册！记账本帮你记录每一笔收入和支出，按月统计，随时导出。\n", screenText(first));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_dot).getVisibility());
        assertEquals("绑定邮箱，保护账号安全", ((TextView) items(list).getView(1, null, list).findViewById(R.id.title_text)).getText().toString());

        first.performClick();
        MessageContentActivity content = follow(messages, MessageContentActivity.class);
        ViewGroup body = content.findViewById(R.id.linear_content);
        waitFor(() -> body.getChildCount() > 0);
        String text = screenText(body);
        assertTrue(text, text.startsWith("欢迎使用记账本\n感谢注册！") && text.contains("\n祝你记账愉快。\n"));
        // The fourth child of the content body is the message's image, filled once it has loaded.
        ImageView image = (ImageView) body.getChildAt(3);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // A row built afresh from the adapter shows the first message as read once it has been
        // opened.
        assertEquals(View.GONE, items(list).getView(0, null, list).findViewById(R.id.unread_dot).getVisibility());

        main.findViewById(R.id.rlt_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        about.findViewById(R.id.siv_ProblemItem).findViewById(R.id.rl_setting).performClick();
        MessageActivity help = follow(about, MessageActivity.class);
        ListView helpList = help.findViewById(R.id.list_view);
        // Ten help articles come first, and the footer loads the next page, which adds one more.
        waitFor(() -> items(helpList).getCount() == 10);
        footer(helpList).performClick();
        waitFor(() -> items(helpList).getCount() == 11);
        View article = items(helpList).getView(2, null, helpList);
        // The third article's row shows a relative time label ending in 前, followed by its title.
        assertTrue(screenText(article), screenText(article).contains("前\n如何导出账单？\n"));
        article.performClick();
        MessageContentActivity answer = follow(help, MessageContentActivity.class);
        ViewGroup answerBody = answer.findViewById(R.id.linear_content);
        waitFor(() -> answerBody.getChildCount() > 0);
        // An article's content ends with its text followed by its creation time.
        assertTrue(screenText(answerBody).endsWith("选择时间范围后导出为 CSV 文件，可以用表格软件打开。\n2024-03-02 10:00:00\n"));
    }

    @Test
    public void timeLabelsOfTheList() {
        long now = System.currentTimeMillis();
        long[] ages = {90_000, 3 * 3600_000L, 2 * 86400_000L, 40 * 86400_000L, 400 * 86400_000L};
        String[] labels = {"1分钟前", "3小时前", "2天前", "1个月前", "1年前", ""};
        // Creation times are written in the createtime form the adapter reads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Message> items = new ArrayList<>();
        for (long age : ages) {
            items.add(message(format.format(new Date(now - age))));
        }
        // A sixth message with an empty creation time must get the sixth, empty label.
        items.add(message(""));
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication(), items);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) adapter.getView(i, null, null).findViewById(R.id.time_text)).getText().toString());
        }
    }

    @Test
    public void loginNeededUnknownIdsAndTheDotOnceAllIsRead() {
        Intent messageList = new Intent().putExtra(AppConstants.actionKey, AppConstants.messageKey);
        // Without a login, the list sends the user to the login screen.
        MessageActivity loggedOut = open(MessageActivity.class, messageList);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // Opened without the action extra, the screen only shows a wrong-operation toast.
        open(MessageActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_operation), lastToast());

        MainActivity main = home(newEmail());
        View dot = main.findViewById(R.id.notice_dot);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // An id that matches no message ends in the no-record toast.
        open(MessageContentActivity.class, new Intent(messageList).putExtra(AppConstants.idParam, "999999"));
        waitFor(() -> main.getString(R.string.no_record).equals(lastToast()));

        ListView list = open(MessageActivity.class, messageList).findViewById(R.id.list_view);
        waitFor(() -> items(list).getCount() == 2);
        // Opens each of the two messages by its id and waits for its body, so that none is left
        // unread.
        for (int i = 0; i < 2; i++) {
            Intent read = new Intent(messageList).putExtra(AppConstants.idParam, ((Message) items(list).getItem(i)).getId());
            ViewGroup body = open(MessageContentActivity.class, read).findViewById(R.id.linear_content);
            waitFor(() -> body.getChildCount() > 0);
        }
        // Logged in again with the dot left on from before: the count "0" hides it.
        EventBus.getDefault().post(new LoginModel(login, true));
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    /**
     * Builds a message from JSON with a fixed id and title. The creation time is pasted in
     * unescaped, so it must not contain quotes.
     */
    private static Message message(String createtime) {
        return new Gson().fromJson("{\"id\":\"1\",\"title\":\"t\",\"createtime\":\"" + createtime + "\"}", Message.class);
    }
}
