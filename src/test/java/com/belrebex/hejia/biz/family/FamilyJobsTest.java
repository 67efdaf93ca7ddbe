/*
 * Drives the family screens under Robolectric against the StubServer that TestBackend starts: the
 * family tab, the family chooser, adding and editing members, the family settings screen, member
 * details and opening the family net. Each test checks its result on screen and also reads the
 * family back from the server through FamilyApi. Most tests begin with openFamily, which logs ME
 * in and opens a net with MOM, so a two-member family is current. addDad then grows that family to
 * three. Screens fill from asynchronous server replies, so tests poll with waitFor, which idles
 * the main looper between checks, instead of asserting straight after a click.
 */
package com.belrebex.hejia.biz.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.protocol.callrecordstruct.AddCallRecord;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The family jobs, each through its screen against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class FamilyJobsTest {
    /**
     * ME is always the logged-in owner. MOM joins through the net in openFamily. DAD is added only
     * by tests that need a third member, and he is never put on the net.
     */
    static final String ME = "13700000201";
    static final String MOM = "13700000202";
    static final String DAD = "13700000203";

    /**
     * Before each test the rule clears the preference cache, logs out and starts a server on a
     * free port, so every test starts with nobody logged in.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Holds the family tab as MainActivity's tab host does. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app theme is set before super.onCreate so that it is already in effect when the
            // activity builds its window and the fragment's views inflate.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Logs ME in, opens the family net with MOM, then lets FamilyManager pick the user's first
     * family as it does after login.
     */
    FamilyDetailVO openFamily() {
        backend.login(ME);
        List<StringBuffer> mobiles = new ArrayList<>();
        mobiles.add(new StringBuffer(MOM));
        // blockingAwait makes sure the family exists on the server before refreshCurrentFamily
        // asks for it. The refresh answers asynchronously, which is why the result is polled until
        // getCurrentFamily is non-null.
        FamilyApi.getInstance().openVirtualMember(ME, 1, mobiles).blockingAwait();
        FamilyManager.getInstance().refreshCurrentFamily();
        waitFor("current family", () -> FamilyManager.getInstance().getCurrentFamily() != null);
        return FamilyManager.getInstance().getCurrentFamily();
    }

    /**
     * A linear search by number that returns null when no member matches. Tests use the null both
     * to assert that a member is absent and as a polling condition. Calling equals on the argument
     * means a member with no mobile is simply skipped.
     */
    static FamilyMemberVO member(FamilyDetailVO family, String mobile) {
        for (FamilyMemberVO m : family.getMemberVOList()) {
            if (mobile.equals(m.getMobile())) {
                return m;
            }
        }
        return null;
    }

    static FamilyDetailVO serverFamily(long familyId) {
        // Asks the server directly and bypasses FamilyManager's cached current family, so
        // assertions see what the server actually stored.
        return FamilyApi.getInstance().getFamilyDetail(familyId).blockingFirst();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        // Callers therefore first wait for the holder of the last row they need, or this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static EditText findEditText(View view) {
        // A depth-first walk that returns the first EditText in child order, or null if there is
        // none. It is used to reach the rename dialog's text field starting from the dialog's
        // decor view.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds DAD to the family on the server and waits until the current family has him. */
    static FamilyMemberVO addDad(FamilyDetailVO family) {
        FamilyMemberVO dad = new FamilyMemberVO();
        dad.setMobile(DAD);
        dad.setNick("爸爸");
        FamilyApi.getInstance().addFamilyMember(family.getFamilyId(), dad).blockingAwait();
        FamilyManager.getInstance().refreshCurrentFamily();
        // The count of 3 assumes the family holds exactly ME and MOM beforehand, as openFamily
        // leaves it; from any other size this wait times out. The add happens on the server first,
        // and the refresh then pulls it into the current family.
        waitFor("three members", () -> FamilyManager.getInstance().getCurrentFamily().getMemberVOList().size() == 3);
        return member(FamilyManager.getInstance().getCurrentFamily(), DAD);
    }

    static void confirmLatestDialog() {
        // Idling the looper first lets a dialog that a click posted actually show, so that
        // getLatestDialog returns it before its confirm button is clicked.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.confirm_btn).performClick();
    }

    /** The family tab lists the current family, self first, and counts members off the net. */
    @Test
    public void familyTabListsMembers() {
        // The family is ME, MOM and DAD. ME and MOM are on the net, and DAD was added without
        // joining.
        addDad(openFamily());

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FamilyFragment fragment = new FamilyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;
        // Five items are the header, three member rows and the footer. The wait also requires row
        // 4 to be laid out, because the footer is read below.
        waitFor("header, 3 members, footer", () -> list.getAdapter().getItemCount() == 5
                && list.findViewHolderForAdapterPosition(4) != null);

        String name = FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getName();
        assertEquals(name, text(row(list, 0), R.id.home_tv));
        assertEquals(ME, text(row(list, 1), R.id.nick_tv));
        // Row 1 is the user's own row, tagged 自己 (self).
        assertEquals("自己", text(row(list, 1), R.id.tag_tv));
        // Three members with two on the net leave one outside it, so the footer reads 还有1位家人未加入亲情网
        // (one more family member has not joined the family net). Its help-join button is expected
        // to be enabled.
        assertEquals("还有1位家人未加入亲情网", text(row(list, 4), R.id.left_member_tv));
        assertTrue(row(list, 4).findViewById(R.id.help_join_tv).isEnabled());
    }

    /** Choosing a family in the list makes it current and closes the screen. */
    @Test
    public void chooseFamilyMakesItCurrent() {
        FamilyDetailVO family = openFamily();
        // Clearing the current family means only the chooser can set it again, so the final
        // assertion shows the click did the work.
        FamilyManager.getInstance().clearCurrentFamily();

        ChooseFamilyActivity activity = Robolectric.buildActivity(ChooseFamilyActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        waitFor("family row", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        // The row names ME as owner and counts 2 members: ME and MOM from openFamily.
        assertEquals("户主：" + ME + "，共2位成员", text(row(list, 0), R.id.desc_tv));

        row(list, 0).performClick();
        // Selecting a family does not finish the screen at once, so the test polls isFinishing
        // before checking FamilyManager.
        waitFor("screen closed", activity::isFinishing);
        assertEquals(family.getFamilyId(), FamilyManager.getInstance().getCurrentFamilyId());
    }

    /** Adding a member by number, nick and relation puts it into the family on the server. */
    @Test
    public void addMemberAddsToFamily() {
        FamilyDetailVO family = openFamily();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class);
        intent.putExtra("familyId", family.getFamilyId());
        intent.putExtra("mode", 1);
        // This intent carries familyId and mode 1 but no member, unlike the edit test below.
        AddMemberActivity activity = Robolectric.buildActivity(AddMemberActivity.class, intent).setup().get();
        // The relation tiles load asynchronously. The test waits for at least one tile before it
        // picks the first one and remembers its name.
        waitFor("relation tiles", () -> activity.relationLayout.getChildCount() > 0);

        View firstRelation = activity.relationLayout.getChildAt(0);
        String relationName = text(firstRelation, R.id.name_tv);
        firstRelation.performClick();
        activity.phoneEt.setText(DAD);
        activity.nickEt.setText("爸爸");
        // The add button is expected to be enabled only once a relation, a number and a nick are
        // all filled in.
        assertTrue(activity.addTv.isEnabled());
        activity.addTv.performClick();

        waitFor("member on the server", () -> member(serverFamily(family.getFamilyId()), DAD) != null);
        FamilyMemberVO dad = member(serverFamily(family.getFamilyId()), DAD);
        assertEquals("爸爸", dad.getNick());
        // The stored relationType, mapped back through getRelationName, must give the name of the
        // tile that was clicked.
        assertEquals(relationName, FamilyManager.getInstance().getRelationName(dad.getRelationType()));
    }

    /** Editing a member's nick saves it and closes the screen. */
    @Test
    public void editMemberSavesNick() {
        FamilyDetailVO family = openFamily();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class);
        intent.putExtra("familyId", family.getFamilyId());
        intent.putExtra("familyMemberVO", member(family, MOM));
        intent.putExtra("mode", 2);
        // This intent passes MOM's member object and mode 2, so the form opens on an existing
        // member.
        AddMemberActivity activity = Robolectric.buildActivity(AddMemberActivity.class, intent).setup().get();
        // In this mode the test expects the phone row to be hidden, so only the nick can change.
        assertEquals(View.GONE, activity.phoneLayout.getVisibility());

        activity.nickEt.setText("老妈");
        // rightTv saves the edit. The test then waits for the screen to close before it reads the
        // nick back from the server.
        activity.rightTv.performClick();

        waitFor("screen closed", activity::isFinishing);
        assertEquals("老妈", member(serverFamily(family.getFamilyId()), MOM).getNick());
    }

    /** The owner renames the family from the settings screen. */
    @Test
    public void renameFamilyFromSettings() {
        FamilyDetailVO family = openFamily();
        // No extras are passed, so the test relies on the screen showing the current family that
        // openFamily set.
        EditFamilyActivity activity = Robolectric.buildActivity(EditFamilyActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.memberLayout.getVisibility());
        // There are two member rows, one for ME and one for MOM.
        assertEquals(2, activity.memberLayout.getChildCount());

        activity.editNameTv.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = findEditText(dialog.getWindow().getDecorView());
        // onCheckIsTextEditor confirms that the field found by the tree walk really accepts typed
        // input.
        assertTrue("the name field takes typed text", name.onCheckIsTextEditor());
        name.setText("新的家");
        dialog.getWindow().getDecorView().findViewById(R.id.confirm_btn).performClick();

        // The test polls the server first and then the screen's name label, because both are
        // updated asynchronously after the confirm click.
        waitFor("renamed on the server", () -> "新的家".equals(serverFamily(family.getFamilyId()).getFamilyVO().getName()));
        waitFor("renamed on screen", () -> "新的家".equals(activity.nameTv.getText().toString()));
    }

    /** A member's page lists the calls made to that member, grouped by day. */
    @Test
    public void memberDetailShowsCallRecords() {
        FamilyDetailVO family = openFamily();
        FamilyMemberVO mom = member(family, MOM);
        AddCallRecord record = new AddCallRecord();
        record.setCallUid(mom.getUid());
        record.setFamilyNet(1);
        // Two identical records for MOM are added on the same day. They should form one day group
        // that holds two call rows.
        FamilyApi.getInstance().addCallRecord2(family.getFamilyId(), record).blockingAwait();
        FamilyApi.getInstance().addCallRecord2(family.getFamilyId(), record).blockingAwait();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class);
        intent.putExtra("familyMemberVO", mom);
        MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.recyclerView;
        // The two adapter items are the member header (phone and record title) and a single day
        // group. The wait also needs that group's data_layout to contain both calls.
        waitFor("one day of calls", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null
                && ((ViewGroup) row(list, 1).findViewById(R.id.data_layout)).getChildCount() == 2);

        assertEquals(MOM, text(row(list, 0), R.id.phone_tv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.record_title_tv).getVisibility());
        ViewGroup calls = row(list, 1).findViewById(R.id.data_layout);
        // A record whose familyNet is set to 1 is expected to show as 亲情网通话（免费） (a free family-net
        // call).
        assertTrue(((TextView) calls.getChildAt(0)).getText().toString().endsWith("亲情网通话（免费）"));
    }

    /** Reminding a member who has not signed in yet sends an invitation. */
    @Test
    public void remindSendsInvitation() {
        addDad(openFamily());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FamilyFragment fragment = new FamilyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;
        waitFor("member rows", () -> list.getAdapter().getItemCount() == 5
                && list.findViewHolderForAdapterPosition(3) != null);
        // Rows 2 and 3 hold MOM and DAD, after the header and ME's own row. Their order is not
        // assumed, so the row whose nick reads 爸爸 (dad) is taken as DAD's.
        int dadRow = "爸爸".equals(text(row(list, 2), R.id.nick_tv)) ? 2 : 3;
        View remind = row(list, dadRow).findViewById(R.id.remind_tv);
        assertEquals(View.VISIBLE, remind.getVisibility());

        remind.performClick();
        // The invitation shows as the toast 已发送邀请 (invitation sent). That toast is polled because
        // the send goes through the server.
        waitFor("invitation toast", () -> "已发送邀请".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The owner deletes a member from the settings screen. */
    @Test
    public void ownerDeletesMember() {
        FamilyDetailVO family = openFamily();
        addDad(family);
        EditFamilyActivity activity = Robolectric.buildActivity(EditFamilyActivity.class).setup().get();
        View dadRow = null;
        for (int i = 0; i < activity.memberLayout.getChildCount(); i++) {
            // The loop keeps the last row whose nick is 爸爸. If no row matches, dadRow stays null
            // and the click below fails the test with a NullPointerException.
            if ("爸爸".equals(text(activity.memberLayout.getChildAt(i), R.id.nick_tv))) {
                dadRow = activity.memberLayout.getChildAt(i);
            }
        }
        dadRow.findViewById(R.id.delete_tv).performClick();
        // Deleting a member asks for confirmation in a dialog, and the delete request starts only
        // after it is confirmed.
        confirmLatestDialog();

        waitFor("member gone on the server", () -> member(serverFamily(family.getFamilyId()), DAD) == null);
        // The row count drops back to 2 once the screen reloads without DAD.
        waitFor("row gone", () -> activity.memberLayout.getChildCount() == 2);
    }

    /** The owner takes a member off the family net; the member stays in the family. */
    @Test
    public void ownerTakesMemberOffNet() {
        FamilyDetailVO family = openFamily();
        EditFamilyActivity activity = Robolectric.buildActivity(EditFamilyActivity.class).setup().get();
        View quit = null;
        for (int i = 0; i < activity.memberLayout.getChildCount(); i++) {
            View q = activity.memberLayout.getChildAt(i).findViewById(R.id.quit_tv);
            // The loop keeps the last row whose quit button is visible. The test relies on that
            // row being MOM's, since the wait below checks MOM.
            quit = q.getVisibility() == View.VISIBLE ? q : quit;
        }
        quit.performClick();
        confirmLatestDialog();

        waitFor("off the net, still in the family", () -> {
            FamilyMemberVO mom = member(serverFamily(family.getFamilyId()), MOM);
            // MOM must still be a member, but isJoinNet must now be false.
            return mom != null && !mom.isJoinNet();
        });
    }

    /** Opening the family net with a member's number sends the request and shows the tip. */
    @Test
    public void openNetSubmitsNumbers() {
        // Only a login happens here and no family is opened, so the open-net screen starts for a
        // user with no family.
        backend.login(ME);
        OpenNetActivity activity = Robolectric.buildActivity(OpenNetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenNetActivity.class).putExtra("netType", 1)).setup().get();
        assertTrue(activity.ownerTv.getText().toString().startsWith("户主（我）："));
        // The submit button stays disabled until a member number is typed into the first member
        // row.
        assertFalse(activity.addNetTv.isEnabled());

        ((EditText) activity.memberLayout.getChildAt(0).findViewById(R.id.phone_et)).setText(MOM);
        assertTrue(activity.addNetTv.isEnabled());
        activity.addNetTv.performClick();

        waitFor("tip dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // While the tip is showing, the server already holds exactly one family for the user,
        // created by this request.
        assertEquals(1, FamilyApi.getInstance().getUserFamilies().blockingFirst().size());
        confirmLatestDialog();
        // Confirming the tip is what closes the screen.
        assertTrue(activity.isFinishing());
    }

    /** A change to the family on the server is pushed and refreshes the current family. */
    @Test
    public void pushedChangeRefreshesTheCurrentFamily() {
        FamilyDetailVO family = openFamily();
        FamilyMemberVO dad = new FamilyMemberVO();
        dad.setMobile(DAD);
        // Unlike addDad, this makes no refreshCurrentFamily call. The current family can only
        // learn about DAD through the server's push.
        FamilyApi.getInstance().addFamilyMember(family.getFamilyId(), dad).blockingAwait();
        waitFor("pushed member", () -> member(FamilyManager.getInstance().getCurrentFamily(), DAD) != null);
    }
}
