/*
 * Checks that a request made with an ended session recovers. After the server ends the phone's
 * sessions, opening the message center from the person screen must log in again, which replaces
 * the stored session id. It must then resend the message request, so the one posted message gets
 * listed.
 */
package com.zallabex.yxbd.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ListView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.MessageCenterActivity;
import com.zallabex.yxbd.activity.PersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FormActivityTest extends AppTestBase {

    @Test
    public void anEndedSessionLogsInAgainAndSendsTheRequestAgain() {
        String phone = logIn();
        server.postMessage(phone, "您的资料已审核");
        // Posting before ending the sessions keeps the message on the server while making the
        // saved sid stale.
        server.endSessions(phone);
        String endedSid = BaseActivity.mSid;

        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.mess).performClick();
        MessageCenterActivity messages = opened(MessageCenterActivity.class);
        settle();

        assertNotEquals(endedSid, BaseActivity.mSid);
        ListView list = messages.findViewById(R.id.message);
        // Footer views are subtracted so only message rows count; one row means the resent request
        // succeeded.
        assertEquals(1, list.getCount() - list.getFooterViewsCount());
    }
}
