/*
 * Singleton HybridAppCore that supplies fixed bundle folder, module and app names for the police
 * hybrid module. It restarts the framework by relaunching PolicemanHybridWebViewActivity with the
 * force-restart flag set.
 */
package app.police;

import android.content.Intent;

import app.webview.fragment.BaseWebFragment;

import cn.ralvonia.hospital.activity.PolicemanHybridWebViewActivity;

import androidx.annotation.NonNull;

import lib.base.core.context.AppContextHolder;
import sdk.core.hybrid.HybridAppCore;

/**
 * @Description 给hospital模块配置的
 */

public class PoliceAppConfig extends HybridAppCore {

	/**
	 * Volatile, so the double-checked locking below hands other threads a fully constructed
	 * instance.
	 */
	private static volatile PoliceAppConfig instance;

	public static PoliceAppConfig getInstance() {
		if (instance == null) {
			synchronized (PoliceAppConfig.class) {
				if (instance == null) {
					instance = new PoliceAppConfig();
				}
			}
		}
		return instance;
	}
	@Override
	public void restartFramework() {
		Intent intent = new Intent(AppContextHolder.getContext(), PolicemanHybridWebViewActivity.class);
		// NEW_TASK lets startActivity work from the holder's context even when that context is not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes true under BaseWebFragment.FORCE_RESTART_KEY to the launched screen.
		intent.putExtra(BaseWebFragment.FORCE_RESTART_KEY, true);
		AppContextHolder.getContext().startActivity(intent);
	}

	@Override
	public String getBundleFolderName() {
		return "policeHospital";
	}

	@NonNull
	@Override
	public String getDeploymentKey() {
		return "YOUR_DEPLOYMENT_KEY";
	}

	@NonNull
	@Override
	public String getModuleName() {
		return "police";
	}

	@Override
	public String getAppName() {
		return "hospital";
	}

}
