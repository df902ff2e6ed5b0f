/*
 * Tests the API facades in CourseApi, ApiClient and UserManager.loginWithToken over real HTTP.
 * They check replies parsed into beans, refusals returned as ServerError with code and message,
 * failures that keep the stored login, and data posted then read back. Every call goes through
 * call(), which records one callback's data, error and whether it ran on the main looper. data()
 * then asserts the error is null, and error() asserts the data is null.
 */
package com.melnelio.dwjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseComment;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.course.req.ReqPostCourseComment;
import com.melnelio.dwjx.server.bean.course.rsp.RspAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.course.rsp.RspMineData;
import com.melnelio.dwjx.server.bean.custom.rsp.RspLearnList;
import com.melnelio.dwjx.server.bean.main.ReportData;
import com.melnelio.dwjx.server.bean.main.rsp.RspGameLimit;
import com.melnelio.dwjx.server.bean.main.rsp.RspShare;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.server.bean.today.rsp.RspTodayCourse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/** The facades against the server stand-in, through the real HTTP exchange. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
    }

    /** Runs a facade call; its reply is {data, error}, and it must arrive on the main thread. */
    @SuppressWarnings("rawtypes")
    private static Object[] call(Consumer<ResponseCallback> request) throws Exception {
        // Slot 2 stays null until the callback runs, so it serves as the arrival flag; slots 0 and
        // 1 may both be null.
        Object[] reply = new Object[3];
        request.accept((data, error) -> {
            reply[0] = data;
            reply[1] = error;
            reply[2] = Looper.myLooper() == Looper.getMainLooper();
        });
        TestSupport.waitUntil(() -> reply[2] != null);
        // Fails when the callback ran on a thread other than the main looper's.
        assertEquals(true, reply[2]);
        return reply;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T data(Consumer<ResponseCallback> request) throws Exception {
        Object[] reply = call(request);
        assertNull(reply[1]);
        // Unchecked cast: a wrong type argument shows up as a ClassCastException at the caller's
        // assignment.
        return (T) reply[0];
    }

    @SuppressWarnings("rawtypes")
    private static ServerError error(Consumer<ResponseCallback> request) throws Exception {
        Object[] reply = call(request);
        assertNull(reply[0]);
        return (ServerError) reply[1];
    }

    @Test
    public void loggedInCallIsParsedIntoItsBean() throws Exception {
        TestSupport.login("token-vip");
        // Course 101's detail has five list entries; entry 1 has type 3, and entry 0's url is
        // BASE_URL plus files/c101.mp4.
        RspCourseDetail course = data(cb -> CourseApi.getCourseDetail(new ReqCourseDetail(101), cb));
        assertEquals("过马路看红绿灯", course.getTitle());
        assertEquals("交通安全", course.getCatName());
        assertEquals(5, course.getList().size());
        assertEquals(3, course.getList().get(1).getType());
        assertEquals(AppConfig.BASE_URL + "files/c101.mp4", course.getList().get(0).getAddressParam().url);
    }

    @Test
    public void refusalsComeBackAsServerErrors() throws Exception {
        // Without a login, getMineData is refused with the please-login message.
        ServerError noLogin = error(ApiClient::getMineData);
        assertEquals("请先登录", noLogin.getMessage());

        TestSupport.login("token-free");
        // For the free account, game 201 may be played and a second game 203 gets code 2001.
        // Replaying 201 is still allowed afterwards.
        RspGameLimit first = data(cb -> CourseApi.checkGameLimit(201, cb));
        assertTrue(first.canPlay);
        ServerError limit = error(cb -> CourseApi.checkGameLimit(203, cb));
        assertEquals(2001, limit.getCode());
        assertTrue(limit.getMessage().startsWith("非会员每天只能玩1个游戏课程"));
        assertTrue(NetworkTest.<RspGameLimit>data(cb -> CourseApi.checkGameLimit(201, cb)).canPlay);

        // An unknown token clears the stored login and sets the login-required flag.
        ServerError badToken = error(cb -> UserManager.loginWithToken("token-unknown", cb));
        assertEquals("登录已失效，请重新登录", badToken.getMessage());
        assertNull(UserManager.getLogin());
        assertTrue(UserManager.isLoginRequired());
    }

    @Test
    public void serverAndNetworkFailuresKeepTheLogin() throws Exception {
        TestSupport.login("token-vip");
        // Server status 500 comes back as code 500, and status 0 as the network-unavailable
        // message. In both cases auto login stays on, unlike the bad-token case.
        TestSupport.post("__fail", "{status:500}");
        assertEquals(500, error(cb -> UserManager.loginWithToken("", cb)).getCode());
        TestSupport.post("__fail", "{status:0}");
        assertEquals("当前网络不可用,请检查网络设置", error(cb -> UserManager.loginWithToken("", cb)).getMessage());
        assertTrue(UserManager.isAutoLogin());
    }

    @Test
    public void postedDataIsReadBack() throws Exception {
        TestSupport.login("token-vip");
        call(cb -> CourseApi.postCourseComment(new ReqPostCourseComment(101, "学会了", 5f), cb));
        RspCourseCommentBean comments = data(cb -> CourseApi.getCourseComments(new ReqCourseComment(101), cb));
        // Total 3 includes the comment just posted, which comes first, under the logged-in user's
        // real name.
        assertEquals(3, comments.total);
        assertEquals("学会了", comments.list.get(0).content);
        assertEquals("小明", comments.list.get(0).username);

        ReqPostAchievement achievement = new ReqPostAchievement();
        achievement.aid = 105;
        RspAchievement power = data(cb -> CourseApi.postAchievement(achievement, cb));
        // The first achievement post for 105 earns 30 power, and a repeat earns 0.
        assertEquals(30, power.power_value);
        assertEquals(0, NetworkTest.<RspAchievement>data(cb -> CourseApi.postAchievement(achievement, cb)).power_value);
        RspTodayCourse today = data(CourseApi::loadTodayCourse);
        for (TodayCourseBean course : today.list) {
            // Afterwards only 104 and 105 are marked studied in today's list.
            assertEquals(course.aid == 105 || course.aid == 104 ? 1 : 0, course.isstudy);
        }
        assertEquals(2, NetworkTest.<RspLearnList>data(CourseApi::getLearnList).list.size());

        RspShare share = data(cb -> ApiClient.postShare(new ReportData(), cb));
        // The share reply's cash is 13.5, and the mine data reports the same cash afterwards.
        assertEquals(13.5f, share.parseCash(), 0f);
        assertEquals(13.5f, NetworkTest.<RspMineData>data(ApiClient::getMineData).getCash(), 0f);
    }
}
