/*
 * Checks that DefaultNetService's shared Retrofit client turns three kinds of bad answer into
 * exceptions. Before each test a stub CMS server starts, and after each test it stops. A request
 * with no token must fail on body code 3, carrying that code and the server's message. A body with
 * no desc must fail in the converter alone. A request to a path the server does not serve must
 * fail on HTTP status 404. The base URL of the singleton is changed only for the last check.
 */
package com.mellerex.smartsite.netTools;

import com.mellerex.smartsite.TestEnv;
import com.mellerex.smartsite.businessLogic.GetCmsData;
import com.mellerex.smartsite.models.BaseRes;
import com.mellerex.smartsite.models.cameraData.CameraAllReq;
import com.mellerex.smartsite.models.update.UpdateReq;
import com.mellerex.smartsite.netTools.config.HttpStateIOException;
import com.mellerex.smartsite.netTools.config.ResultException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** HTTP status and body code checks of the CMS network layer. */
@RunWith(RobolectricTestRunner.class)
public class DefaultNetServiceTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running stub server, and tearDown stops it.
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void badStatusAndBadBodiesFail() throws Exception {
        // Site ids are set but no token is set, so the server is expected to reject the request
        // with body code 3.
        CameraAllReq noToken = new CameraAllReq();
        noToken.siteIds = Arrays.asList(1, 2);
        try {
            DefaultNetService.getInstance().create(GetCmsData.class).getCameraForSites(noToken).execute();
            fail("body code 3 accepted");
        } catch (ResultException e) {
            assertEquals(3, e.getRespCode());
            assertEquals("token无效，请重新登录", e.getRespMsg());
        }
        try {
            // The converter is called directly on a hand-built body that has code 0 but no desc
            // field, so no server takes part and the rejection must come from the converter
            // itself.
            DefaultNetService.getInstance().getRetrofit().responseBodyConverter(BaseRes.class, new Annotation[0])
                    .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":0,\"data\":null}"));
            fail("body without desc accepted");
        } catch (ResultException expected) {
        }
        // Points the shared instance at a path the stub server does not serve, so the reply is an
        // HTTP 404 and the status check must raise HttpStateIOException.
        DefaultNetService.getInstance().changeBaseUrl("http://127.0.0.1:" + server.port() + "/none/");
        try {
            DefaultNetService.getInstance().create(GetCmsData.class).getVersionInfo(new UpdateReq()).execute();
            fail("status 404 accepted");
        } catch (HttpStateIOException e) {
            assertEquals(404, e.getCode());
        }
    }
}
