/*
 * Checks the worker hub. Each of its nine rows starts its own screen. The internet-identity row,
 * row 7, counts accounts done out of three: it goes from "0/3" to "1/3" once a QQ account is saved
 * through the network-info screen.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.profile.ProfileAlterNetworkQQ;

import org.junit.Test;

public class PersonData_WorkerTest extends AppTestBase {

    @Test
    public void everyRowOpensItsScreen() {
        logIn();
        PersonData_Worker worker = workerHub();
        Class<?>[] screens = {PersonData_Identify.class, PersonData_WorkInfo.class, PersonData_AddressInfo.class,
                PersonData_IncomeProve.class, PersonData_CreditReport.class, PersonData_PhoneInfo.class,
                PersonData_Contact.class, NetworkInfo.class, PersonData_More.class};
        for (int i = 0; i < screens.length; i++) {
            tapRow(worker, i);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void internetIdentityRowCountsDoneOverThree() {
        logIn();
        PersonData_Worker worker = workerHub();
        assertEquals("0/3", rowStatus(worker, 7));
        NetworkInfo network = openRow(worker, 7, NetworkInfo.class);
        ((android.view.View) network.findViewById(R.id.qq_status).getParent()).performClick();
        ProfileAlterNetworkQQ qq = opened(ProfileAlterNetworkQQ.class);
        ((EditText) qq.findViewById(R.id.qq_account)).setText("123456789");
        qq.findViewById(R.id.commit_qq).performClick();
        settle();
        handBack(qq, network);
        assertEquals("已提交", text(network, R.id.qq_status));
        network.onBackPressed();
        // The network screen's result is handed back to the hub before the hub's count is read
        // again.
        handBack(network, worker);
        assertEquals("1/3", rowStatus(worker, 7));
    }
}
