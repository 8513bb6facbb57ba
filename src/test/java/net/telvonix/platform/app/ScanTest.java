package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.telvonix.platform.R;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.scanlogin.impl.ScanLoginActivity;
import net.telvonix.platform.ui.scanlogin.impl.ScanTextActivity;
import net.telvonix.platform.ui.scanlogin.impl.ScanVCardActivity;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.qrcode.scan.MNScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.NewsRoutes;
import server.PlatformRoutes;
import server.StandInServer;

/**
 * QR scanning from the home header: the scan page decodes a picture picked from the album (the
 * camera gives no frames here), the server says what the code is, and the app acts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "w360dp-h1600dp")
public class ScanTest {
    /**
     * A new server starts before each test and stops after it. The route helpers issue codes on it
     * and read back what the app did with them.
     */
    private StandInServer server;
    private final AppDriver app = new AppDriver();
    /**
     * This is the home activity captured right after login. scan() makes it the driver's current
     * activity again, so a second scan in a test starts from the header even after the app has
     * moved to another page.
     */
    private Activity main;
    private int pictures;

    @Before
    public void start() throws Exception {
        // The server is started before login, because logging in talks to it.
        server = AppDriver.startServer();
        app.grantAllPermissions();
        app.startLoggedIn();
        main = app.current;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Taps scan in the home header, opens the album on the scan page and picks a picture of a QR code of content. */
    private void scan(String content) throws Exception {
        app.current = main;
        app.click(main.findViewById(R.id.scan_icon));
        assertTrue(app.reach(MNScanActivity.class, 15000)); // the header debounces taps for a second
        Activity page = app.current;
        app.click(page.findViewById(R.id.iv_photo));
        // The album button does not return an image itself but starts a pick intent. Capturing
        // that intent lets the test answer it as if the user had chosen a picture.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The UTF-8 hint keeps non-ASCII content intact inside the code, such as the card's
        // Chinese name.
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")); // one pixel a module, drawn six pixels wide
        BufferedImage img = new BufferedImage(m.getWidth() * 6, m.getHeight() * 6, BufferedImage.TYPE_INT_RGB);
        // Image pixel (x, y) takes module (x/6, y/6): black where the matrix bit is set, white
        // elsewhere. For example, pixels 0-5 on both axes all show module (0,0).
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, m.get(x / 6, y / 6) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // The counter gives each picture its own URI: the first scan in a test reads media/1, the
        // second media/2.
        Uri uri = Uri.parse("content://media/external/images/media/" + (++pictures));
        // The PNG bytes are registered on the page's own resolver under that URI, which is where
        // the page reads the picked image.
        shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returning RESULT_OK with the URI as data completes the pick. The page then decodes the
        // image and asks the server what the content is.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPcLoginCodeIsConfirmedOnceAndThenRefused() throws Exception {
        PlatformRoutes routes = PlatformRoutes.of(server);
        // The server issues a login code and tracks its state. The test reads that state back
        // after confirming.
        String code = routes.issuePcLogin();
        scan(code);

        assertTrue(app.reach(ScanLoginActivity.class, 5000));
        // A result extra of 1 marks a code the server accepted. The rescan below expects 0 for the
        // used code.
        assertEquals(1, app.current.getIntent().getIntExtra("result", 0));
        Activity confirm = app.current;
        app.click(R.id.tv_confirm);
        // Once the confirm request lands, the server records the code as "confirmed:" followed by
        // the upper-cased user.
        assertTrue(app.until(() -> ("confirmed:" + StandInServer.USER.toUpperCase()).equals(routes.pcLoginState(code)), 5000));
        assertTrue(app.until(confirm::isFinishing, 5000)); // once the server's answer reaches the screen

        scan(code); // a used code: the server calls it expired and the screen offers a new scan
        // The old confirm page may still be current while it finishes, so the test waits for a
        // live ScanLoginActivity.
        assertTrue(app.until(() -> app.current instanceof ScanLoginActivity && !app.current.isFinishing(), 5000));
        assertEquals(0, app.current.getIntent().getIntExtra("result", 0));
    }

    @Test
    public void aProgramCodeOpensTheRoutedPageWithItsArgumentsAndAnUnknownOneTheServersRefusal() throws Exception {
        scan("telvonix://pgm?programId=B7DEV00100&pkValue=A1001&from=qr");
        assertTrue(app.reach(CommBusinessActivity.class, 5000));
        // programId picks the page path, and the remaining query arguments (pkValue, from) are
        // carried over onto the routed URL.
        assertEquals("/mobile/develop/asset/list.html?pkValue=A1001&from=qr",
                ((WebModel) app.current.getIntent().getSerializableExtra("webModel")).getUrl());

        scan("telvonix://pgm?programId=B7NONE&pkValue=1");
        // An unknown program id comes back as a toast carrying the server's refusal text, which
        // names the id.
        assertTrue(app.until(() -> app.log.contains("toast: 程序[B7NONE]不存在或无权访问"), 5000));
    }

    @Test
    public void aNewsCodeWithFurtherArgumentsShowsTheNewsTitleTheServerGivesForItsKey() throws Exception {
        // NewsRoutes gives the key the server holds for this title. The code passes it as pkValue,
        // and the page must then show the title it fetches for that key.
        scan("telvonix://pgm?programId=B7NEW00200&pkValue=" + NewsRoutes.of(server).no("公司荣获年度创新企业称号") + "&from=qr");
        assertTrue(app.reach(CommBusinessActivity.class, 5000));
        assertTrue(app.until(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("公司荣获年度创新企业称号"), 5000));
    }

    @Test
    public void aLinkOffersAChoiceAndACardShowsItsFieldsAndSavesThem() throws Exception {
        scan("https://www.example.com/news/detail?id=240"); // its clean picture defeats ZXing's finder-pattern search: the page reads it as a pure code
        // The link opens a choice sheet. Waiting for its open-web option ensures the sheet's rows
        // are filled before they are searched.
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.withText(app.dialog().getWindow().getDecorView(), "打开网页") != null, 5000));
        View sheet = app.dialog().getWindow().getDecorView();
        View row = AppDriver.withText(sheet, "查看文本");
        // On failure the message dumps every text in the sheet. The label found may sit inside a
        // non-clickable view, so the loop climbs to the ancestor that handles the press.
        assertTrue(AppDriver.texts(sheet), row != null);
        while (!row.isClickable()) row = (View) row.getParent();
        app.note("pick \"查看文本\"");
        app.pass(1000);
        app.press(row);
        assertTrue(app.reach(ScanTextActivity.class, 5000));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("https://www.example.com/news/detail?id=240"));

        // The MECARD holds a name, organization, title, phone and email. The card page must show
        // at least the name, the phone and the email.
        scan("MECARD:N:王五;ORG:示例科技;TIL:经理;TEL:13900000000;EMAIL:wangwu@example.com;");
        assertTrue(app.reach(ScanVCardActivity.class, 5000));
        String card = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(card, card.contains("王五") && card.contains("13900000000") && card.contains("wangwu@example.com"));

        // The contacts write permission is granted just before saving the card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_CONTACTS");
        Activity vcard = app.current;
        app.click(vcard.findViewById(R.id.save_btn));
        assertTrue(app.until(() -> app.log.contains("toast: 已保存到手机通讯录"), 3000));
        // These are the data rows the save wrote to the contacts provider, read back through the
        // card page. They must include the name, the phone and the email.
        List<String> rows = AppDriver.writtenContactData(vcard);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("王五", "13900000000", "wangwu@example.com")));
    }
}
