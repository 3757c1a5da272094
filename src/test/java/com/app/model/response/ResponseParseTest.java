/*
 * Parses hand-written JSON bodies with a plain Gson into the response models, then checks both the
 * parsed values and the rules the getters apply. Each test builds its input inline, so no server
 * is involved. The image-URL test drives the server-address setting through the default shared
 * preferences. The register test depends on RegisterPkResponse holding a static cached instance,
 * which setResponse replaces except when given null.
 */
package com.app.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.app.YYApplication;
import com.app.config.ServerConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers parse into the models, and the rules those models carry. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParseTest {
    /**
     * A default Gson with no custom adapters, so the models alone decide how the JSON maps onto
     * fields.
     */
    private final Gson gson = new Gson();

    @Test
    public void loginBodyParsesWithUserAndList() {
        LoginResponse login = gson.fromJson("{\"token\":\"t1\",\"isShowVideoDating\":1,"
                + "\"user\":{\"id\":\"10\",\"nickName\":\"小白\",\"gender\":1,\"age\":22,\"image\":{\"imageUrl\":\"/img/10.png\"}},"
                + "\"listUser\":[{\"id\":\"11\",\"nickName\":\"阿明\",\"labelList\":[\"旅行\"]}]}", LoginResponse.class);
        assertEquals("t1", login.getToken());
        assertEquals("小白", login.getUser().getNickName());
        assertEquals(1, login.getUser().getGender());
        assertEquals("/img/10.png", login.getUser().getImage().getImageUrl());
        assertEquals("旅行", login.getListUser().get(0).getLabelList().get(0));
        // isNewVideoPay is absent from the body, so this checks the int default of 0 rather than a
        // parsed value.
        assertEquals(0, login.getIsNewVideoPay());
    }

    @Test
    public void registerPkCacheKeepsTitleAndListsAndReadsEmptyWithout() {
        // A RegisterResponse goes in and a RegisterPkResponse comes out, so the getters checked
        // below show which fields setResponse carries over.
        RegisterPkResponse.setResponse(gson.fromJson("{\"regSucTitle\":\"恭喜\",\"listRegPkLabel\":[{\"desc\":\"d\",\"listLabels\":[\"a\",\"b\"]}],"
                + "\"labelList\":[{\"labelTitle\":\"文艺\"}],\"user\":{\"id\":\"1\"}}", RegisterResponse.class));
        RegisterPkResponse cached = RegisterPkResponse.getResponse();
        assertEquals("恭喜", cached.getRegSucTitle());
        assertEquals("文艺", cached.getLabelList().get(0).getLabelTitle());
        assertEquals("b", cached.getListRegPkLabel().get(0).getListLabels().get(1));
        assertFalse(cached.isEmpty());

        // Passing null leaves the earlier cache in place; the identity check proves the very same
        // object is returned.
        RegisterPkResponse.setResponse(null);
        assertTrue(RegisterPkResponse.getResponse() == cached);
        // This body has a title but an empty labelList and no listRegPkLabel, and isEmpty is still
        // true, so a title alone does not count as content.
        RegisterPkResponse.setResponse(gson.fromJson("{\"regSucTitle\":\"only\",\"labelList\":[]}", RegisterResponse.class));
        assertTrue(RegisterPkResponse.getResponse().isEmpty());
    }

    @Test
    public void answerImageUrlJoinsRelativePathToServerSetting() {
        YYApplication app = YYApplication.getInstance();
        // commit writes the setting before the getter below reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(YYApplication.KEY_SERVER_URL, "http://127.0.0.1:5555").commit();
        // "img/a.png" has no leading slash, yet the expected result has one between base and path,
        // so the getter adds the separator itself.
        RiskCheckServiceResponse relative = gson.fromJson("{\"answerImageUrl\":\"img/a.png\"}", RiskCheckServiceResponse.class);
        assertEquals("http://127.0.0.1:5555/img/a.png", relative.getAnswerImageUrl());
        // A second read gives the same string, so the base is not joined on again.
        assertEquals("http://127.0.0.1:5555/img/a.png", relative.getAnswerImageUrl());

        RiskCheckServiceResponse absolute = gson.fromJson("{\"answerImageUrl\":\"HTTPS://x.org/a.png\"}", RiskCheckServiceResponse.class);
        // An upper-case HTTPS scheme comes back untouched, which shows the check for an absolute
        // URL ignores case.
        assertEquals("HTTPS://x.org/a.png", absolute.getAnswerImageUrl());
        // A model with no value returns null rather than the bare base.
        assertNull(new RiskCheckServiceResponse().getAnswerImageUrl());

        // With the preferences cleared, the getter falls back to ServerConfig.baseUrl, as the last
        // expectation shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        RiskCheckServiceResponse unset = gson.fromJson("{\"answerImageUrl\":\"b.png\"}", RiskCheckServiceResponse.class);
        assertEquals(ServerConfig.baseUrl + "/b.png", unset.getAnswerImageUrl());
    }
}
