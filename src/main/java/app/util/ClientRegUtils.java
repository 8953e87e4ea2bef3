/*
 * Registers this device with the backend using a push token, stores the device id the server
 * returns, and links that id to the user's session and push alias. Registration is asynchronous:
 * the result arrives as a message on a Handler bound to the calling thread's Looper, so these
 * methods must be called from a thread that has one. Binding needs both a stored session id and
 * the freshly returned device id, which is why it is issued from inside the registration callback.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ResultClientReg;
import com.zaltano.acc369common.open.umeng.UmengPushHelper;
import com.zaltano.framework.util.LogUtil;

import app.api.ClientRegistry;
import app.device.DeviceIdStore;
import app.prefs.UserInfoPrefs;

public class ClientRegUtils {

	private static final String tag = "YsClientUtil";

	public static void registerDevice(final Context ctx, String umengDeviceToken) {
		ClientRegistry.getInstance().registerClient(ctx, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the success message is handled; any other message code is ignored without
				// logging.
				if (msg.what == R.id.doSuccess) {
					ResultClientReg resultClientReg = (ResultClientReg) msg.obj;
					if (resultClientReg.result != null && !TextUtils.isEmpty(resultClientReg.result.deviceId)) {
						String deviceId = resultClientReg.result.deviceId;
						DeviceIdStore.saveDeviceId(deviceId);

						UserInfoPrefs pref = UserInfoPrefs.getInstance(ctx);
						String sessionId = pref.getSessionId();
						if (TextUtils.isEmpty(sessionId)) {
							LogUtil.error(tag, "sessionId is empty, so do not request client.bind");
						} else {
							ClientRegistry.getInstance().bindClient(ctx, new Handler(), sessionId, deviceId);
						}
					} else {
						LogUtil.error(tag, " server return empty deviceId...");
					}
				}
			}
		}, umengDeviceToken);
	}

	/**
	 * Unlike registerDevice, this skips the network call when an id is already stored, and it
	 * never binds the id to a session.
	 */
	public static void registerDeviceIfMissing(final Context context, String umengDeviceToken) {
		String deviceId = DeviceIdStore.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			ClientRegistry.getInstance().registerClient(context, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == R.id.doSuccess) {
						ResultClientReg resultClientReg = (ResultClientReg) msg.obj;
						if (resultClientReg.result != null && !TextUtils.isEmpty(resultClientReg.result.deviceId)) {
							String deviceId = resultClientReg.result.deviceId;
							DeviceIdStore.saveDeviceId(deviceId);
						} else {
							LogUtil.error(tag, " server return empty deviceId...");
						}
					}
				}
			}, umengDeviceToken);
		} else {
			LogUtil.debug(tag, "deviceId is exist :" + deviceId);
		}
	}

	public static void initDeviceAndUmeng(Context context)
	{
		// Registers unconditionally, even when a device id is already stored.
		registerDevice(context , UmengPushHelper.fetchDeviceToken(context));

		UserInfoPrefs infoPrefs = UserInfoPrefs.getInstance(context);
		String userId = "" + infoPrefs.getUserId();
		if(!TextUtils.isEmpty(userId) )
		{
			UmengPushHelper.bindAlias(context, userId);
		}
	}
}
