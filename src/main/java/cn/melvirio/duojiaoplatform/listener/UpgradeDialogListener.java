/*
 * Callback that receives a local file path to install an app from.
 */
package cn.melvirio.duojiaoplatform.listener;

public interface UpgradeDialogListener {

	void installApp(String localPath);
	
}
