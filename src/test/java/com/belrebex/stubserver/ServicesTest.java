package com.belrebex.stubserver;

import com.belrebex.component.aace.ConnectionManager;
import com.belrebex.component.aace.d.c_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.aace.wrapper.MutableBoolean;
import com.belrebex.component.protocol.familycenter.FamilyCenterClient;
import com.belrebex.component.protocol.familycenter.FamilyCenterImpl;
import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;
import com.belrebex.component.protocol.familystruct.FamilyStructEnum;
import com.belrebex.component.protocol.imlogin.GuardDevice;
import com.belrebex.component.protocol.imlogin.IMLoginClient;
import com.belrebex.component.protocol.imlogin.LoginStruct;
import com.belrebex.component.protocol.msgcenter.MsgCenterClient;
import com.belrebex.component.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.component.protocol.msgstruct.SysMessage;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.protocol.openhjconf.ErrorMsg;
import com.belrebex.component.protocol.openhjconf.OpenHjConfClient;
import com.belrebex.component.protocol.virtualcenter.NewVirtualMember;
import com.belrebex.component.protocol.virtualcenter.VirtualCenterClient;
import com.belrebex.component.protocol.worknumserver.WorkNumber;
import com.belrebex.component.protocol.worknumserver.WorkNumberServerClient;
import com.belrebex.component.aace.model.SndPkgNode;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;
import com.belrebex.component.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.component.protocol.letterhomesrv.LetterHomeSrvClient;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumClient;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumCreate;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumDetail;
import com.belrebex.component.protocol.photoalbum.PhotoInfo;
import com.belrebex.component.protocol.photoalbum.PhotoProperty;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.protocol.schedulesharesrv.MemberUser;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareDetail;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareInfo;
import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.utils.UrlConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The services the main screen loads at start, through the app's transport and clients: each
 * test logs the shared channel in as a new user first.
 */
public class ServicesTest {
    private static StubServer server;
    private static final AtomicInteger phones = new AtomicInteger(2000);

    @BeforeClass
    public static void start() throws Exception {
        ConnectionManager.getInstance().disconnect();
        Properties settings = new Properties();
        settings.setProperty("CONF.recommend_conf", "[{\"familyNetType\":5,\"url\":\"http://localhost:8080/r\"}]");
        settings.setProperty("HTTP_PORT", "0");
        server = new StubServer("127.0.0.1", 0, settings);
        server.start();
        UrlConstants.RPC_HOST = "127.0.0.1";
        UrlConstants.RPC_PORT = String.valueOf(server.getPort());
        UrlConstants.FULL_BASE_URL = server.getHttpBase();
    }

    @AfterClass
    public static void stop() {
        ConnectionManager.getInstance().disconnect();
        server.stop();
    }

    private static String newPhone() {
        return "1370000" + phones.incrementAndGet();
    }

    private static GuardDevice device() {
        GuardDevice d = new GuardDevice();
        d.setImei("imei-s");
        d.setModel("test_phone");
        return d;
    }

    private static String code(String phone) {
        return TestBackend.lastCode(server, phone);
    }

    /** Logs the app's channel in as a new user; returns its LoginStruct. */
    private static LoginStruct login(String phone) {
        assertEquals(0, IMLoginClient.get().getCheckCode(phone, 0, "1.1.0", new e(), new e(), 10000, false));
        LoginStruct info = new LoginStruct();
        assertEquals(0, IMLoginClient.get().checkcodeLogin(phone, code(phone), "1.1.0", device(), info, new e(), 10000, false));
        return info;
    }

    /** Logs a second app in on its own socket. */
    private static RawClient loginRaw(String phone) throws Exception {
        RawClient c = new RawClient(server.getPort());
        assertEquals(0, IMLoginClient.__unpackGetCheckCode(c.call("IMLogin", "getCheckCode",
                IMLoginClient.__packGetCheckCode(phone, 0, "1.1.0")), new e(), new e()));
        assertEquals(0, IMLoginClient.__unpackCheckcodeLogin(c.call("IMLogin", "checkcodeLogin",
                IMLoginClient.__packCheckcodeLogin(phone, code(phone), "1.1.0", device())), new LoginStruct(), new e()));
        return c;
    }

