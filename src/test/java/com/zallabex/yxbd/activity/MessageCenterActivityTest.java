/*
 * Checks the message centre opened from the profile tab. Eleven messages give an unread badge of
 * 11 and load ten at a time, newest first, and the badge hides when the tab resumes after they
 * were seen. With no messages only the empty text shows.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MessageCenterActivityTest extends AppTestBase {

    @Test
    public void showsTheMessagesTenAtATimeAndClearsTheBadge() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        for (int i = 1; i <= 11; i++) {
            server.postMessage(phone, "您的借款申请第" + i + "步已审核");
        }
        ActivityController<PersonActivity> tab = profileTab();
        PersonActivity person = tab.get();
        // The messages are posted before this login, so the unread count the tab shows covers all
        // eleven.
        logInOnTab(person, phone);
        TextView badge = (TextView) person.findViewById(R.id.unread_news_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("11", badge.getText().toString());

        MessageCenterActivity messages = open(person, R.id.mess, MessageCenterActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.message);
        // One extra adapter row is the load-more row, so ten messages show before it is tapped.
        assertEquals(10, list.getAdapter().getCount() - 1);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("您的借款申请第11步已审核", text(first, R.id.message_content));
        list.getAdapter().getView(10, null, list).performClick();
        settle();
        assertEquals(11, list.getAdapter().getCount() - 1);

        messages.finish();
        // Pausing and resuming the tab makes it read the count again, and having opened the
        // messages leaves none unread.
        tab.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void showsTheEmptyTextWithoutMessages() {
        logIn();
        MessageCenterActivity messages = open(profileTab().get(), R.id.mess, MessageCenterActivity.class);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.message).getVisibility());
    }
}
