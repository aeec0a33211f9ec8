package com.bradelor.moduleperson.activity.systemmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void listsTheSystemMessagesAndOpensThemWhereTheyPoint() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        HttpTestSupport.register(server, "sys@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("sys@example.com");
        // Posted second to last, so it is the older message and lands in row 1.
        server.postSystemMessage("sys@example.com", "Ticket answered", "See your ticket", SupportCenterActivity.GO_URI_TICKET, "1");
        // Has no goUri or company, so it is a plain message, and as the newest it lands in row 0.
        server.postSystemMessage("sys@example.com", "Maintenance", "The service pauses tonight");

        SystemMessageActivity messages = PersonTests.open(PersonTests.meRow(home, KeyType.TypeSystemMessage, SystemMessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.system_message_rv);
        // Messages load after the screen opens, so rows are read only once both have arrived.
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Newest first: a plain message opens its detail.
        PersonTests.click(PersonTests.row(list, 0));
        SystemMessageDetailActivity detail = PersonTests.open(shadowOf(messages).getNextStartedActivity());
        // The detail shows the message body, not its title.
        assertEquals("The service pauses tonight", ((TextView) detail.findViewById(R.id.message_content_tv)).getText().toString());

        // A message of the help desk opens the support centre of its company.
        PersonTests.click(PersonTests.row(list, 1));
        Intent support = shadowOf(messages).getNextStartedActivity();
        assertEquals(SupportCenterActivity.class.getName(), support.getComponent().getClassName());
        // The extras pass the message's goUri and company id on unchanged, so the support centre
        // can go to the ticket view of company "1".
        assertEquals(SupportCenterActivity.GO_URI_TICKET, support.getStringExtra(SupportCenterActivity.EXTRA_GO_URI));
        assertEquals("1", support.getStringExtra(SupportCenterActivity.EXTRA_COMPANY_ID));
    }
}