    @Test
    public void familyIsMadeByOpeningTheNetAndMembersArePushedAndTold() throws Exception {
        String member = newPhone();
        try (RawClient other = loginRaw(member)) {
            String phone = newPhone();
            login(phone);
            c_2 type = new c_2();
            assertEquals(0, VirtualCenterClient.get().getMobileType(phone, type));
            assertEquals(FamilyStructEnum.FMVT_NULL, type.a());

            // Opening the net makes a family with this user as its main member.
            assertEquals(0, VirtualCenterClient.get().openVirtual(phone, 0, new ArrayList<NewVirtualMember>(), new e()));
            assertEquals(0, VirtualCenterClient.get().getMobileType(phone, type));
            assertEquals(FamilyStructEnum.FMVT_MAIN, type.a());
            TreeMap<Long, FamilyCo> families = new TreeMap<>();
            assertEquals(0, FamilyCenterClient.get().getUserFamilyCo(phone, families));
            assertEquals(1, families.size());
            long familyId = families.firstKey();

            // Adding a member pushes notifyModify to the app and tells the member.
            CountDownLatch modified = new CountDownLatch(1);
            long[] pushedId = {0};
            new FamilyCenterImpl() {
                @Override
                public void notifyModify(long id) {
                    pushedId[0] = id;
                    modified.countDown();
                }
            };
            e memberId = new e();
            assertEquals(0, FamilyCenterClient.get().addMember(familyId, member, 1, "爸爸", memberId));
            assertTrue(modified.await(5, TimeUnit.SECONDS));
            assertEquals(familyId, pushedId[0]);
            assertEquals(FamilyStructEnum.FCRE_MEMBER_EXIST,
                    FamilyCenterClient.get().addMember(familyId, member, 1, "爸爸", new e()));

            FamilyCo co = new FamilyCo();
            ArrayList<FamilyMemberCo> members = new ArrayList<>();
            assertEquals(0, FamilyCenterClient.get().getFamilyCo(familyId, co, members));
            assertEquals(2, members.size());
            assertEquals(memberId.a(), members.get(1).getUid());
            assertEquals("爸爸", members.get(1).getNick());

            // The member's app gets the change, then the message telling it.
            assertNotNull(other.nextPush("FamilyCenter", "notifyModify"));
            assertNotNull(other.nextPush("MsgCenter", "notifyMsg"));

            // The member cannot remove the main member; the main member can remove the member.
            assertEquals(FamilyStructEnum.FCRE_NO_AUTH, FamilyCenterClient.__unpackDelMember(other.call("FamilyCenter",
                    "delMember", FamilyCenterClient.__packDelMember(familyId, members.get(0).getUid()))));
            assertEquals(0, FamilyCenterClient.get().delMember(familyId, memberId.a()));
            assertNotNull(other.nextPush("FamilyCenter", "notifyRemove"));
        }
    }

    @Test
    public void messagesWaitOfflineUntilFetched() throws Exception {
        String phone = newPhone();
        String member = newPhone();
        // The member has not logged in yet: the message waits.
        login(phone);
        assertEquals(0, VirtualCenterClient.get().openVirtual(phone, 0, new ArrayList<NewVirtualMember>(), new e()));
        TreeMap<Long, FamilyCo> families = new TreeMap<>();
        assertEquals(0, FamilyCenterClient.get().getUserFamilyCo(phone, families));
        assertEquals(0, FamilyCenterClient.get().addMember(families.firstKey(), member, 0, "", new e()));

        login(member);
        ArrayList<OfflineMsgRecord> records = new ArrayList<>();
        MutableBoolean more = new MutableBoolean();
        assertEquals(0, MsgCenterClient.get().getOfflineMessage(0, 50, records, more));
        assertEquals(1, records.size());
        // The flag is what the app reads as "last page" (MainActivity pages on while it is false).
        assertTrue(more.get());
        assertEquals(1, records.get(0).getMsgType());
        SysMessage msg = new SysMessage();
        assertTrue(PackUtils.unpack(records.get(0).getMessage(), msg));
        assertTrue(new String(msg.getMessage(), StandardCharsets.UTF_8).contains("家庭"));
        assertEquals(0, MsgCenterClient.get().finishGetOfflineMsg());
        records.clear();
        assertEquals(0, MsgCenterClient.get().getOfflineMessage(0, 50, records, more));
        assertEquals(0, records.size());
    }

    /** Logs in a new user with a family; returns the family id. */
    private static long userWithFamily(String phone) {
        login(phone);
        assertEquals(0, VirtualCenterClient.get().openVirtual(phone, 0, new ArrayList<NewVirtualMember>(), new e()));
        TreeMap<Long, FamilyCo> families = new TreeMap<>();
        assertEquals(0, FamilyCenterClient.get().getUserFamilyCo(phone, families));
        return families.firstKey();
    }

