package com.telnolin.android.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.telnolin.android.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import android.widget.EditText;

import com.telnolin.android.app.elecom.shop.ElecomActivationCodeSetupScreen;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.gui.TorrilixActivationCodeQrCodeScanner;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseStoreBackend;
import com.telnolin.standin.StandInServer;
import com.torrilix.mobile.security.elecom.shop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CameraController;
import unnamed.IdResources;
import unnamed.LicenseManager;
import unnamed.LicenseType;
import unnamed.QrCaptureActivity;
import unnamed.ResourceIds;
import unnamed.StringResources;

@RunWith(RobolectricTestRunner.class)
public class LicensingTest
{
	private StandInServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServerAndApp() throws Exception
	{
		server = TestSupport.startServer();
		TestSupport.waitForStart();
	}

	@After
	public void stopServerAndActivities()
	{
		for (final ActivityController<?> controller : started)
		{
			controller.pause().stop().destroy();
		}
		CameraController.instance = null;
		ElecomActivationCodeSetupScreen.setPendingSetup(true);
		System.clearProperty("torrilix.server");
		server.stop();
	}

	private <T extends Activity> T start(final Class<T> type, final Intent intent)
	{
		final ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		started.add(controller);
		return controller.setup().get();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	@Test
	public void codeAndTrialRequestsAreRefusedByTheServerAndTheLicenceStaysFree() throws Exception
	{
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
		final ElecomActivationCodeSetupScreen screen = start(ElecomActivationCodeSetupScreen.class, null);
		TestSupport.waitFor(() -> screen.upgradePresenter.progressDialog == null);
		final EditText field = screen.getActivationCodeField();
		field.setText("ab12-cd34");
		assertFalse(screen.findViewById(R.id.buttonActivationOk).isEnabled());
		field.setText("ab12-cd34-ef56-gh78");
		assertTrue(screen.findViewById(R.id.buttonActivationOk).isEnabled());

		screen.findViewById(R.id.buttonActivationOk).performClick();
		TestSupport.waitFor(() -> screen.codePresenter.progressDialog == null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(StringResources.licensing_error_activation_code_server_wrong_code), shadowOf(dialog).getMessage().toString());
		screen.findViewById(R.id.inAppButtonDemo).performClick();
		TestSupport.waitFor(() -> screen.trialPresenter.progressDialog == null);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(screen.getString(StringResources.licensing_error_activation_code_server_wrong_code),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(LicenseType.FREE, LicenseManager.getInstance().getLicenseType());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void licenceStoreRefusesWhateverIsImported() throws Exception
	{
		final LicenseManager manager = LicenseManager.getInstance();
		for (final String encoded : new String[] {"", "PFBfbGljZW5zZT4=", "<license product=\"ELECOM\" type=\"full\"/>"})
		{
			assertFalse(manager.importLicense(encoded));
		}
		assertFalse(TorrilixLicenseStoreBackend.getStoreFile(RuntimeEnvironment.getApplication()).exists());
		assertFalse(manager.hasLicense());
		assertNull(manager.getMetaData());
		assertEquals(LicenseType.FREE, manager.getLicenseType());
	}

	@Test
	public void freeLicenceShowsTheUpgradeMenuItemAndTheBasicVersionLine() throws Exception
	{
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
		final MainScreen screen = start(MainScreen.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		final Menu menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(IdResources.actionbarMenuUpgrade).isVisible());
		assertEquals(screen.getString(StringResources.about_license_torrilix_lite_basic),
				((TextView) screen.findViewById(ResourceIds.mainScreenLicenseStatus)).getText().toString());
		assertTrue(screen.findViewById(ResourceIds.mainScreenUpgradeLink).isShown());
	}

	@Test
	public void qrFrameFromTheCameraDecodesToTheCodeAndFillsTheField() throws Exception
	{
		final Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		final ElecomActivationCodeSetupScreen setup = start(ElecomActivationCodeSetupScreen.class, null);
		setup.findViewById(R.id.scan_button).performClick();
		final Intent hubIntent = shadowOf(setup).getNextStartedActivity();
		final TorrilixActivationCodeQrCodeScanner.Activity hub = start(TorrilixActivationCodeQrCodeScanner.Activity.class, hubIntent);
		final ShadowActivity.IntentForResult capture = shadowOf(hub).getNextStartedActivityForResult();
		final QrCaptureActivity activity = start(QrCaptureActivity.class, capture.intent);
		activity.surfaceCreated(activity.previewView.getHolder());

		final CameraController camera = CameraController.getInstance();
		final Point size = camera.configManager.getCameraResolution();
		final Rect frame = camera.getFramingRectInPreview();
		final byte[] yuv = new byte[size.x * size.y * 3 / 2];
		Arrays.fill(yuv, (byte) 255);
		final int side = Math.min(frame.width(), frame.height());
		final BitMatrix qr = new QRCodeWriter().encode("AB12-CD34-EF56-GH78", BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++)
		{
			for (int x = 0; x < side; x++)
			{
				if (qr.get(x, y))
				{
					yuv[(frame.top + y) * size.x + frame.left + x] = 0;
				}
			}
		}
		shadowOf(camera.camera).invokePreviewCallback(yuv);
		TestSupport.waitFor(activity::isFinishing);

		final ShadowActivity capturing = shadowOf(activity);
		shadowOf(hub).receiveResult(capture.intent, capturing.getResultCode(), capturing.getResultIntent());
		assertEquals("AB12-CD34-EF56-GH78", setup.getActivationCodeField().getText().toString());
	}
}