    @Test
    public void schedulesShowOnTheirDays() {
        long familyId = userWithFamily(newPhone());
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.MARCH, 14, 9, 0, 0);
        ScheduleShareDetail detail = new ScheduleShareDetail();
        detail.setContent("体检");
        detail.setBeginTime(day.getTimeInMillis());
        detail.setEndTime(day.getTimeInMillis() + 3600 * 1000);
        detail.setFromsource(1);
        detail.setMembers(new ArrayList<MemberUser>());
        com.belrebex.component.aace.d.d id = new com.belrebex.component.aace.d.d();
        assertEquals(0, ScheduleShareSrvClient.get().createScheduleShare(familyId, detail, id));

        ArrayList<ScheduleShareInfo> onDay = new ArrayList<>();
        assertEquals(0, ScheduleShareSrvClient.get().getDayScheduleSharedetailList(familyId, "2030-03-14", onDay));
        assertEquals(1, onDay.size());
        assertEquals("体检", onDay.get(0).getDetail().getContent());
        onDay.clear();
        assertEquals(0, ScheduleShareSrvClient.get().getDayScheduleSharedetailList(familyId, "2030-03-15", onDay));
        assertEquals(0, onDay.size());

        TreeMap<Long, DayStatus> month = new TreeMap<>();
        assertEquals(0, ScheduleShareSrvClient.get().getMonthStatus(familyId, "2030-03-01", "2030-03-31", month));
        assertEquals(1, month.size());
        assertTrue(month.firstEntry().getValue().getIsScheduleShare());

        assertEquals(0, ScheduleShareSrvClient.get().delScheduleShare(id.a()));
        assertEquals(FamilyStructEnum.NO_FAMILY_DATA,
                ScheduleShareSrvClient.get().getScheduleSharedetail(id.a(), new ScheduleShareInfo()));
    }

    @Test
    public void letterDraftIsSentAndRead() throws Exception {
        String receiver = newPhone();
        try (RawClient other = loginRaw(receiver)) {
            String phone = newPhone();
            long familyId = userWithFamily(phone);
            e uid = new e();
            assertEquals(0, FamilyCenterClient.get().addMember(familyId, receiver, 0, "", uid));

            AddLetterHomeInfo letter = new AddLetterHomeInfo();
            letter.setPaperId(1);
            letter.setStampId(2);
            letter.setContent("见字如面");
            letter.setReceivers(new ArrayList<>(java.util.Collections.singletonList(uid.a())));
            com.belrebex.component.aace.d.d id = new com.belrebex.component.aace.d.d();
            e error = new e();
            assertEquals(0, LetterHomeSrvClient.get().addLetterHomeDraft(familyId, letter, id, error));
            assertEquals("", error.a());
            assertEquals(0, LetterHomeSrvClient.get().modifyLetterDraft(familyId, id.a(), letter, true, error));

            // The receiver is told, and sees it unread until it opens it.
            SndPkgNode told = other.nextPush("MsgCenter", "notifyMsg");
            assertNotNull(told);
            ArrayList<LetterHomeList> list = new ArrayList<>();
            assertEquals(0, LetterHomeSrvClient.__unpackGetLetterHomeList(other.call("LetterHomeSrv", "getLetterHomeList",
                    LetterHomeSrvClient.__packGetLetterHomeList(familyId, 1, 15)), new MutableBoolean(), list, new e()));
            assertEquals(1, list.size());
            assertEquals(LetterService.UNREAD, list.get(0).getReadStatus());
            LetterHomeInfo info = new LetterHomeInfo();
            assertEquals(0, LetterHomeSrvClient.__unpackGetLetterHomeInfo(other.call("LetterHomeSrv", "getLetterHomeInfo",
                    LetterHomeSrvClient.__packGetLetterHomeInfo(familyId, id.a())), info, new e()));
            assertEquals("见字如面", info.getContent());
            list.clear();
            assertEquals(0, LetterHomeSrvClient.__unpackGetLetterHomeList(other.call("LetterHomeSrv", "getLetterHomeList",
                    LetterHomeSrvClient.__packGetLetterHomeList(familyId, 1, 15)), new MutableBoolean(), list, new e()));
            assertEquals(LetterService.READ, list.get(0).getReadStatus());
        }
    }

    @Test
    public void photoIsUploadedOverHttpAndListed() throws Exception {
        String phone = newPhone();
        long familyId = userWithFamily(phone);
        LoginStruct info = new LoginStruct();
        assertEquals(0, IMLoginClient.get().getCheckCode(phone, 0, "1.1.0", new e(), new e(), 10000, false));
        assertEquals(0, IMLoginClient.get().checkcodeLogin(phone, code(phone), "1.1.0", device(), info, new e(), 10000, false));

        PhotoAlbumCreate create = new PhotoAlbumCreate();
        create.setName("旅行");
        com.belrebex.component.aace.d.d albumId = new com.belrebex.component.aace.d.d();
        assertEquals(0, PhotoAlbumClient.get().createPhotoAlbum(familyId, create, albumId, new e()));
        com.belrebex.component.aace.d.d puId = new com.belrebex.component.aace.d.d();
        assertEquals(0, PhotoAlbumClient.get().uploadPhoto(familyId, albumId.a(), puId, new e()));

        byte[] image = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        FileUploadBaseInfo base = new FileUploadBaseInfo();
        base.setName("a.jpg");
        base.setMimeType("image/jpeg");
        base.setHashval(UrlKeyHelper.md5("not really a jpeg"));
        base.setFileSize(image.length);
        FilePreUploadInfo pre = new FilePreUploadInfo();
        assertEquals(0, PhotoAlbumClient.get().preUpload(familyId, base, pre, new e()));
        assertTrue(pre.getUploadUrl().startsWith(server.getHttpBase()));

        // The app's upload: multipart "file", header off, signed with the business token.
        long time = System.currentTimeMillis();
        String sign = UrlKeyHelper.digest(info.getBusinessToken() + info.getUserId() + time);
        HttpURLConnection c = (HttpURLConnection) new URL(pre.getUploadUrl() + "?userId=" + info.getUserId()
                + "&timeStamp=" + time + "&token=" + sign).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("off", "0");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(image);
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        PhotoInfo photo = new PhotoInfo();
        PhotoProperty property = new PhotoProperty();
        property.setPhotoName("a.jpg");
        property.setPhotoSize(image.length);
        property.setHashval(base.getHashval());
        photo.setProperty(property);
        photo.setCode(pre.getCode());
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(photo);
        e error = new e();
        assertEquals(0, PhotoAlbumClient.get().appendPhoto(familyId, albumId.a(), puId.a(), photos, error));

        PhotoAlbumDetail detail = new PhotoAlbumDetail();
        assertEquals(0, PhotoAlbumClient.get().getPhotoAlbumDetail(familyId, albumId.a(), 0, 20, detail, error));
        assertEquals(1, detail.getPhotoNum());
        String url = detail.getRecords().get(0).getPhotos().get(0).getUrl();
        assertEquals(url, detail.getCover().getUrl());
        try (InputStream in = new URL(url).openStream()) {
            byte[] got = new byte[image.length];
            assertEquals(image.length, in.read(got));
            assertEquals("not really a jpeg", new String(got, StandardCharsets.UTF_8));
        }

        // The same file again needs no upload.
        FilePreUploadInfo again = new FilePreUploadInfo();
        assertEquals(0, PhotoAlbumClient.get().preUpload(familyId, base, again, new e()));
        assertEquals("", again.getUploadUrl());
        assertEquals(pre.getCode(), again.getCode());
    }

    @Test
    public void workNumberIsKeptPerUser() {
        LoginStruct info = login(newPhone());
        long uid = Long.parseLong(info.getUserId());
        e number = new e();
        assertEquals(0, WorkNumberServerClient.get().selectWorkNumber(uid, number));
        assertEquals("", number.a());
        WorkNumber w = new WorkNumber();
        w.setUid(uid);
        w.setWorkNumber("A1234");
        assertEquals(0, WorkNumberServerClient.get().createWorkNumber(w));
        assertEquals(0, WorkNumberServerClient.get().selectWorkNumber(uid, number));
        assertEquals("A1234", number.a());
    }

    @Test
    public void configValuesComeFromTheSettings() {
        login(newPhone());
        ConfigValueDTO value = new ConfigValueDTO();
        ErrorMsg error = new ErrorMsg();
        assertEquals(0, OpenHjConfClient.get().getConfValue("recommend_conf", value, error));
        assertEquals(0, error.getCode());
        assertTrue(value.getContext().contains("familyNetType"));
        assertEquals(0, OpenHjConfClient.get().getConfValue("no_such_conf", new ConfigValueDTO(), error));
        assertEquals(ConfService.CONF_MISSING, error.getCode());
    }
}
